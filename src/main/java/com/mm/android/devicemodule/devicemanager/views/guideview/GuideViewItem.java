package com.mm.android.devicemodule.devicemanager.views.guideview;

import android.view.View;

/** One guide bubble: the row it points at. */
public class GuideViewItem {
    private View targetView;

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public View getTargetView() {
        return targetView;
    }
}
