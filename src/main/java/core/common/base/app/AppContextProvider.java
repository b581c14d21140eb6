/*
 * Reads the application context from the process-wide holder and uses it to fetch strings and to
 * open the system network settings.
 */
package core.common.base.app;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /** Opens the system's network settings screen. */
    public static void openNetworkSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Lets the start work from a context that is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
