package com.mm.android.mobilecommon.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

/**
 * MVP activity. onCreate runs the hooks a subclass overrides, in this order: parseIntent,
 * setContentLayout / initLayout / setLayout, createPresenter, readIntentExtras (the presenter may
 * read them), initPresenter / initPresenterData, initData (the views
 * read what it sets), then initContentView / initViews / initView / initComponents. The presenter
 * is released in onDestroy.
 */
public class BaseMvpFragmentActivity<T extends BasePresenter> extends BaseFragmentActivity implements MvpView {
    protected T presenter;
    private boolean viewActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewActive = true;
        initStatusBar();
        parseIntent();
        setContentLayout();
        initLayout();
        setLayout();
        createPresenter();
        readIntentExtras();
        initPresenter();
        initPresenterData();
        initData();
        initContentView();
        initViews();
        initView();
        initComponents();
    }

    /** The window's status bar look, set before the content. */
    protected void initStatusBar() {
    }

    protected void readIntentExtras() {
    }

    protected void parseIntent() {
    }

    protected void setContentLayout() {
    }

    protected void initLayout() {
    }

    protected void setLayout() {
    }

    public void createPresenter() {
    }

    public void initPresenter() {
    }

    protected void initPresenterData() {
    }

    protected void initContentView() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initComponents() {
    }

    protected void initData() {
    }

    /** Hooks a screen overrides to redraw itself and to begin a load. */
    public void refreshView() {
    }

    public void onLoadStart() {
    }

    /** The waiting indicator of the screen; subclasses may show it in a popup of their own. */
    public void showPopupWindow() {
        showLoading();
    }

    public void dismissPopupWindow() {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        viewActive = false;
        if (presenter instanceof MvpPresenter) {
            ((MvpPresenter) presenter).release();
        }
        super.onDestroy();
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    public boolean isViewActive() {
        return viewActive && !isFinishing();
    }

    @Override
    public Context getContextInfo() {
        return this;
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
    public void hideProgressDialog() {
        hideLoading();
    }

    @Override
    public void showToastInfo(int resId) {
        showToast(resId);
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }
}
