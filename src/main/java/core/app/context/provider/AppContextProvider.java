package core.app.context.provider;

import android.app.Application;

/**
 * The application, read from the process-wide holder that the application sets at start.
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Application getApp() {
        return (Application) core.global.context.env.AppContextProvider.getAppContext();
    }
}
