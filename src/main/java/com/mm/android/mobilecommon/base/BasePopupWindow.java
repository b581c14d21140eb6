package com.mm.android.mobilecommon.base;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.mm.android.mobilecommon.utils.WindowUtils;

/**
 * Popup window attached to an activity: a subclass wires its content in attach(Activity) (or
 * init). The window is known to WindowUtils while it shows.
 */
public class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    protected Activity activity;

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setOnDismissListener(this);
    }

    public void attach(Activity activity) {
        this.activity = activity;
        init(activity);
    }

    public void init(Activity activity) {
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        WindowUtils.onPopupShown(this);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        WindowUtils.onPopupShown(this);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        WindowUtils.onPopupDismissed(this);
    }
}
