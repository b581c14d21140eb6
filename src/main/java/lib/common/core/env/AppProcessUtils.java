/*
 * isDebug forwards to the base utility, while isDebuggable tests the debuggable bit in the flags
 * of the given context's application info.
 */
package lib.common.core.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppProcessUtils {
    private AppProcessUtils() {
    }

    public static boolean isDebug() {
        return core.common.base.app.AppProcessUtils.isDebug();
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
