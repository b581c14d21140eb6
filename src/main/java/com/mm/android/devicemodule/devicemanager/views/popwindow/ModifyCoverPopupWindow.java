package com.mm.android.devicemodule.devicemanager.views.popwindow;

import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.BasePopupWindow;

/** The waiting popup over the cover page while a new cover is saved. */
public class ModifyCoverPopupWindow extends BasePopupWindow {
    public ModifyCoverPopupWindow(View content) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
