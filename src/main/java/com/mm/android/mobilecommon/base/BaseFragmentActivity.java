/*
 * Each loading and toast helper except isLoadingShowing ends in showLoadingWithLayout, hideLoading
 * or showToast(String), so changes to those three reach all subclasses. Fragments add and remove
 * themselves through addFragment and removeFragment, which drive onBackPressed; dialog fragments
 * are tracked the same way and handed out as copies. startActivity(Intent) and finish are
 * overridden so every screen change through them plays the slide animations. onDestroy hides the
 * dialog before dropping it, and after that the loading helpers do nothing.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragment activities: registered on the default EventBus from onCreate to
 * onDestroy, one loading dialog, one reused toast, the list of attached BaseFragments (asked first on
 * Back) and the slide transitions of BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private Toast toast;
    /**
     * The activity itself, for subclasses that need a Context field.
     */
    protected Context context = this;
    private ProgressDialog loadingDialog;
    /**
     * Set in onDestroy and read by isPageDestroyed and isActivityDestroyed.
     */
    private boolean destroyed;
    /**
     * Attached BaseFragments in the order added; the end of the list is asked first on Back.
     */
    private final List<BaseFragment> fragments = new ArrayList<>();
    private final List<BaseDialogFragment> dialogFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // One dialog per activity, shown and hidden many times; a touch outside does not close it.
        loadingDialog = new ProgressDialog(this, R.style.mobile_common_custom_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        // Dismissed while the window still exists, then dropped so later show and hide calls are
        // ignored.
        hideLoading();
        destroyed = true;
        loadingDialog = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public boolean isActivityDestroyed() {
        return isPageDestroyed();
    }

    public boolean isPageDestroyed() {
        return destroyed;
    }

    // ---- fragments ----

    public void addFragment(BaseFragment fragment) {
        // Each fragment is listed once, by equals.
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    public void removeFragment(BaseFragment fragment) {
        fragments.remove(fragment);
    }

    public void addDialogFragment(BaseDialogFragment fragment) {
        if (!dialogFragments.contains(fragment)) {
            dialogFragments.add(fragment);
        }
    }

    public void removeDialogFragment(BaseDialogFragment fragment) {
        dialogFragments.remove(fragment);
    }

    /** The dialog fragments now attached. */
    public List<BaseDialogFragment> getDialogFragments() {
        // A copy; changing it does not change the tracked list.
        return new ArrayList<>(dialogFragments);
    }

    public List<BaseDialogFragment> getDialogList() {
        return getDialogFragments();
    }

    /** The newest visible fragment that consumes Back wins; otherwise the activity goes back. */
    @Override
    public void onBackPressed() {
        // Asks the newest first. Example: with [A, B] where B is visible and consumes Back, A is
        // never asked; if B is hidden, A gets the chance; if none consumes it, the activity goes
        // back.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.isVisible() && fragments.get(i).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    // ---- loading ----

    public void showLoading() {
        showLoadingWithLayout(R.layout.mobile_common_progressdialog_layout);
    }

    public void showLoadingWithLayout(int layoutId) {
        // Skipped while finishing, after onDestroy or when already showing, so repeated calls do
        // not stack.
        if (loadingDialog != null && !isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
            // The content is set after show because ProgressDialog installs its own layout when
            // first shown, which would replace a layout set earlier.
            loadingDialog.setContentView(layoutId);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() { hideLoading(); }
    public void showProgressDialog() { showLoading(); }
    public void showProgressDialog(int layoutId) { showLoadingWithLayout(layoutId); }
    public void showProgressLayout(int layoutId) { showLoadingWithLayout(layoutId); }
    public void hideProgressDialog() { hideLoading(); }
    public void dismissProgressDialog() { hideLoading(); }

    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    // ---- toasts ----

    public void showToast(String msg) {
        // No toast once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // One toast is reused, so a quick second call replaces the text instead of queueing
        // another toast.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void showToast(int resId) {
        String text;
        try {
            text = getString(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils.error("toast", "resource id not found!!!");
            text = "";
        }
        showToast(text);
    }

    public void showToastRes(int resId) { showToast(resId); }
    public void showTipToast(int resId) { showToast(resId); }
    public void showToastMessage(String msg) { showToast(msg); }
    public void showLoading(int layoutId) { showLoadingWithLayout(layoutId); }
    public void showToastInfo(int resId) { showToast(resId); }
    public void showErrorToast(int resId) { showToast(resId); }
    public void toast(String msg) { showToast(msg); }
    public void toast(int resId) { showToast(resId); }

    /** "text(code)", e.g. "Failed(12)". */
    public void toast(int resId, int errorCode) {
        showToast(getString(resId) + "(" + errorCode + ")");
    }

    // ---- navigation ----

    public void startActivityWithRequest(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Plays the slide-in from the right after every startActivity(Intent) of a subclass.
        overridePendingTransition(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the back slide on every finish.
        overridePendingTransition(R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out);
    }

    /**
     * Delivered on the main thread; this method also gives EventBus the subscriber method it needs
     * for register to succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent2 event) {
        // override in subclass as needed
    }
}
