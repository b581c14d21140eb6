/*
 * Shows a dialog with a scrollable message and two buttons, built from its own layout in
 * onCreateDialog. A click on either button is passed to the registered ButtonClickListener as 1
 * for left or 2 for right, and then the dialog closes. onDismiss forwards to an optional dismiss
 * listener after the base class handles it.
 */
package com.mm.android.mine.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mm.android.mine.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

public class UserExperienceDialog extends BaseDialogFragment implements OnClickListener {
    private TextView messageText, leftButton, rightButton;
    private ButtonClickListener clickListener;
    private OnDismissListener dismissListener;

    public interface ButtonClickListener {
        /**
         * 按钮点击
         *
         * @param button     弹窗
         * @param buttonType 1：左侧按钮，2：右侧按钮
         */
        void onButtonClick(UserExperienceDialog button, int buttonType);
    }


    private void initViews(View view) {
        messageText = (TextView) view.findViewById(R.id.tv_message);
        leftButton = (TextView) view.findViewById(R.id.tv_left_btn);
        rightButton = (TextView) view.findViewById(R.id.tv_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Lets a long message scroll inside its TextView instead of growing the dialog.
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // With no listener set, clicks return early and the dialog stays open.
        if (clickListener == null) {
            return;
        }
        if (viewId == R.id.tv_right_btn) {
            clickListener.onButtonClick(this, 2);
        } else if (viewId == R.id.tv_left_btn) {
            clickListener.onButtonClick(this, 1);
        }
        // Uses dismissAllowingStateLoss so a dismiss after the host saved its state does not
        // throw.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.checks_dialog);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view is attached by setContentView on the
        // Dialog.
        View layout = inflater.inflate(R.layout.user_experience_dialog_layout, null, false);

        initViews(layout);

        dialog.setContentView(layout);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setButtonClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
