/*
 * Inflates the fragment's view from its layout id in initView, which createFragmentView forwards
 * to.
 */
package com.lc.btl.lf.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lc.btl.common.ContextView;
import com.lc.btl.common.view.TitleBarProvider;
import com.lc.stl.mvp.MvpFragment;

/**
 * Fragment built from its root layout, like LfActivity; initView inflates it and runs the bind steps.
 */
public abstract class LfFragment extends MvpFragment implements TitleBarProvider, ContextView {

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    /**
     * Returns null when the id is -1; an id of 0 is passed on to the inflater.
     */
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getRootLayoutId();
        if (layoutId == -1) {
            return null;
        }
        // The view is not attached here (false); it is returned to the caller.
        View root = inflater.inflate(layoutId, container, false);
        beforeViewBind(root);
        bindView(root);
        // The three hooks run in order on the inflated root before it is returned.
        afterViewBind(root, savedInstanceState);
        return root;
    }

    @Override
    public int getRootLayoutId() {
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
}
