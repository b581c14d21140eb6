/*
 * Decodes a picture file in two passes: first only its size, then the pixels at a power-of-two
 * reduction chosen so the longer side ends up at or under MAX_SIDE. loadBitmap is the same call.
 */
package com.mm.android.mobilecommon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Reads picture files, scaled down so a photo fits in memory. */
public class BitmapFileLoader {
    /**
     * Upper bound for the decoded longer side, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass fills outWidth and outHeight without allocating
        // pixels.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles until the longer side divided by the sample fits: 4000×3000 goes 1→2→4, giving
        // about 1000×750. A size that is not positive leaves the sample at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Each pixel of the decoded bitmap covers sample×sample source pixels.
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }
}
