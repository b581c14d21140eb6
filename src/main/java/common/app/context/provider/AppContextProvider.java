package common.app.context.provider;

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
}
