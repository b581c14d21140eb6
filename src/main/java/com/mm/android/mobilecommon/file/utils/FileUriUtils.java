package com.mm.android.mobilecommon.file.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Uris of local files to hand to other apps (share) or web pages. */
public class FileUriUtils {
    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static Uri getShareUri(Context context, File file) {
        return FileUtils.getFileUri(context, file);
    }

    public static Uri toShareUri(Context context, File file) {
        return FileUtils.getFileUri(context, file);
    }
}
