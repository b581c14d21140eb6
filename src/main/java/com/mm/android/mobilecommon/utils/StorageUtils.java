package com.mm.android.mobilecommon.utils;

import android.os.Environment;
import android.os.StatFs;

/** External storage state before a download. */
public class StorageUtils {
    /** Space the app keeps free on the card: 100 MB. */
    private static final long MIN_FREE = 100L * 1024 * 1024;

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasFreeSpace() {
        if (!isSdcardAvailable()) return false;
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getAvailableBytes() > MIN_FREE;
    }
}
