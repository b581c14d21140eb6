/*
 * Shows an error reminder dialog built from dispatched parameters. handle needs the parameter, its
 * data and the activity. It then builds the dialog on the UI thread with the inner title and
 * content, passing a flag that is true only for level 0. There is one button per btnList entry,
 * and each button's canPerform runs the route at the same index on the top activity.
 */
package com.mm.android.react.execute.app;

import android.app.Activity;

import com.lc.base.ButtonDialog;
import com.lc.base.util.ActivityStack;
import com.lc.base.util.DialogUtils;
import com.lc.btl.common.dialog.DialogContext;
import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.dispatch.util.ActionHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.ErrorReminderParams;

public class AlertErrorDialogExecute extends BaseProtocolHandler<ErrorReminderParams> {
    public AlertErrorDialogExecute() {
    }

    /**
     * Returns null when there is no inner data or no button list; otherwise the buttons keep the
     * order of btnList.
     */
    private ButtonDialog.DialogAction[] buildButtons(final ErrorReminderParams.Inner info) {
        if (info != null && info.btnList != null) {
            ButtonDialog.DialogAction[] buttons = new ButtonDialog.DialogAction[info.btnList.length];

            for(int i = 0; i < info.btnList.length; ++i) {
                // Each anonymous button captures its own final copy of the loop position, which it
                // uses for both its label and its route.
                final int index = i;
                buttons[i] = new ButtonDialog.DialogAction() {
                    @Override
                    public String getText() {
                        return info.btnList[index];
                    }

                    @Override
                    public boolean canPerform(DialogContext dialog) {
                        // routeList may be shorter than btnList or absent; a button with no
                        // matching route runs nothing but still returns its level-based result.
                        if (info.routeList != null && index >= 0 && index < info.routeList.length) {
                            ActionHelper.doAction(ActivityStack.getTopActivity(), info.routeList[index]);
                        }

                        // Level 2 makes canPerform return false and any other level true; for
                        // example, level 1 yields true.
                        return info.level == 2?false:true;
                    }
                };
            }

            return buttons;
        } else {
            return null;
        }
    }

    @Override
    public void handle(final Activity activity, NoOpCallback callback, ErrorReminderParams param){
        if (param != null && param.getData() != null && activity != null) {
            LogUtils.debug("AlertErrorDialogExecute ", "param == " + param.toString());
            final ErrorReminderParams.Inner inner = param.getData();
            if (inner != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.buildDialog(activity, inner.title, inner.content, 80, inner.level == 0, AlertErrorDialogExecute.this.buildButtons(inner));
                    }
                });
            }

        }
    }
}
