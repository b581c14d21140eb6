package com.mm.android.mobilecommon.utils;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.dialog.LCAlertDialog;

/** Dialog state of a screen, and a one-button confirm dialog with given texts. */
public class DialogHelper {
    /** A dialog fragment of the activity is showing. */
    public static boolean isDialogShowing(FragmentActivity activity) {
        if (activity == null) {
            return false;
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Title, message and a confirm button that runs the listener. */
    public static LCAlertDialog showConfirmDialog(Context context, LCAlertDialog.AlertButtonListener listener,
                                                  String title, String message, String confirmText, boolean cancelable) {
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            return null;
        }
        LCAlertDialog dialog = new LCAlertDialog.Builder(context).setTitle3(title).setMessage(message)
                .setRightButton(confirmText, listener).setCancelable(cancelable).create();
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "DialogHelper");
        return dialog;
    }
}
