package com.mm.android.devicemodule.devicemanager.base;

import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * 整个设备管理，界面的FragmentActivity的基础类
 *
 * @param <T> {@link BasePresenter} 的子类
 * @see #createContentView()
 */
public abstract class BaseManagerFragmentActivity<T extends BasePresenter> extends BaseMvpFragmentActivity<T> implements CommonTitle.OnDialogResultListener {

    /** 显示的PopupWindow */
    private BasePopupWindow popupWindow;

    /** 加载PopupWindow内容的工厂 */
    private PopWindowFactory popWindowFactory;

    /** PopupWindow的内容View */
    private View contentView;

    /**
     * Same single-popup rule as the other bases. If creation throws, it is printed and swallowed.
     * popupWindow then still holds the earlier, already dismissed window, or null.
     */
    @Override
    public void showPopupWindow() {
        if (contentView == null) {
            super.showPopupWindow();
        } else {
            /** 关闭之前显示的PopupWindow */
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            /** 创建新PopupWindow */
            if (popWindowFactory == null) {
                popWindowFactory = new PopWindowFactory();
            }
            try {
                popupWindow = popWindowFactory.createLoadingPopWindow(this, contentView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismissPopupWindow() {
        if (popupWindow == null) {
            super.dismissPopupWindow();
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        loadIntentData();
    }

    /** Whether the page still shows, so that an answer may touch its views. */
    protected boolean isActivityActive() {
        return isViewActive() && !isFinishing();
    }

    /** Whether the page is closing, so that a delayed request is not sent. */
    protected boolean isCancelled() {
        return isFinishing() || isDestroyed();
    }

    /** A title tap of the pages that answer it here (position as the title gives it). */
    @Override
    public void onDialogResult(int position) {
    }

    /** Hands the extras to the presenter, once it exists. */
    protected void loadIntentData() {
    }

    @Override
    protected void initPresenterData() {
        super.initPresenterData();
        handleIntent();
    }

    /** Hands the extras to the presenter of a page that creates it in initPresenter. */
    protected void handleIntent() {
    }

    @Override
    protected void initContentView() {
        contentView = createContentView();
    }

    /**
     * When a confirm is needed, back opens the not-saved dialog instead of leaving. Only its exit
     * button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (needsSaveConfirm()) {
            showNotSavedDialog();
        } else {
            super.onBackPressed();
        }
    }

    /** 返回时是否提示未保存 */
    protected boolean needsSaveConfirm() {
        // Default false, so back behaves as in the base class unless a subclass reports unsaved
        // changes.
        return false;
    }

    /** Shows the text of an error code (a string resource from ErrorMessageUtil). */
    protected void showToastError(int resId) {
        showToastInfo(resId);
    }

    /** The page is being destroyed: it cancels what may still answer it. */
    public void onDestroy2() {
    }

    /** Shows why a request of the page can't go on (a string resource). */
    protected void showStatusMessage(int resId) {
        showToastInfo(resId);
    }

    /** A load of the page is running (its loading popup shows). */
    protected boolean isLoading() {
        return popupWindow != null && popupWindow.isShowing() || isLoadingShowing();
    }

    /** Lets go of the handlers, pending requests and dialogs a page holds, as it is destroyed. */
    protected void releaseResources() {
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        onDestroy2();
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            popWindowFactory = null;
        }
    }

    /**
     * Exit finishes the activity and drops the changes; cancel only closes the dialog and stays on
     * the screen.
     */
    public void showNotSavedDialog() {
        new LCAlertDialog.Builder(this).setTitleRes(R.string.device_manager_not_saved_tip)
                .setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int index, boolean isChecked) {
                        finish();
                    }
                })
                .setLeftButtonRes(R.string.common_cancel, null)
                .create().show(getSupportFragmentManager(), "");
    }

    /**
     * 返回整个Activity的ContentView
     *
     * @return 整个Activity的ContentView
     */
    protected abstract View createContentView();
}
