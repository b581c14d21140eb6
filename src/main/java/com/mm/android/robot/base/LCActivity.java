package com.mm.android.robot.base;

import android.content.Intent;
import android.os.Bundle;

import com.lc.base.BaseActivity;
import com.lc.base.util.LogUtils;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.robot.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.ui.loading.view.LoadingView2;

/**
 * Base activity that owns one loading dialog, created lazily. It stays registered with the default
 * EventBus between onCreate and onDestroy.
 */
public abstract class LCActivity extends BaseActivity {
    protected final String TAG = getClass().getSimpleName();
    private LoadingDialog progressDialog;

    @Override
    public LoadingView2 getDefaultLoadingView() {
        return getLoadingView(null, false);
    }

    @Override
    public LoadingView2 getLoadingView(String message, boolean isAllowCancel) {
        // Created on first use and then reused, so every loading call in this activity shares the
        // same dialog.
        if (progressDialog == null)
            progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelOnTouch(isAllowCancel);
        return progressDialog;
    }

    public void showMessage(String message) {
        // Only logs the message; nothing is shown on screen.
        LogUtils.logString(message);
    }

    @Override
    public void cancelLoading() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void showLoading() {
        if (progressDialog == null)
            progressDialog = new LoadingDialog(this);
        // Clears any message left over from an earlier showLoadingMessage call.
        progressDialog.setMessage(null);
        progressDialog.show();
    }

    @Override
    public void showLoadingMessage(String message) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the layout is bound and before the presenters hear of the extras: the activity reads its
     * arguments, creates its presenter (initPresenter or createPresenter) and its data.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        readArguments(extras);
        initPresenter();
        createPresenter();
        initData(extras);
    }

    protected void readArguments(Bundle bundle) {
    }

    protected void initPresenter() {
    }

    protected void createPresenter() {
    }

    protected void initData(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        statusBar = createStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so the bus stops holding a reference to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent2 event) {

    }
}
