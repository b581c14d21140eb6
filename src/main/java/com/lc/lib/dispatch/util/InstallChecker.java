/*
 * Decides whether cached class names must be rebuilt by comparing the package's last update time
 * with a stamp in shared preferences. The protocol cache and the template cache keep separate
 * stamps, each with its own check and mark method. A check keeps returning true until its mark
 * method stores the current update time.
 */
package com.lc.lib.dispatch.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether the cached class names must be rebuilt: on a debuggable build, and once after each
 * install or update (by the package's last update time).
 */
public final class InstallChecker {
    private static final String SP_NAME = "SP_PROTOCOL_CACHE";
    private static final String KEY_UPDATE_TIME = "LAST_UPDATE_TIME";

    private InstallChecker() {
    }

    public static boolean needsRebuild(Context context) throws PackageManager.NameNotFoundException {
        // A debuggable build always rebuilds, whatever the stamp.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }
        // A missing stamp reads as -1, which never equals a real update time, so the first run
        // rebuilds.
        long stored = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(KEY_UPDATE_TIME, -1);
        return stored != lastUpdateTime(context);
    }

    public static void markRebuilt(Context context) throws PackageManager.NameNotFoundException {
        // apply writes asynchronously, so the stamp may not reach disk if the process dies right
        // after.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_UPDATE_TIME, lastUpdateTime(context)).apply();
    }

    /** Same check for the template class cache, which keeps its own stamp. */
    public static boolean isDebugOrNewInstall(Context context) throws PackageManager.NameNotFoundException {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }
        long stored = context.getSharedPreferences("SP_TEMPLATE_CACHE", Context.MODE_PRIVATE).getLong(KEY_UPDATE_TIME, -1);
        return stored != lastUpdateTime(context);
    }

    public static void markInstalled(Context context) throws PackageManager.NameNotFoundException {
        context.getSharedPreferences("SP_TEMPLATE_CACHE", Context.MODE_PRIVATE).edit().putLong(KEY_UPDATE_TIME, lastUpdateTime(context)).apply();
    }

    private static long lastUpdateTime(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
    }
}
