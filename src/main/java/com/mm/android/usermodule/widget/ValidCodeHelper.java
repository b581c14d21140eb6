/*
 * Shows one alert on the given activity with the too-many-codes message and an OK button. Every
 * public entry point calls show, so they all produce the same dialog.
 */
package com.mm.android.usermodule.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.cpplusworld.eezo.R;

/**
 * Tells the user that no more verification codes can be sent for now.
 */
public final class ValidCodeHelper {
    /**
     * Private, so the class is only used through its static methods.
     */
    private ValidCodeHelper() {
    }

    /**
     * The activity must still be able to show a window. A null OK listener makes the button simply
     * close the dialog.
     */
    public static void show(Activity activity, String tag) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.mobile_common_bec_common_valid_too_many)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * This and each name below it lead to the same dialog as show, so a caller may use any of
     * them.
     */
    public static void showLimitDialog(Activity activity, String tag) { show(activity, tag); }
    public static void showTip(Activity activity, String tag) { show(activity, tag); }
    public static void showValidCode(Activity activity, String tag) { show(activity, tag); }
    public static void showValidCodeDialog(Activity activity, String tag) { show(activity, tag); }
    public static void showValidCodeError(Activity activity, String tag) { show(activity, tag); }
    public static void handleError(Activity activity, String tag) { show(activity, tag); }
    public static void handleValidCodeLimit(Activity activity, String tag) { show(activity, tag); }
}
