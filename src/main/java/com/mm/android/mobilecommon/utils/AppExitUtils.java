/*
 * Static helpers with no shared state except the exiting flag. exitApp sets the flag and closes
 * the activity's task, and isExiting reads it. The other helpers each stand alone: the store link,
 * Wi-Fi settings, last location, su files, platform and API-level checks, and saving a bitmap as
 * JPEG. Failures are logged or turned into false or zero values rather than thrown, except where
 * the caller passes a null Context or Activity.
 */
package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** App exit, store links, platform checks and small device facts (location, root, Wi-Fi). */
public class AppExitUtils {
    /**
     * Volatile so other threads see the change. Only exitApp writes it, and nothing shown sets it
     * back to false.
     */
    private static volatile boolean exiting;

    /** Marks the app as leaving and closes the task of the activity. */
    public static void exitApp(Activity activity) {
        exiting = true;
        if (activity != null) {
            // The flag is set even when the activity is null.
            activity.finishAffinity();
        }
    }

    public static boolean isExiting() {
        return exiting;
    }

    public static void openAppStore(Context context) {
        // Tries the market: scheme first; NEW_TASK lets a non-activity Context start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle market: links, the same page is opened as a web URL.
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // With neither handler present, the failure is only logged.
                LogUtils.warn("AppExitUtils", "no app store");
            }
        }
    }

    public static void goToMarket(Context context) {
        openAppStore(context);
    }

    public static void openWifiSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** The last known position as {longitude, latitude}; {0, 0} when there is none or no permission. */
    public static double[] getLocation(Context context) {
        // Starts as {0, 0}, which is what comes back with no manager, no permission or no fix.
        double[] result = new double[2];
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return result;
        }
        Location best = null;
        try {
            // Only enabled providers are asked. The newest fix wins: with a GPS fix 5 s older than
            // a network fix, the network one is used.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException stops the loop, but any fix already found is still returned.
            LogUtils.warn("AppExitUtils", "no location permission");
        }
        if (best != null) {
            result[0] = best.getLongitude();
            result[1] = best.getLatitude();
        }
        return result;
    }

    /** An su binary on one of the usual paths. */
    public static boolean isRooted() {
        // Only checks that a file exists at each path; nothing is run.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String p : paths) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHarmonyOs() {
        try {
            // Looked up by reflection, so devices without the class land in the catch.
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Object brand = c.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            // Any Throwable, including a missing class or method, means false.
            return false;
        }
    }

    public static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidROrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** From Android 10 background location is a permission of its own. */
    public static boolean isAlwaysLocationPermissionNeeded() {
        return isAndroidQOrAbove();
    }

    /** From Android 10 an app can no longer switch Wi-Fi itself; the user does it in settings. */
    public static boolean isAppExited(Context context) {
        // Returns true exactly from API 29, whatever the Context.
        return isAndroidQOrAbove();
    }

    public static boolean needsWifiCheck() {
        return isAndroidQOrAbove();
    }

    public static boolean isConnectivityApiSupported(Context context) {
        return isAndroidQOrAbove();
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    /** Writes the bitmap as JPEG to the path; false when it cannot be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is not checked; if the folder still isn't there, opening the file
            // throws and false is returned.
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. The result is compress's own success flag, and the stream is
            // closed either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.error("AppExitUtils", "saveBitmap: " + e);
            return false;
        }
    }
}
