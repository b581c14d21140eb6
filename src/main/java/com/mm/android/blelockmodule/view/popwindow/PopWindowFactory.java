package com.mm.android.blelockmodule.view.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mm.android.mobilecommon.base.BasePopupWindow;

import java.util.List;

/**
 * Builds the popups of the lock pages.
 */
public class PopWindowFactory {

    public enum PopWindowType {
        LOADING, OPTION1, POWER, KEY
    }

    /**
     * The waiting popup (LOADING): a spinner over the page below the anchor (the title bar), so
     * the page takes no taps while the lock answers. Shown at once; null when the activity is
     * finishing or the type has no popup here.
     */
    /** The add-key menu (KEY) with the key types to offer, shown under the anchor; null for other types. */
    public BasePopupWindow createPopWindow(Activity activity, View anchor, PopWindowType type, List<Integer> keyTypes) {
        if (type != PopWindowType.KEY || activity == null || activity.isFinishing() || anchor == null) {
            return null;
        }
        KeyPopWindow popupWindow = new KeyPopWindow(activity, keyTypes);
        popupWindow.attach(activity);
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.END);
        return popupWindow;
    }

    public BasePopupWindow createPopWindow(Activity activity, View anchor, PopWindowType type) {
        if (type != PopWindowType.LOADING || activity == null || activity.isFinishing() || anchor == null) {
            return null;
        }
        FrameLayout content = new FrameLayout(activity);
        content.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        BasePopupWindow popupWindow = new BasePopupWindow(content,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.attach(activity);
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.START);
        return popupWindow;
    }
}
