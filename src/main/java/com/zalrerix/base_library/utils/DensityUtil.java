package com.zalrerix.base_library.utils;

import android.content.Context;

/**
 * The screen density the map views draw with, taken from the context set last.
 */
public class DensityUtil {
    private static float density = 1f;

    public static void setContext(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
