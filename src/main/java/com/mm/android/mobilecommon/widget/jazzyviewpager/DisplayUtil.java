package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.res.Resources;

/** Converts sizes in dp to pixels for the screen the resources belong to. */
public class DisplayUtil {
    public static int dpToPx(Resources resources, float dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
