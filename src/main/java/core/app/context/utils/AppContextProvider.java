package core.app.context.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application and its context, read from the process-wide holder that the application sets at start.
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Application getApp() {
        return (Application) core.global.context.env.AppContextProvider.getAppContext();
    }

    public static Context getContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }
}
