package com.mm.android.blelockmodule.base;

import android.view.View;

import com.mm.android.blelockmodule.view.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.common.PermissionHelper;

public abstract class BaseManagerActivity<T extends BasePresenter> extends BaseMvpFragmentActivity<T> {
    private View contentView;
    private BasePopupWindow loadingPopup;
    public PopWindowFactory popWindowFactory;

    @Override
    protected void initContentView() {
        loadData();
        // The title bar serves as the loading popup's anchor. If it is null, the base loading
        // behaviour is used.
        contentView = createTitleBar();
    }

    @Override
    public void showLoading() {
        if (null == contentView) {
            super.showLoading();
        } else {
            // Dismisses any earlier popup so only one loading popup is ever shown.
            if (null != loadingPopup) {
                loadingPopup.dismiss();
            }
            if (null == popWindowFactory) {
                popWindowFactory = new PopWindowFactory();
            }
            loadingPopup = popWindowFactory.createPopWindow(this, contentView, PopWindowFactory.PopWindowType.LOADING);
        }
    }

    @Override
    public void hideLoading() {
        // Once a popup exists, hiding always goes through it rather than the base class.
        if (null == loadingPopup) {
            super.hideLoading();
        } else {
            loadingPopup.dismiss();
        }
    }

    protected abstract View createTitleBar();

    /** Reads what the page needs before its presenter is initialised. */
    protected void onPrepare() {
    }

    /** Reads the page's parameters, once, before the presenter is initialised. */
    protected void initParam() {
    }

    @Override
    protected void readIntentExtras() {
        initParam();
        onPrepare();
    }

    /** Sets the page's layout. */
    protected void setLayout() {
    }

    @Override
    protected void setContentLayout() {
        setLayout();
    }

    /** True while the page waits for a reply. */
    protected boolean isBusy() {
        return isLoadingShowing();
    }

    public boolean isActive() {
        return isViewActive();
    }

    public boolean isActivityActive() {
        return isViewActive();
    }

    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        requestPermission(permissions, callback);
    }

    /** Wires the listeners once the views exist. */
    protected void initListener() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        initListener();
    }

    /** Reads what the page was opened with, once the presenter exists. */
    protected void loadIntentData() {
    }

    @Override
    public void initPresenter() {
        loadIntentData();
    }

    /** Runs the callback once the permissions are granted (asking for them when needed). */
    public void requestPermission(String[] permissions, PermissionCallback callback) {
        new PermissionHelper(this).requestPermissions(permissions, callback);
    }

    /** Hands the presenter what the page was opened with, after initData and before the views are bound (they load from it). */
    protected void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from outliving the destroyed activity.
        if (null != loadingPopup) {
            loadingPopup.dismiss();
            loadingPopup = null;
            popWindowFactory = null;
        }
    }
}
