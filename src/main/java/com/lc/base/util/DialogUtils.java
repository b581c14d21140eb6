/*
 * Builds a CommonDialog from title, message, gravity, cancelability and buttons without showing
 * it.
 */
package com.lc.base.util;

import android.app.Activity;

import com.lc.base.ButtonDialog;
import com.lc.base.view.dialog.CommonDialog;

public class DialogUtils {

    /**
     * 构建CommonDialog
     *
     * @param activity
     * @param title
     * @param content
     * @param textGravity
     * @param backTouch
     * @param actions
     * @return
     */
    public static CommonDialog buildDialog(Activity activity, String title, CharSequence content, int textGravity, boolean backTouch, ButtonDialog.DialogAction... actions) {
        // backTouch goes to setCancelable; the returned dialog is built but not shown, so the
        // caller must show it.
        CommonDialog commonDialog = CommonDialog.builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setGravity(textGravity)
                .setCancelable(backTouch)
                .setButtons(actions)
                .build();
        return commonDialog;
    }
}
