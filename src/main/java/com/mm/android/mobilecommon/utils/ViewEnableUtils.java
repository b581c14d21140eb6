package com.mm.android.mobilecommon.utils;

import android.view.View;

/** Enables views together (disabled ones drawn half transparent). */
public class ViewEnableUtils {
    public static void setEnabled(boolean enabled, View... views) {
        ScreenUtils.setViewsEnabled(enabled, views);
    }
}
