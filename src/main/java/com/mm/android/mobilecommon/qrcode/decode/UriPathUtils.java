/*
 * Turns a picked image Uri into a file path that can be opened by name. File Uris give their path
 * directly; other Uris are first looked up in the media store's data column, and if that yields no
 * existing file the content is copied into the app cache.
 */
package com.mm.android.mobilecommon.qrcode.decode;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The file path of a picked picture: file Uris directly, media Uris by their data column, else a cache copy. */
public class UriPathUtils {
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, so no lookup is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // The cursor is closed by try-with-resources on every path out of the block.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(MediaStore.Images.Media.DATA);
                // The column's path is used only if that file exists, since the column can be
                // empty or point to a file that cannot be found.
                if (i >= 0 && c.getString(i) != null && new File(c.getString(i)).exists()) {
                    return c.getString(i);
                }
            }
        } catch (RuntimeException ignored) {
            // not a media Uri: copied below
        }
        // The same cache name is used for every pick, so each copy overwrites the last one.
        File out = new File(context.getCacheDir(), "picked_qr_image");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream o = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                o.write(buf, 0, n);
            }
            return out.getPath();
        } catch (IOException e) {
            // Any read or write failure returns null, so callers must handle a missing path.
            return null;
        }
    }
}
