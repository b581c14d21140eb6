package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Size conversions for the pager pages and images.
 */
public class Util {
    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
