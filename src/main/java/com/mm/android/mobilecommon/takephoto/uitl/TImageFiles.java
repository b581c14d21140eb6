/*
 * Gives a picture file's type from its extension, reads the file's bytes, and encodes them as
 * one-line Base64. toBase64 builds on readFileBytes, so a read failure reaches its caller as the
 * same RuntimeException.
 */
package com.mm.android.mobilecommon.takephoto.uitl;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/** Picture files: their type by extension, their bytes and their Base64 text. */
public class TImageFiles {
    /** "png", "gif", "webp" or "jpeg". */
    public static String getImageType(String path) {
        // Lower-cased with Locale.US, so "A.PNG" gives "png". A null path becomes "" and falls
        // through to "jpeg", as do ".jpg", ".bmp" and names with no extension.
        String p = path == null ? "" : path.toLowerCase(Locale.US);
        if (p.endsWith(".png")) return "png";
        if (p.endsWith(".gif")) return "gif";
        if (p.endsWith(".webp")) return "webp";
        return "jpeg";
    }

    public static byte[] readFileBytes(String path) {
        // Both streams are closed by try-with-resources on every path.
        try (InputStream in = new FileInputStream(path); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int n;
            // Reads 8 KB at a time until read returns -1 at the end of the file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            // Any IOException or RuntimeException, such as a missing file or a null path, is
            // rethrown unchecked with the path in the message.
            throw new RuntimeException("Cannot read picture file: " + path, e);
        }
    }

    public static String toBase64(String path) {
        // NO_WRAP gives a single line with no line breaks.
        return Base64.encodeToString(readFileBytes(path), Base64.NO_WRAP);
    }
}
