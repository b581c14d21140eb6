package common.app.context.env;

/**
 * The application context, as set by the application at start (see core.global.context.env.AppContextProvider).
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static android.content.Context getAppContext() {
        return core.global.context.env.AppContextProvider.getAppContext();
    }
}
