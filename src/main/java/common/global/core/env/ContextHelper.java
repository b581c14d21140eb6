package common.global.core.env;

/**
 * The application context, as set by the application at start (see core.global.context.env.AppContextProvider).
 */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static android.content.Context getAppContext() {
        return core.global.context.env.AppContextProvider.getAppContext();
    }
}
