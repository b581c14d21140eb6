package common.app.core.context;

/**
 * The application context, as set by the application at start (see core.global.context.env.AppContextProvider).
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static android.content.Context getContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }
}
