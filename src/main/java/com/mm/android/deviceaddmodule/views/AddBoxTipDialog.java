/*
 * Shows a tip dialog with a "not show" checkbox and a close control. The checkbox starts from the
 * stored "show_add_box_tip" preference. Pressing close writes the checkbox state back to that
 * preference and then dismisses. Every dismissal, by close or any other route, is forwarded to an
 * optional listener set through setOnDismissListener.
 */
package com.mm.android.deviceaddmodule.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.PreferenceHelper;

public class AddBoxTipDialog extends BaseDialogFragment {
    private PreferenceHelper preferences = null;
    private CheckBox notShowCheckBox = null;
    private TextView closeView = null;

    private DialogInterface.OnDismissListener dismissListener;

    private void initView(View view) {
        preferences = PreferenceHelper.getInstance(getActivity());
        notShowCheckBox = view.findViewById(R.id.not_show);
        closeView = view.findViewById(R.id.close);

        // Seeds the checkbox from the stored flag, so a saved choice reappears the next time the
        // tip is shown.
        notShowCheckBox.setChecked(preferences.getBoolean("show_add_box_tip"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches store the checkbox's current state, so after close the preference
                // always equals it. Dismissing by any other route leaves the preference unchanged.
                if (notShowCheckBox.isChecked()) {
                    preferences.putBoolean("show_add_box_tip", true);
                } else {
                    preferences.putBoolean("show_add_box_tip", false);
                }

                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.checks_dialog);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its root layout_* attributes are not applied.
        // initView fills the fields from this view before it becomes the dialog content.
        View dialogView = inflater.inflate(R.layout.box_add_tip, null, false);
        initView(dialogView);
        dialog.setContentView(dialogView);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    /**
     * Passing null removes the callback; the listener is read only when a dismissal happens.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }
}
