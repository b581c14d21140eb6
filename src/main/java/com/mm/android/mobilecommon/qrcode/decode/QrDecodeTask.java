/*
 * Decodes a barcode from an image file for the shown callback. run can be handed to any thread;
 * decode reads the image size first, picks a power-of-two sample so the longer side is at most
 * 1024 pixels, loads the scaled bitmap and passes its pixels to ZXing. The callback is called on
 * the thread that ran the task, with onSuccess or onFail.
 */
package com.mm.android.mobilecommon.qrcode.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Reads the QR code of a picture file (scaled to at most 1024 px) and reports it to the callback. */
public class QrDecodeTask implements Runnable {
    private static final int MAX_SIDE = 1024;
    private final String path;
    private final QrDecodeCallback callback;

    public QrDecodeTask(String path, QrDecodeCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null path skips decoding and reports onFail.
        Result result = path == null ? null : decode(path);
        // Without a callback the work is done but its result is dropped.
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFail();
        }
    }

    static Result decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the width and height; no pixels are loaded here.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles the sample until the longer side fits: for 4000x3000 it goes 1 (4000), 2 (2000),
        // 4 (1000), so the image loads at about 1000x750. An unreadable file gives zero sizes, so
        // the sample stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // The file could not be decoded as an image, which the caller reports as a failure.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Holds one packed ARGB int per pixel, the form RGBLuminanceSource reads.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Asks ZXing to spend more time looking, which helps with photographed codes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
