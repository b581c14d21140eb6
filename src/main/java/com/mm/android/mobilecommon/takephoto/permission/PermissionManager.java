/*
 * Chooses the storage permission set for the running Android version and checks whether the app
 * holds every permission in it. getStoragePermissions builds the set; the other getters and checks
 * are aliases of it or of hasPermissions, so all of them agree on the same set. A new array is
 * built on each call.
 */
package com.mm.android.mobilecommon.takephoto.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * The storage permissions picture and file pages need, by Android version: the media permissions
 * from Android 13, reading external storage from Android 10, reading and writing before.
 */
public class PermissionManager {
    public static String[] getStoragePermissions() {
        // API 33 (Android 13) and up: the per-media read permissions, given by name.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }
        // API 29 to 32: read access only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // Below API 29, both read and write are requested.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Same result as getStoragePermissions; kept as an alias.
     */
    public static String[] getPermissions() {
        return getStoragePermissions();
    }

    public static String[] getRequiredPermissions() {
        return getStoragePermissions();
    }

    /** Every permission of the set is granted. */
    public static boolean hasPermissions(Context context) {
        for (String p : getStoragePermissions()) {
            // Stops at the first permission not granted. For example, on API 33 with images
            // granted but video not, the result is false.
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermissions(context);
    }

    public static boolean hasRequiredPermissions(Context context) {
        return hasPermissions(context);
    }

    public static boolean isGranted(Context context) {
        return hasPermissions(context);
    }
}
