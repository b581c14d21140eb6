package com.mm.android.mobilecommon.push;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mm.android.mobilecommon.utils.PreferenceHelper;

/**
 * Which push channel the account uses: Google (FCM) or the app's own. The server's push type
 * ("google" or other) sets it at login; the push strategy page switches it.
 */
public class PlayServicesUtils {
    static final String KEY_GOOGLE_PUSH = "google_push_enabled";
    public static final String PUSH_TYPE_GOOGLE = "google";

    public static boolean isGooglePushEnabled(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean(KEY_GOOGLE_PUSH, false);
    }

    public static void setGooglePushEnabled(Context context, boolean enabled) {
        PreferenceHelper.getInstance(context).putBoolean(KEY_GOOGLE_PUSH, enabled);
    }

    /** The push type the server gave the account. */
    public static void updatePushType(Context context, String pushType) {
        setGooglePushEnabled(context, pushType != null && pushType.toLowerCase(java.util.Locale.US).contains(PUSH_TYPE_GOOGLE));
    }

    /** Google Play services are installed on the phone. */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
