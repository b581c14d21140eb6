package com.mm.android.playmodule.utils;

import com.mm.android.mobilecommon.utils.LogUtils;

/** Marks named points in time of the play flow in the log, for timing the screens. */
public class TimeStatistics {

    public static void mark(String name) {
        LogUtils.debug("TimeStatistics", name + ": " + System.currentTimeMillis());
    }
}
