/*
 * Adds layout-driven view setup to the MVP activity and exposes the activity itself as its context
 * view.
 */
package com.lc.btl.lf.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lc.btl.common.ContextView;
import com.lc.btl.common.view.TitleBarProvider;
import com.lc.stl.mvp.MvpActivity;

/**
 * Activity built from its root layout: getRootLayoutId names it (-1: the subclass sets its own content),
 * then beforeViewBind, bindView and afterViewBind run on the inflated root.
 */
public abstract class LfActivity extends MvpActivity implements TitleBarProvider, ContextView {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // super.initViews runs first, so the base setup finishes before the layout is set.
        super.initViews(savedInstanceState);
        int layoutId = getRootLayoutId();
        // Only -1 skips; an id of 0 is passed on to setContentView.
        if (layoutId == -1) {
            return;
        }
        setContentView(layoutId);
        // After setContentView, the inflated layout is the first child of the window's content
        // frame.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        beforeViewBind(root);
        bindView(root);
        afterViewBind(root, savedInstanceState);
    }

    @Override
    public int getRootLayoutId() {
        // The default of -1 means no layout, so the bind hooks run only when a subclass overrides
        // this.
        return -1;
    }

    @Override
    public void beforeViewBind(View root) {
    }

    @Override
    public void bindView(View root) {
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
