package com.mm.android.devicemodule.devicemanager.views;

import android.app.Activity;

import com.mm.android.usermodule.widget.ValidCodeHelper;

/** The verification-code tips of the device pages: the account pages' ValidCodeHelper. */
public final class TipHelper {
    private TipHelper() {
    }

    public static void showTip(Activity activity, String tag) {
        ValidCodeHelper.showTip(activity, tag);
    }
}
