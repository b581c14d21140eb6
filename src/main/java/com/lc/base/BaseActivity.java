/*
 * Common base for screens. It wraps activity starts and finishes with slide transitions, binds an
 * optional LCToolBar as the action bar and title target, and hides the soft keyboard on taps
 * outside the focused edit text. It also keeps one lazily created LoadingDialog that every loading
 * method shares. Resume and pause bracket page tracking and, in debug builds, register and release
 * a ShakeDetector. Results with request code 401 go to the permission handler; all other results
 * go first to registered ActivityResultListeners and then to visible fragments.
 */
package com.lc.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;

import com.lc.base.config.LogChannels;
import com.lc.base.permission.lcpermission.PermissionRequester;
import com.lc.base.util.ActivityStack;
import com.lc.base.util.LogUtils;
import com.lc.base.util.PageTracker;
import com.lc.base.util.ShakeDetector;
import com.lc.base.util.StatusBarUtils;
import com.lc.base.widget.loading.LoadingDialog;
import com.lc.btl.lf.base.LfActivity;
import com.lc.lib.ui.lc.LCToolBar;
import com.lc.lib.ui.statusbar.StatusBarBuilder;
import com.lc.lib.ui.util.ViewUtils;
import com.lc.stl.mvp.IActivityResultDispatch;

import java.util.List;

import lib.common.core.cleanup.ActivityCleaner;
import lib.common.core.env.AppProcessUtils;
import lib.common.core.loading.LoadingView;

/**
 * 业务基础activity 请所有业务activity都继承此基类
 */
public abstract class BaseActivity extends LfActivity implements View.OnClickListener, IActivityResultDispatch {
    /**
     * 是否使用页面切换动画
     **/
    private boolean animationEnabled = true;
    /**
     * Created on first use by getLoadingView, showLoading or showLoadingMessage and reused
     * afterwards, so text set by one call carries into the next. onDestroy hides it and drops the
     * reference.
     */
    private LoadingDialog loadingDelegate;
    private PermissionRequester permissionRequester;
    protected LCToolBar toolBar;
    protected StatusBarBuilder statusBar;
    /**
     * Non-null only between onResume and onPause, and only when shouldShowLoading returned true.
     */
    private ShakeDetector loadingController = null;
    /**
     * Iterated under its own monitor in onActivityResult; a listener stays registered until
     * unregisterListener removes it.
     */
    private final List<ActivityResultListener> activityResultListeners = new SafeList<ActivityResultListener>();

    @Override
    public void onClick(View v) {

    }

    /**
     * 开始进入页面动画
     */
    private void applyForwardAnim() {
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish, which is why every caller invokes these helpers directly after the super call.
        if (animationEnabled) {
            overridePendingTransition(R.anim.default_slide_in_right, R.anim.default_slide_out_left);
        }
    }

    /**
     * 退出页面动画
     */
    private void applyBackAnim() {
        if (animationEnabled) {
            overridePendingTransition(R.anim.default_slide_in_left, R.anim.default_slide_out_right);
        }
    }

    /**
     * 释放loadViewHelper
     */
    private void releaseLoadingHelper() {
        // Nulling the field makes the next startLoadingHelper build a fresh detector rather than
        // re-register this one.
        if (loadingController != null) {
            loadingController.unregister();
            loadingController = null;
        }
    }

    public void setScreenOrientation(int screenOrientation) {
        LogUtils.print(screenOrientation);
    }

    private void startLoadingHelper() {
        // By default this is true only in debug builds, per AppProcessUtils.isDebug; subclasses
        // can override shouldShowLoading.
        if (!shouldShowLoading()) {
            return;
        }
        if (loadingController == null) {
            loadingController = new ShakeDetector(this);
        }
        loadingController.register();
    }

    protected boolean shouldShowLoading() {
        return AppProcessUtils.isDebug();
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        applyBackAnim();
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        applyForwardAnim();
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        applyForwardAnim();
    }

