package com.mm.android.mobilecommon.utils;

/** Drops a second tap that comes too soon. */
public class ClickUtils {
    public static boolean isFastDoubleClick() {
        return ScreenUtils.isFastDoubleClick();
    }
}
