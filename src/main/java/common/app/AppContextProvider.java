package common.app;

import android.app.Application;
import android.content.Context;

/**
 * The application context, as set by the application at start (see core.global.context.env.AppContextProvider).
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }

    public static Application getApplication() {
        return (Application) getContext().getApplicationContext();
    }
}
