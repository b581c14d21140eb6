/*
 * PopupWindow that tells WindowUtils when it is shown and when it is dismissed, so each show can
 * be paired with a dismiss. The constructor makes the popup its own dismiss listener; calling
 * setOnDismissListener again would stop the dismiss report.
 */
package com.mm.android.mobilecommon.adddevice;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.mm.android.mobilecommon.utils.WindowUtils;

public class DismissAwarePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    public DismissAwarePopupWindow(Context context, int width, int height) {
        super(width, height);
        initListeners();
    }

    private void initListeners() {
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        WindowUtils.onPopupDismissed(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // WindowUtils is told before the popup actually appears.
        WindowUtils.onPopupShown(this);
        super.showAtLocation(parent, gravity, x, y);
    }

}
