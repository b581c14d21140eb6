package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuideViewItem;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.lang.ref.WeakReference;

/**
 * One row of a settings page. The row shows what its builder holds; the page binds it to a view
 * stub, after which the row loads its state (initData, loadData or refreshState, whichever the row
 * overrides). A tap opens the builder's target page with its extras unless the row is disabled.
 */
public class BaseSettingPresenter<T extends MvpView> implements MvpPresenter {
    protected WeakReference<T> viewRef;
    protected SettingItemBuilder builder = new SettingItemBuilder();
    protected String deviceId;

    public BaseSettingPresenter(T view) {
        this.viewRef = new WeakReference<>(view);
    }

    public BaseSettingPresenter(T view, String deviceId) {
        this(view);
        this.deviceId = deviceId;
    }

    public SettingItemBuilder getItem() {
        return builder;
    }

    /** Called once the row is bound to its view. */
    public void initData() {
        loadData();
    }

    public void loadData() {
        refreshState();
    }

    public void refreshState() {
    }

    public void onClick(View view) {
        T v = viewRef.get();
        if (v == null || builder.getTargetActivity() == null || !builder.isEnabled() || builder.isUnavailable()) {
            return;
        }
        Context context = v.getContextInfo() != null ? v.getContextInfo() : view.getContext();
        Intent intent = new Intent(context, builder.getTargetActivity());
        if (builder.getExtras() != null) {
            intent.putExtras(builder.getExtras());
        }
        if (v instanceof Fragment) {
            ((Fragment) v).startActivityForResult(intent, builder.getRequestCode());
        } else {
            context.startActivity(intent);
        }
    }

    public void onSwitchClick(View view) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void showProgress() {
        T v = viewRef.get();
        if (v != null) {
            v.showProgressDialog();
        }
    }

    protected void hideProgress() {
        T v = viewRef.get();
        if (v != null) {
            v.dismissProgressDialog();
        }
    }

    protected void onLoadStart() {
        showProgress();
    }

    protected void onLoadFinish() {
        hideProgress();
    }

    protected void showLoading() {
        showProgress();
    }

    protected void hideLoading() {
        hideProgress();
    }

    public boolean needsGuide() {
        return false;
    }

    public GuideViewItem getGuideItem() {
        return null;
    }

    public void showGuideAnimation() {
    }

    /** The row's view is gone: pending requests are dropped. */
    public void onViewDestroyed() {
        release();
    }

    @Override
    public void release() {
    }
}
