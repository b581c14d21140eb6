package com.mm.android.usermodule.base.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.usermodule.base.fragment.BaseFragment2;

/**
 * A page split in two: this fragment holds the logic and creates its view half, a BaseFragment2 of
 * the class getPresenterClass() names, whose layout becomes this fragment's view.
 */
public abstract class FragmentPresenter<T extends BaseFragment2> extends BaseFragment {
    protected T presenter;
    /** The same view half as presenter. */
    protected T viewDelegate;

    protected Class<? extends T> getPresenterClass() {
        return getDelegateClass();
    }

    protected Class<? extends T> getDelegateClass() {
        return null;
    }

    protected void initPresenter() {
        try {
            presenter = getPresenterClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the view of " + getClass().getName(), e);
        }
        viewDelegate = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initPresenter();
        View view = presenter.createView(getActivity(), inflater, container);
        initView();
        setupViews();
        initData();
        bindListeners();
        bindEventListener();
        bindClickListeners();
        return view;
    }

    protected void initView() {
    }

    protected void setupViews() {
    }

    protected void initData() {
    }

    protected void bindListeners() {
    }

    protected void bindEventListener() {
    }

    protected void bindClickListeners() {
    }
}
