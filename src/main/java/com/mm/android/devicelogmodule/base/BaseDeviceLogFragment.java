/*
 * Base for the device-log flow's MVP fragments: it sets up an optional title bar, answers the base
 * class's broadcast hooks with its own createReceiverFilter and onWifiReceived, and tracks one
 * DeviceLogDialog at a time. initView builds the title and then calls setupData, and loadData
 * calls checkConnectState; subclasses fill in these empty hooks and the switches isTitleVisible,
 * isInputPage and shouldConfirmExit. Each show method closes the dialog held in deviceLogDialog
 * before storing its new one, so onDestroy can close whatever is left. Back from the title or the
 * key goes through onBackPressed, which asks to confirm, pops the back stack or finishes.
 */
package com.mm.android.devicelogmodule.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.p_devicelog.DeviceLogDialog;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseDeviceLogFragment<T extends BasePresenter> extends BaseMvpFragment<T> implements CommonTitle.OnTitleClickListener {
    protected CommonTitle commonTitle;
    /**
     * Holds only the dialog shown last; the show methods replace it and dismissDeviceLogDialog
     * sets it back to null.
     */
    private DeviceLogDialog deviceLogDialog;

    /**
     * 标题组件
     * @param parent 根布局
     */
    protected abstract CommonTitle createTitle(View parent);

    /**
     * 初始化标题组件
     * @param parent 根布局
     */
    @Override
    protected void initView(View parent) {
        // A clickable root consumes the touches that reach it, so they do not fall through to
        // views beneath the page.
        parent.setClickable(true);
        // createTitle may return null for a page without a title bar; the uses of commonTitle in
        // this class check for that.
        commonTitle = createTitle(parent);
        if (commonTitle != null) {
            commonTitle.setVisibleBottom(8);
            commonTitle.setOnTitleClickListener(this);
            // Read once here, so a later change in isTitleVisible shows only when the view is
            // built again.
            commonTitle.setVisibility(isTitleVisible() ? View.VISIBLE : View.GONE);
        }
        // Runs after the title is set up, so an override of setupData can already use commonTitle.
        setupData();
    }

    /** Data the page needs before its views are bound. */
    protected void setupData() {
    }

    /** Looks at the connection state once the page is built (pages that follow the phone's network). */
    protected void checkConnectState() {
    }

    @Override
    protected void loadData() {
        // A subclass that overrides loadData has to call super to keep this connection check.
        checkConnectState();
    }

    protected boolean isTitleVisible() {
        return true;
    }

    /** Pages with text input hide the keyboard when they go. */
    protected boolean isInputPage() {
        return false;
    }

    /** Shows or hides the title's back button; the hardware back key still reaches onBackPressed. */
    protected void setBackEnabled(boolean enabled) {
        if (commonTitle != null) {
            commonTitle.setIconVisible(enabled, CommonTitle.ID_LEFT);
        }
    }

    protected void hideSoftKeyboard() {
        hideSoftInput();
    }

    /** The network broadcasts the page follows; null for none. */
    protected IntentFilter createReceiverFilter() {
        return null;
    }

    protected void onWifiReceived(Context context, Intent intent) {
    }

    @Override
    protected IntentFilter createActionFilter() {
        // The default createReceiverFilter returns null, so the base class gets no filter unless a
        // page overrides it.
        return createReceiverFilter();
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        onWifiReceived(context, intent);
    }

    public void onScanError(int messageResId) {
        showToastRes(messageResId);
    }

    protected void showTipDialog(int contentTextResId) {
        showMessageDialog(contentTextResId);
    }

    protected boolean isFragmentActive() {
        return isViewActive();
    }

    /** Asks before leaving the flow. */
    protected void showExitDialog() {
        showStopFlowDialog();
    }

    protected void dismissDialog() {
        dismissDeviceLogDialog();
    }

    /**
     * 返回时是否弹出退出确认弹窗
     */
    protected boolean shouldConfirmExit() {
        return false;
    }

    /**
     * 关闭弹窗
     */
    protected void dismissDeviceLogDialog() {
        // A dialog still being shown is dismissed as well; one that went with its activity has no
        // fragment manager left. dismissAllowingStateLoss does not throw when called after state
        // is saved, such as from onDestroy.
        if (deviceLogDialog != null && deviceLogDialog.getFragmentManager() != null) {
            deviceLogDialog.dismissAllowingStateLoss();
            // Clearing the reference makes a repeat call do nothing; if the check above fails, the
            // reference is kept and the dialog is left alone.
            deviceLogDialog = null;
        }
    }

    /**
     * 显示通用确认弹窗
     */
    protected void showConfirmDialog(int contentTextResId, DeviceLogDialog.ButtonListener buttonListener) {
        // A fragment with no fragment manager cannot show a dialog, so the call is dropped and any
        // current dialog stays.
        if (getFragmentManager() == null) {
            return;
        }
        dismissDeviceLogDialog();
        DeviceLogDialog.Builder builder = new DeviceLogDialog.Builder(getActivity());
        // With a null buttonListener the positive button finishes the page, as the stop-flow
        // dialog's exit button does; a listener that is passed in replaces that behaviour.
        builder.setTitle(R.string.me_tools_dialog_title).setCancelable(false)
                .setMessage(contentTextResId)
                .setNegativeButton(R.string.common_cancel, new DeviceLogDialog.ButtonListener() {
                    @Override
                    public void onClick(DeviceLogDialog dialog, int which) {
                        // 关闭弹窗
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.mobile_common_go_on, buttonListener == null ? new DeviceLogDialog.ButtonListener() {
            @Override
            public void onClick(DeviceLogDialog dialog, int which) {
                // 界面退出交互
                finish();
            }
        } : buttonListener);
        deviceLogDialog = builder.build();
        deviceLogDialog.setCanceledOnTouchOutside(false);
        deviceLogDialog.show(getFragmentManager(), "deviceLogDialog");
    }

    /**
     * 显示退出流程确认弹窗
     */
    protected void showStopFlowDialog() {
        if (getFragmentManager() == null) {
            return;
        }
        dismissDeviceLogDialog();
        DeviceLogDialog.Builder builder = new DeviceLogDialog.Builder(getActivity());
        // Reached from showExitDialog and from onBackPressed when shouldConfirmExit is true; the
        // exit button finishes the page whatever the back stack holds.
        builder.setTitle(R.string.me_tools_dialog_title).setCancelable(false)
                .setMessage(R.string.me_tools_stop_flow_tip)
                .setNegativeButton(R.string.common_cancel, new DeviceLogDialog.ButtonListener() {
                    @Override
                    public void onClick(DeviceLogDialog dialog, int which) {
                        // 关闭弹窗，继续收集日志
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.device_manager_exit, new DeviceLogDialog.ButtonListener() {
            @Override
            public void onClick(DeviceLogDialog dialog, int which) {
                // 界面退出交互
                finish();
            }
        });
        deviceLogDialog = builder.build();
        deviceLogDialog.setCanceledOnTouchOutside(false);
        deviceLogDialog.show(getFragmentManager(), "deviceLogDialog");
    }

    /**
     * 显示通用消息弹窗
     */
    protected void showMessageDialog(int contentTextResId) {
        if (getFragmentManager() == null) {
            return;
        }
        dismissDeviceLogDialog();
        DeviceLogDialog.Builder builder = new DeviceLogDialog.Builder(getActivity());
        // Reached from showTipDialog; its single confirm button only closes the dialog.
        builder.setTitle(R.string.me_tools_dialog_title).setCancelable(false)
                .setMessage(contentTextResId)
                .setPositiveButton(R.string.common_confirm, new DeviceLogDialog.ButtonListener() {
                    @Override
                    public void onClick(DeviceLogDialog dialog, int which) {
                        // 关闭弹窗
                        dialog.dismiss();
                    }
                });
        deviceLogDialog = builder.build();
        deviceLogDialog.setCanceledOnTouchOutside(false);
        deviceLogDialog.show(getFragmentManager(), "deviceLogDialog");
    }

    /**
     * 标题栏点击事件
     */
    @Override
    public void onCommonTitleClick(int status) {
        // 0 为左侧返回按钮
        if (status == 0) {
            onBackPressed();
        }
    }

    /**
     * 重写返回键操作
     */
    @Override
    public boolean onBackPressed() {
        if (shouldConfirmExit()) {
            showStopFlowDialog();
        } else {
            // Without a confirmation, a back stack of two or more entries is popped one step; with
            // one entry or none the page finishes, so a count of 1 finishes instead of emptying
            // the container.
            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
        // Returns true on every branch, including when only the stop-flow dialog was shown.
        return true;
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while the page's views still exist.
        if (isInputPage()) {
            hideSoftKeyboard();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDeviceLogDialog();
    }
}
