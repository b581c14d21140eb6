package com.mm.android.mobilecommon.security.certificate;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a CA certificate shipped in the app's assets into a directory, where the HTTP and media clients read it.
 */
public class CertificateInstaller {

    /** Copies assets/fileName to dir/fileName; false when the asset is missing or cannot be written. */
    public static boolean install(Context context, String fileName, String dir) {
        File target = new File(dir, fileName);
        try (InputStream in = context.getAssets().open(fileName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
