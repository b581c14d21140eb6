package com.mm.android.usermodule.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.BaseFragment;

/**
 * The view half of a FragmentPresenter page: it inflates its layout, finds its views and offers
 * setters; the presenter that hosts it holds the logic. It can also stand alone as a fragment.
 */
public abstract class BaseFragment2 extends BaseFragment {
    private View rootView;
    private Activity hostActivity;

    public abstract int getLayoutId();

    /** Inflates the layout for a host presenter and binds the views. */
    public View createView(Activity host, LayoutInflater inflater, ViewGroup container) {
        hostActivity = host;
        rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews();
        initView();
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(getActivity(), inflater, container);
    }

    public void bindViews() {
    }

    public void initView() {
    }

    public View getRootView() {
        return rootView;
    }

    public Activity getHostActivity() {
        return hostActivity != null ? hostActivity : getActivity();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public void setClickListeners(View.OnClickListener listener, int... ids) {
        setOnClickListener(listener, ids);
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
