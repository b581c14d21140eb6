package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.dialog.LCAlertDialog;

/**
 * Two-button alert dialogs: the left button cancels, the right one confirms.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /** A dialog with a title and a message. */
    public static LCAlertDialog showTitledDialog(FragmentActivity activity, int confirmRes,
                                                 LCAlertDialog.AlertButtonListener confirmListener, int cancelRes,
                                                 LCAlertDialog.AlertButtonListener cancelListener, String message,
                                                 String title, String tag) {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(activity)
                .setLeftButtonRes(cancelRes, cancelListener)
                .setRightButtonRes(confirmRes, confirmListener)
                .setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle3(title);
        }
        LCAlertDialog dialog = builder.create();
        dialog.show(activity.getSupportFragmentManager(), tag);
        return dialog;
    }

    /** A dialog with a message only. */
    public static LCAlertDialog showMessageDialog(FragmentActivity activity, int confirmRes,
                                                  LCAlertDialog.AlertButtonListener confirmListener, int cancelRes,
                                                  LCAlertDialog.AlertButtonListener cancelListener, String message,
                                                  String tag) {
        return showTitledDialog(activity, confirmRes, confirmListener, cancelRes, cancelListener, message, null, tag);
    }
}
