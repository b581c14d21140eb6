package core.global.config.env;

/**
 * The application context and its resources, as set by the application at start (see
 * core.global.context.env.AppContextProvider).
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static android.content.res.Resources getResources() {
        return core.global.context.env.AppContextProvider.getAppContext().getResources();
    }
}
