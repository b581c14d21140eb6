/*
 * LoadingView2 that does nothing: it supplies no View and ignores any loading message.
 */
package com.lc.btl.ui.callback;

import android.view.View;

import com.lc.btl.base.LoadingView2;

/**
 * 等待框
 */
public class LoadingViewImpl implements LoadingView2 {

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setLoadingMsg(String msg) {

    }
}
