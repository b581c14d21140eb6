package common.global.core.env;

import android.content.Context;

/**
 * The application context, read from the process-wide holder that the application sets at start.
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }

    public static Context getAppContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }

    public static android.app.Application getApp() {
        return (android.app.Application) core.global.context.env.AppContextProvider.getAppContext();
    }
}
