package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuideViewItem;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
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
    /** The same builder, under the name some rows use. */
    protected final SettingItemBuilder settingItem = builder;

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
        start();
        loadData();
    }

    /** The row starts its own requests (rows that load on their own override it). */
    public void start() {
    }

    /** The row's view is going: its requests stop. */
    public void stop() {
    }

    public void loadData() {
        refreshState();
    }

    public void refreshState() {
    }

    public void onClick(View view) {
        T v = viewRef.get();
        if (v == null || (builder.getTargetActivity() == null && builder.getTargetRoute() == null) || !builder.isEnabled() || builder.isUnavailable()) {
            return;
        }
        Context context = v.getContextInfo() != null ? v.getContextInfo() : view.getContext();
        if (builder.getTargetActivity() == null) {
            Postcard postcard = ARouter.getInstance().build(builder.getTargetRoute()).with(builder.getExtras());
            if (context instanceof Activity) {
                postcard.navigation((Activity) context, builder.getRequestCode());
            } else {
                postcard.navigation(context);
            }
            return;
        }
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

    /** Sets the row up once its builder is filled (rows that need more override it). */
    protected void init() {
    }

    /** A notice with one button over the row's screen. */
    protected void showAlertDialog(String title, String message, String button, boolean cancelable, LCAlertDialog.AlertButtonListener listener) {
        T v = viewRef.get();
        if (v == null || !(v.getContextInfo() instanceof FragmentActivity)) {
            return;
        }
        LCAlertDialog dialog = new LCAlertDialog.Builder(v.getContextInfo())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setRightButton(button, listener)
                .create();
        dialog.show(((FragmentActivity) v.getContextInfo()).getSupportFragmentManager(), "SettingAlert");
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

    /** The row opens a group of its own: a divider stands above it. */
    public void showTopDivider() {
        builder.setTopDivider(true);
    }

    /** A reply the page received for this row (a broadcast of the device). */
    public void updateData(android.os.Bundle bundle) {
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
        stop();
        release();
    }

    @Override
    public void release() {
    }
}
