/*
 * Reads the application context from the process-wide holder and resolves colors and strings from
 * resources through it.
 */
package core.base.common.context;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getAppContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }

    /**
     * ContextCompat picks the right color lookup for the platform level.
     */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getAppContext(), colorRes);
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }
}
