/*
 * Static helpers for chart drawing: converting dp to pixels, rounding an axis value to one
 * significant figure, and reading text height and ascent from a Paint's font metrics.
 */
package com.mm.android.mobilecommon.widget.chart.geometry;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;

public class ChartUtils {
   /**
    * Shared by both font-metric methods; each call overwrites it, so its values belong to the
    * latest call only.
    */
   private static  Paint.FontMetrics fontMetrics = new Paint.FontMetrics() ;

  public static String normalizeUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return url;
    }
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
      return "http://" + url;
    } else {
      return url;
    }
  }
    /**
     * Converts density independent pixels to device specific pixels.
     */
    public static float dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.75, which becomes 27.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Rounds value to one significant figure
     */
    static public float roundSignificant(double value) {

        if (Double.isInfinite(value) || Double.isNaN(value) || value == 0.0)
            return 0.0f;

        // Example: 347 gives log10 2.54, ceiling 3, power -2, scale 0.01, shifted 3.47, rounded 3,
        // result 300; the sign is kept, so -347 gives -300.
        final float d = (float) Math.ceil((float) Math.log10(value < 0f ? -value : value));
        final int power = 1 - (int) d;
        final float mag = (float) (Math.pow(10.0f, power));
        final double shifted = value * mag;

        return Math.round(shifted) / mag;
    }

    /*
    *  获取文本的高度
    * */
    public static int  getTextHeight(Paint paint){
        paint.getFontMetrics(fontMetrics);
        return  (int)(Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent)) ;

    }
    /*
    *  获取文本头部的高度，一般指文本的字节的顶部到基线的高度
    * */
    public static int  getTextAscent(Paint paint){
        paint.getFontMetrics(fontMetrics);
        return  (int)Math.abs(fontMetrics.ascent);
    }

    public static  float measureTextWidth(Paint paint, String text){
        return paint.measureText(text);
    }



}
