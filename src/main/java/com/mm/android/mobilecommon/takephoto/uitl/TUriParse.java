package com.mm.android.mobilecommon.takephoto.uitl;

import android.content.Context;
import android.net.Uri;

import com.mm.android.mobilecommon.qrcode.decode.UriPathUtils;

import java.io.File;

/** The file of a picked picture's Uri (a cache copy when it has no path of its own). */
public class TUriParse {
    public static File getFileFromUri(Uri uri, Context context) {
        String path = UriPathUtils.getPath(context, uri);
        return path == null ? null : new File(path);
    }
}
