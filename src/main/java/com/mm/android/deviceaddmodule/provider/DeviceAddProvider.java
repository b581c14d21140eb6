package com.mm.android.deviceaddmodule.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.company.NetSDK.INetSDK;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.unifiedapimodule.image.ImageLoaderApi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The device-add module's service (/DeviceAddModule/provider/DeviceAddProvider): ends the SDK's LAN
 * device searches, loads the device pictures at the size a screen shows them, and draws QR codes.
 */
public class DeviceAddProvider implements ImageLoaderApi {

    @Override
    public void init(Context context) {
    }

    /**
     * QR code of the text, size × size pixels, with a quiet zone of margin modules.
     */
    @Override
    public Bitmap createQrBitmap(String text, int margin, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * No screen of this module keeps pictures under an id, so there is nothing to load.
     */
    @Override
    public void loadImageAsync(long id, Cancelable callback) {
    }

    @Override
    public boolean isImageCached(long id, String vod) {
        return false;
    }

    /** A search restarted by the caller: the previous one of this request ends. */
    @Override
    public void cancelSearch(long id, String requestId) {
        INetSDK.StopSearchDevices(id);
    }

    /**
     * The picture file scaled down by a power of two until it is no larger than the wanted size;
     * null when the file cannot be read.
     */
    @Override
    public Bitmap loadBitmap(String imgPath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(imgPath, options);
        if (options.outWidth <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(imgPath, options);
    }

    private static Bitmap decode(String imgPath, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(imgPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void stopSearch(long id, Object object) {
        INetSDK.StopSearchDevices(id);
    }
}
