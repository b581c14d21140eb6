package base.global.common.env;

import android.content.Context;

/**
 * The application context, as the application registered it with the context provider.
 */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }
}
