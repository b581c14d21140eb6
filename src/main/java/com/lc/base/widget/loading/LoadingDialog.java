/*
 * Loading indicator task that either forwards to a replacement BaseTask from the
 * "/common/loadControl" service or, when none is available, shows its own non-cancelable progress
 * dialog. showLoading and showContent are meant to be paired, and the show counter keeps the
 * dialog open until each loading call has a matching content call. Error hooks forward to the
 * replacement when present and also show toasts for socket timeouts and network errors.
 */
package com.lc.base.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lc.base.R;
import com.lc.base.router.ServiceRouter;
import com.lc.base.service.LoadControlService;
import com.lc.base.util.LogUtils;
import com.lc.btl.base.BaseTask;
import com.lc.btl.base.DoubleClickListener;
import com.lc.stl.http.HttpResult;

/**
 * Loading加载对话框
 */
public class LoadingDialog extends BaseTask {

    private Dialog dialog;
    private TextView messageView;
    /**
     * Counts showLoading() calls against showContent() calls. The dialog closes only when the count drops to
     * zero or below.
     */
    private int showCount;


    /**
     * When non-null, dialog and messageView stay null and loading calls go here instead.
     */
    private BaseTask delegate;

    private LoadingDialog(Activity activity) {
        LoadControlService loadControlService = ServiceRouter.getInstance().getService("/common/loadControl");
        if (loadControlService != null) {
            delegate = loadControlService.createLoadingDialog(activity);

            if (delegate != null) {
                return;
            }
        }

        // Built only when no replacement task exists; showLoading later resets cancelability from
        // isBusy().
        dialog = new Dialog(activity, R.style.LoadingDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(null);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
        view.setTag(System.currentTimeMillis());
        messageView = view.findViewById(R.id.message);
        // A double tap on the content cancels the running task while it is busy.
        view.setOnTouchListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (isBusy() && taskAction != null) {
                    taskAction.cancel();
                }
            }
        });
        dialog.setContentView(view);


    }

    private void increaseShowCount() {
        showCount++;
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }


    /**
     * Walks the ContextWrapper chain to the Activity behind the dialog; a missing dialog or no
     * Activity in the chain counts as finishing, so the dialog is not shown.
     */
    private boolean isHostFinishing() {
        if (dialog != null) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity)
                    && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing();
            } else {
                return true;
            }
        }
        return true;
    }


    private void decreaseShowCount() {
        showCount--;
    }

    @Override
    public void showContent() {
        // Decrements before the check. With nested shows, only the last matching showContent closes
        // the dialog.
        decreaseShowCount();
        // Worked count: two showLoading calls give 2; the first showContent leaves 1 and keeps the
        // dialog, the second reaches 0 and dismisses it.
        if (delegate != null && showCount <= 0) {
            delegate.showContent();
            return;
        }
        if (dialog != null && dialog.isShowing() && showCount <= 0) {
            dialog.dismiss();
        }
    }

    // 这是一个hook
    @Override
    public void showError(String msg, Object data) {
        if (delegate != null) {
            delegate.showError(msg, data);
        }

        //Socket超时
        if (msg != null && msg.contains("SocketTimeoutException")) {
            // Shown in addition to any forwarding above, whenever the message names a socket
            // timeout.
            LogUtils.logInt(R.string.global_base_toast_socket_time_out);
        }
    }


    // 这是一个hook
    @Override
    public boolean isEmptyResult(HttpResult error) {
        if (delegate != null) {
            return delegate.isEmptyResult(error);
        }


        // Without a replacement task no result is treated as empty.
        return false;
    }

    @Override
    public void showLoading() {
        increaseShowCount();
        if (delegate != null) {
            delegate.setLoadingText(getLoadingMsg());
            delegate.showLoading();
            return;
        }
        messageView.setText(getLoadingMsg());
        dialog.setCancelable(isBusy());
        if (!isHostFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void showNetworkError(Throwable error) {
        if (delegate != null) {
            delegate.showNetworkError(error);
        }
        // Like the socket toast, this runs whether or not the error was forwarded.
        LogUtils.logInt(R.string.global_base_toast_network_error);
    }


}
