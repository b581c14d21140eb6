/*
 * Crops a Glide-loaded bitmap to a centered square, paints it as a filled circle and strokes a
 * colored ring over its edge. Glide calls transform, which hands off to circleCrop. The border
 * paint and its pixel width are fixed in the constructor and shared by every crop this instance
 * makes. The disk cache key is built from one constant byte string.
 */
package com.mm.android.devicemodule.devicemanager.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

class CircleBorderTransformation extends BitmapTransformation {


    private static final byte[] ID_BYTES = "com.mm.android.devicemodule.devicemanager.helper.GlideCircleWithBorder".getBytes(Key.CHARSET);
    private Paint borderPaint;
    private float borderWidth;

    public CircleBorderTransformation(Context context, int dp, int color) {
        // The dp value is scaled by the system display density, not by the passed context. For
        // example, density 3 and dp 2 give a 6 px stroke.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * dp;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The square side is the shorter edge minus half the border. For example, a 200x300 source
        // with a 6 px border gives size 197, x = 1 and y = 51, so the crop stays centered.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // A pooled bitmap of the right size is reused when one is available; otherwise a new one
        // is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // The stroke is centered on its path, so the radius is pulled in by half the width to
            // keep the ring inside the bitmap. With size 197 and width 6, r is 98.5, the ring
            // radius is 95.5, and the ring spans 92.5 to 98.5.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