    /**
     * 移除ActivityResultListener
     */
    @Override
    public void unregisterListener(ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    /**
     * 添加ActivityResultListener
     */
    @Override
    public void registerListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    /**
     * 创建状态栏设置
     */

    public StatusBarBuilder createStatusBar() {
        return StatusBarUtils.setStatusBar(this, 0, R.id.lc_toolbar);
    }

    /**
     * 如果使用标题栏，绑定初始值
     */
    @Override
    public void beforeViewBind(View contentView) {
        // The toolbar is optional. Layouts without the header_ id leave toolBar null, and the
        // title and colour methods then fall back to plain activity behaviour.
        toolBar = (LCToolBar) findViewById(R.id.header_);
        if (toolBar != null) {
            setSupportActionBar(toolBar);
            toolBar.setOnBackClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the toolbar back arrow through onBackPressed, so a subclass override
                    // of onBackPressed handles both the hardware back and the toolbar back.
                    onBackPressed();
                }

            });
            // -1 is the getTitleResId sentinel meaning keep the activity's existing title.
            int titleResId = getTitleResId();
            if (titleResId != -1) {
                setTitle(titleResId);
            }
        }
    }

    @Override
    public void setTitleColor(@ColorInt int colorId) {
        if (toolBar != null)
            toolBar.setTitleColor(colorId);
        else
            super.setTitleColor(colorId);
    }

    /**
     * 子类返回标题资源id，-1表示不设置标题
     *
     * @return the title resource id
     */
    protected int getTitleResId() {
        return -1;
    }

    /**
     * 是否点击点击时隐藏键盘，当子类需要自定义键盘处理时重写
     *
     * @return 点击时是否隐藏键盘
     */
    public boolean shouldHideKeyboardOnTouch() {
        return true;
    }

    /**
     * 触摸事件移动到Edit框外就关闭软键盘
     *
     * @param ev MotionEvent
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On by default. A subclass returns false from shouldHideKeyboardOnTouch to get the
        // unchanged superclass dispatch.
        if (shouldHideKeyboardOnTouch()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                // Only the ACTION_DOWN of a gesture is checked, so the keyboard closes once per
                // tap outside the focused edit text; the down event itself is then dispatched
                // normally.
                if (ViewUtils.isTouchOutsideEditText(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
            // Every other event skips the superclass dispatchTouchEvent and goes straight to the
            // window, falling back to onTouchEvent when no view consumes it.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return onTouchEvent(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and released on pause, so the detector listens only while this
        // activity is in front; the PageTracker calls are paired the same way.
        startLoadingHelper();
        PageTracker.onPageStart(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        releaseLoadingHelper();
        PageTracker.onPageEnd(this);
    }

    /**
     * 权限设置页返回单独处理，其余结果分发给监听器和可见的fragment
     *
     * @param requestCode  requestCode
     * @param resultCode   resultCode
     * @param activityData activityData
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent activityData) {
        super.onActivityResult(requestCode, resultCode, activityData);
        // 401 is the request code treated as a return from the permission settings screen. Such
        // results never reach listeners or fragments.
        if (requestCode == 401) {
            handlePermissionSetting(requestCode);
        } else {
            synchronized (activityResultListeners) {
                for (ActivityResultListener listener : activityResultListeners) {
                    if (listener != null) {
                        listener.onActivityResult(requestCode, resultCode, activityData);
                    }
                }
            }
            // Only fragments held directly by the support fragment manager are offered the result,
            // and those that are not visible are skipped with a warning. This dispatch is how
            // BaseFragment, which starts activities through its host, receives results.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        if (fragment.isVisible()) {
                            fragment.onActivityResult(requestCode, resultCode, activityData);
                        } else {
                            LogChannels.globalBaseChannel.warn("fragment is not visible ,tag=%s", fragment.getTag());
                        }
                    } else {
                        LogChannels.globalBaseChannel.warn("fragment is null");
                    }
                }
            }
        }
    }

    /**
     * 处理权限设置页返回
     *
     * @param requestCode requestCode
     */
    protected void handlePermissionSetting(int requestCode) {
        LogChannels.globalBaseChannel.info("permission--setting" + requestCode);
        if (null != permissionRequester) {
            throw null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != permissionRequester) {
            throw null;
        }
    }

    @Override
    protected void onDestroy() {
        if (null != permissionRequester) {
            throw null;
        }
        // Hidden before super.onDestroy so the dialog is not left showing on a window that is
        // being torn down.
        if (loadingDelegate != null) {
            loadingDelegate.hideLoading();
            loadingDelegate = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The back transition must directly follow super.finish. After that, the activity leaves
        // ActivityStack before onDestroy, the status bar builder is released, and ActivityCleaner
        // runs.
        super.finish();
        applyBackAnim();
        ActivityStack.remove(this);
        if (statusBar != null) {
            statusBar.destroy();
        }
        ActivityCleaner.clean(this);
    }

    /**
     * Returns null when the layout has no toolbar, so callers must check the result before using
     * it.
     */
    public TextView addToolBarText(String text, View.OnClickListener listener) {
        if (toolBar != null) {
            return toolBar.addRightText(text, listener);
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both the toolbar and the framework title are set, so getTitle stays in step with what
        // the toolbar shows.
        if (toolBar != null) {
            toolBar.setToolBarTitle(title);
        }
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        if (toolBar != null) {
            toolBar.setToolBarTitle(titleId);
        }
        super.setTitle(titleId);
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
    }

    @Override
    public void bindView(View contentView) {
    }

    /**
     * 自定义加载view
     *
     * @param message   message
     * @param cancelable cancelable
     * @return LoadingView
     */
    public LoadingView getLoadingView(String message, boolean cancelable) {
        // Updates the text and busy flag on the shared dialog without showing it. The returned
        // LoadingView is the same object that showLoading and cancelLoading act on.
        if (loadingDelegate == null) {
            loadingDelegate = LoadingDialog.create(this);
        }
        loadingDelegate.setLoadingText(message);
        loadingDelegate.setBusy(cancelable);
        return loadingDelegate;
    }

    /**
     * 获取默认的加载view
     *
     * @return LoadingView
     */
    public LoadingView getDefaultLoadingView() {
        // A null message with true is what presenters receive through their getLoadingView.
        return getLoadingView(null, true);
    }


    /**
     * 显示loading
     */
    public void showLoading() {
        // Reuses any text set earlier by getLoadingView or showLoadingMessage, since the dialog is
        // shared.
        if (loadingDelegate == null) {
            loadingDelegate = LoadingDialog.create(this);
        }
        loadingDelegate.showLoading();
    }

    /**
     * 显示loading,自定义文案
     *
     * @param message message
     */
    public void showLoadingMessage(String message) {
        if (loadingDelegate == null) {
            loadingDelegate = LoadingDialog.create(this);
        }
        loadingDelegate.setLoadingText(message);
        loadingDelegate.showLoading();
    }

    /**
     * 取消loading
     */
    public void cancelLoading() {
        // Does nothing if no loading was ever requested.
        if (loadingDelegate != null) {
            loadingDelegate.hideLoading();
        }
    }
}
