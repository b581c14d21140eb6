package com.mm.android.devicemodule.devicemanager.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * 整个设备管理，界面的Fragment的基础类
 *
 * @param <T> {@link com.mm.android.mobilecommon.base.mvp.BasePresenter} 的子类
 * @see #createTitleBar(View)
 * @see #isBackInterceptEnabled()
 */
public abstract class BaseManagerFragment<T extends BasePresenter> extends BaseMvpFragment<T> implements CommonTitle.OnDialogResultListener {

    /** 显示的PopupWindow */
    private BasePopupWindow popupWindow;

    /** 加载PopupWindow内容的工厂 */
    private PopWindowFactory popWindowFactory;

    /** PopupWindow的内容View */
    private View contentView;

    /**
     * Runs when back is intercepted. The exit button finishes the host activity; cancel only
     * closes the dialog.
     */
    private void showExitDialog() {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.common_notice)
                .setMessageRes(R.string.device_detail_add_quick_responses_alert)
                .setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int index, boolean isChecked) {
                        // The fragment can be detached by the time the button is pressed, so the
                        // activity is checked again here.
                        if (getActivity() != null) {
                            // 退出界面
                            getActivity().finish();
                        }
                    }
                })
                .setLeftButtonRes(R.string.common_cancel, null)
                .create();
        // Without an attached activity there is no fragment manager, so the dialog is not shown at
        // all.
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /** The presenter under the name some pages set in createPresenter; the same object as presenter. */
    protected T mPresenter;

    @Override
    protected void initPresenter() {
        if (presenter == null) {
            presenter = mPresenter;
        }
        mPresenter = presenter;
    }

    /** Fills the page from its presenter, once its views and its presenter exist. */
    protected void bindData() {
    }

    @Override
    protected void initData() {
        bindData();
    }

    /** Whether the page is still shown (its replies may still touch its views). */
    public boolean isActive() {
        return isViewActive();
    }

    @Override
    protected void initViews(View view) {
        onContentViewCreated(view);
        bindViews(view);
        initItemViews(view);
        initViews();
        initListener();
        initListeners();
    }

    /** Sets the listeners of the page's views (pages name this hook initListener or initListeners). */
    public void initListener() {
    }

    protected void initListeners() {
    }

    /** Finds the page's views in its content view (pages name this hook bindViews or initItemViews). */
    protected void bindViews(View view) {
    }

    protected void initItemViews(View view) {
    }

    /** A tap on the page's title bar (position 0 the left button). */
    @Override
    public void onDialogResult(int position) {
    }

    /** The page's content view exists. */
    protected void onContentViewCreated(View contentView) {
    }

    /** Finds and fills the page's views. */
    protected void initViews() {
    }

    /** The broadcasts the page listens to while it exists (null: none). */
    protected IntentFilter createIntentFilter() {
        return null;
    }

    protected void onBroadcastReceived(Context context, Intent intent) {
    }

    @Override
    protected IntentFilter createActionFilter() {
        return createIntentFilter();
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        onBroadcastReceived(context, intent);
    }

    /** The first load of a page, once its views are set up. */
    protected void fetchData() {
    }

    @Override
    protected void loadData() {
        fetchData();
    }

    /** Shows the text of an error code (a string resource from ErrorMessageUtil). */
    protected void showErrorToast(int resId) {
        showToastRes(resId);
    }

    /** Shows how a request ended (a string resource). */
    protected void showResultToast(int resId) {
        showToastRes(resId);
    }

    /** Closes the soft keyboard of the page's focused field. */
    protected void hideKeyboard() {
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The content view is the title bar from createTitleBar. The activity is the popup's context,
     * so this needs the fragment attached.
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
            popupWindow = popWindowFactory.createLoadingPopWindow(getActivity(), contentView);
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

    /**
     * When interception is on, the press is consumed by returning true, and only the exit dialog
     * can leave the screen.
     */
    @Override
    public boolean onBackPressed() {
        if (isBackInterceptEnabled()) {
            showExitDialog();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the factory here is safe, because onViewCreated creates a new one for the next
        // view.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            popWindowFactory = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The factory and title bar are set before the base call, so both are ready if it shows a
        // popup.
        popWindowFactory = new PopWindowFactory();
        contentView = createTitleBar(view);
        super.onViewCreated(view, bundle);
    }

    /**
     * 返回是否拦截物理返回事件
     *
     * @return {@code true} 拦截返回事件<br>
     * {@code false} 不拦截返回事件
     */
    protected boolean isBackInterceptEnabled() {
        // Default false: back keeps the base behaviour unless a subclass asks to confirm before
        // leaving.
        return false;
    }

    /**
     * 生成标题栏
     *
     * @param view Fragment的View
     * @return 标题栏的View {@link android.view.View}
     */
    protected abstract View createTitleBar(View view);
}
