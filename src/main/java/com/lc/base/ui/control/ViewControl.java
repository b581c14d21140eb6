/*
 * Page-state controller whose status and loading views are InfoView and LoadingView, registered in
 * a static block when the class loads, and whose toast messages are written to the log instead of
 * being shown.
 */
package com.lc.base.ui.control;

import android.view.ViewGroup;

import com.lc.base.util.LogUtils;
import com.lc.btl.base.PageStateController;
import com.lc.lib.ui.control.InfoView;
import com.lc.lib.ui.control.LoadingView;

public class ViewControl extends PageStateController {
    static {
        setStatusViewClass(InfoView.class);
        setLoadingViewClass(LoadingView.class);
    }

    public ViewControl(ViewGroup viewGroup, boolean loading) {
        super(viewGroup, loading);
    }

    public static ViewControl create(ViewGroup viewGroup, boolean busy) {
        // The superclass always receives false for loading; the caller's argument is stored in the
        // busy field instead.
        ViewControl control = new ViewControl(viewGroup, false);
        control.busy = busy;
        return control;
    }

    @Override
    protected void showToast(String msg) {
        LogUtils.logString(msg);
    }
}
