/*
 * Tells whether the running app is debuggable by reading its application flags.
 */
package core.common.base.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppProcessUtils {
    private AppProcessUtils() {
    }

    /** True for a debuggable build of the app. */
    public static boolean isDebug() {
        Context context = AppContextProvider.getContext();
        // Gives false when no context has been set.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
