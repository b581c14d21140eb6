package com.mm.android.mobilecommon.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.utils.ScreenUtils;

/**
 * MVP fragment. Once the view exists, initView gets it, then createPresenter / initPresenter run
 * (once), then initViews / onInitViews, initData and loadData. The presenter is released in
 * onDestroy.
 */
public class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements MvpView {
    protected T presenter;
    private boolean viewActive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The presenter is created once, after initView found the views (a presenter may show its
     * first state in its constructor) and before initViews (which may already call it).
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewActive = true;
        initView(view);
        if (presenter == null) {
            createPresenter();
            initPresenter();
        }
        initViews(view);
        initContentView(view);
        onInitViews(view);
        initData();
        loadData();
    }

    protected void createPresenter() {
    }

    protected void initPresenter() {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void onInitViews(View view) {
    }

    protected void initContentView(View view) {
    }

    protected void initData() {
    }

    /** Starts the first load once the views and data are set up. */
    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        viewActive = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter instanceof MvpPresenter) {
            ((MvpPresenter) presenter).release();
        }
        super.onDestroy();
    }

    /** The waiting indicator of the screen; subclasses may show it in a popup of their own. */
    public void showPopupWindow() {
        showLoading();
    }

    public void dismissPopupWindow() {
        hideLoading();
    }

    public void showLoading() {
        showLoadingWithLayout(com.mm.android.mobilecommon.R.layout.mobile_common_progressdialog_layout);
    }

    public void hideSoftInput() {
        ScreenUtils.hideSoftKeyboard(getActivity());
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean isViewActive() {
        return viewActive && isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public Context getContextInfo() {
        return getActivity();
    }

    @Override
    public void showProgressDialog() {
        showLoading();
    }

    @Override
    public void dismissProgressDialog() {
        hideLoading();
    }

    @Override
    public void showToastInfo(int resId) {
        showToastRes(resId);
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }
}
