/*
 * Base activity that gives subclasses a loading dialog, one reused toast, slide animations on
 * start and finish, and lifecycle-bound registration with EventBus and GuideManager. onCreate
 * builds the dialog and registers with EventBus. onResume and onPause add and remove the page in
 * GuideManager, so it is listed only while in the foreground. onDestroy hides and drops the
 * dialog, sets the destroyed flag and unregisters from EventBus. After that, the loading helpers
 * do nothing because the dialog is null.
 */
package com.mm.android.mobilecommon.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import com.lc.debug.guide.GuideManager;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends Activity {
    /**
     * One Toast per activity, built on first use and then reused, so a new message replaces the
     * one on screen instead of queuing behind it.
     */
    private Toast toast;
    /**
     * Set only in onDestroy; callbacks that arrive late can check isPageDestroyed before touching
     * views.
     */
    private boolean destroyed = false;
    private ProgressDialog loadingDialog;

    protected void showLoading() {
        // Null before onCreate and after onDestroy, so a call at those times does nothing; a call
        // while already showing does nothing too.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            // The layout is set after show() so it replaces the content the ProgressDialog builds
            // when first shown.
            loadingDialog.setContentView(R.layout.mobile_common_progressdialog_layout);
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isPageDestroyed() {
        return destroyed;
    }

    protected void showLoadingWithLayout(int layoutId) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.setContentView(layoutId);
        }
    }

    /**
     * 页面跳转动画
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out);
    }

    protected void showToastRes(int resId) {
        String toastText;
        try {
            toastText = getString(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils.error("toast", "resource id not found!!!");
            // A missing string resource is logged and an empty toast is shown instead of throwing.
            toastText = "";
        }
        showToast(toastText);
    }

    public void showToastWithCode(int resId, int errorCode) {
        if (toast == null) {
            // The code goes in brackets after the text, e.g. text "Failed" and code 5 show as
            // "Failed(5)".
            toast = Toast.makeText(this, getString(resId) + "(" + errorCode + ")", Toast.LENGTH_SHORT);
        } else {
            toast.setText(getString(resId) + "(" + errorCode + ")");
        }
        toast.show();
    }

    protected void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingDialog = new ProgressDialog(this, R.style.mobile_common_custom_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        destroyed = true;
        // Dropping the dialog turns later showLoading and dismissLoading calls into no-ops.
        loadingDialog = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GuideManager.getInstance().unregisterActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GuideManager.getInstance().registerActivity(this);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only passes through; no transition is set here.
        super.startActivityForResult(intent, requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent2 event) {
        //override in subclass as needed
    }
}
