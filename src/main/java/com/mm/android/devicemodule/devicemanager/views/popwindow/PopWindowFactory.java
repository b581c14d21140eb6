package com.mm.android.devicemodule.devicemanager.views.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mm.android.mobilecommon.base.BasePopupWindow;

/**
 * Builds the popups of the device settings pages.
 */
public class PopWindowFactory {

    public enum PopWindowType {
        POWER, WIFI, LOCK, SIGNAL, COVER, ThirdPartyChime
    }

    /**
     * The waiting popup: a spinner over the page below the anchor (the title bar), which keeps
     * the page from taking taps while a request runs. Shown at once; null when the activity is
     * finishing.
     */
    public BasePopupWindow createLoadingPopWindow(Activity activity, View anchor) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return null;
        }
        return show(activity, anchor, new BasePopupWindow(spinner(activity),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The waiting popup of a cover being saved. */
    public BasePopupWindow createSavingPopWindow(Activity activity, View anchor) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return null;
        }
        return show(activity, anchor, new ModifyCoverPopupWindow(spinner(activity)));
    }

    private static View spinner(Activity activity) {
        FrameLayout content = new FrameLayout(activity);
        ProgressBar progressBar = new ProgressBar(activity);
        content.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return content;
    }

    private static BasePopupWindow show(Activity activity, View anchor, BasePopupWindow popupWindow) {
        popupWindow.attach(activity);
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.START);
        return popupWindow;
    }

    /**
     * A popup of the given kind shown at the bottom of the page (ThirdPartyChime: ChimePopWindow;
     * COVER: CoverPopWindow, take a photo or pick one from the album); null for other kinds.
     */
    public BasePopupWindow createPopWindow(Activity activity, PopWindowType type) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        BasePopupWindow popupWindow;
        if (type == PopWindowType.ThirdPartyChime) {
            popupWindow = new ChimePopWindow(activity);
        } else if (type == PopWindowType.COVER) {
            popupWindow = new CoverPopWindow(activity);
            popupWindow.attach(activity);
        } else {
            return null;
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }
}
