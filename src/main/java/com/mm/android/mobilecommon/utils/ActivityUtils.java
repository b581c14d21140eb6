package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.view.WindowManager;

/** Small activity helpers that tolerate a detached fragment's null activity. */
public class ActivityUtils {
    public static void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        ScreenUtils.hideSoftKeyboard(activity);
    }

    /** The keyboard resizes the page instead of covering it. */
    public static void setupWindow(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
