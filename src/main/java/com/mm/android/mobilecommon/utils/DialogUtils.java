package com.mm.android.mobilecommon.utils;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;

/** The app's two-button confirm dialogs: Cancel closes, the right button runs the listener. */
public class DialogUtils {
    private static LCAlertDialog show(FragmentActivity activity, LCAlertDialog.Builder builder, int rightRes,
                                      LCAlertDialog.AlertButtonListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        LCAlertDialog dialog = builder.setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(rightRes, listener).create();
        dialog.show(activity.getSupportFragmentManager(), "DialogUtils");
        return dialog;
    }

    /** A dialog titled with the text, confirmed by the right button. */
    public static LCAlertDialog showTitledDialog(FragmentActivity activity, int titleRes, LCAlertDialog.AlertButtonListener listener) {
        return activity == null ? null : show(activity, new LCAlertDialog.Builder(activity).setTitleRes(titleRes), R.string.common_confirm, listener);
    }

    /** A dialog with the text as message. */
    public static LCAlertDialog showMessageDialog(FragmentActivity activity, int messageRes, LCAlertDialog.AlertButtonListener listener) {
        return activity == null ? null : show(activity, new LCAlertDialog.Builder(activity).setMessageRes(messageRes), R.string.common_confirm, listener);
    }

    public static LCAlertDialog showConfirmDialog(FragmentActivity activity, int messageRes, LCAlertDialog.AlertButtonListener listener) {
        return showMessageDialog(activity, messageRes, listener);
    }

    /** A dialog whose right button carries the text (e.g. "Go to settings"). */
    public static LCAlertDialog showAlertDialog(FragmentActivity activity, int buttonRes, LCAlertDialog.AlertButtonListener listener) {
        return activity == null ? null : show(activity, new LCAlertDialog.Builder(activity).setMessageRes(R.string.common_permission_request), buttonRes, listener);
    }

    /** A dialog with a title and a message; the left button cancels, the right one confirms. */
    public static LCAlertDialog showTitledDialog(FragmentActivity activity, int confirmRes,
                                                 LCAlertDialog.AlertButtonListener confirmListener, int cancelRes,
                                                 LCAlertDialog.AlertButtonListener cancelListener, String message,
                                                 String title, String tag) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(activity)
                .setLeftButtonRes(cancelRes, cancelListener)
                .setRightButtonRes(confirmRes, confirmListener)
                .setMessage(message);
        if (title != null && !title.isEmpty()) {
            builder.setTitle3(title);
        }
        LCAlertDialog dialog = builder.create();
        dialog.show(activity.getSupportFragmentManager(), tag);
        return dialog;
    }

    /** A dialog with a title and a message, asking to confirm (the right button). */
    public static LCAlertDialog showConfirmDialog(FragmentActivity activity, int confirmRes,
                                                  LCAlertDialog.AlertButtonListener confirmListener, int cancelRes,
                                                  LCAlertDialog.AlertButtonListener cancelListener, String message,
                                                  String title, String tag) {
        return showTitledDialog(activity, confirmRes, confirmListener, cancelRes, cancelListener, message, title, tag);
    }

    /** A dialog with a title and a message whose right button carries the text (e.g. "Go to settings"). */
    public static LCAlertDialog showAlertDialog(FragmentActivity activity, int buttonRes,
                                                LCAlertDialog.AlertButtonListener buttonListener, int cancelRes,
                                                LCAlertDialog.AlertButtonListener cancelListener, String message,
                                                String title, String tag) {
        return showTitledDialog(activity, buttonRes, buttonListener, cancelRes, cancelListener, message, title, tag);
    }

    /** A dialog with a message only; the left button cancels, the right one confirms. */
    public static LCAlertDialog showMessageDialog(FragmentActivity activity, int confirmRes,
                                                  LCAlertDialog.AlertButtonListener confirmListener, int cancelRes,
                                                  LCAlertDialog.AlertButtonListener cancelListener, String message,
                                                  String tag) {
        return showTitledDialog(activity, confirmRes, confirmListener, cancelRes, cancelListener, message, null, tag);
    }
}
