/*
 * Lists the valid-time choices as rows and marks the one passed in the arguments. A tap reports
 * the chosen value, with the dialog itself, to the listener and then dismisses.
 */
package com.mm.android.blelockmodule.view.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * Picks how long a key stays valid: permanent (-1) or a number of days. The current choice comes
 * in the arguments under "VALIDE_TIME".
 */
public class ValidTimeSelectDialog extends BaseDialogFragment {
    /**
     * -1 means permanent; the other values are day counts, shown as the number followed by the day
     * text, so 30 reads as "30" plus that string.
     */
    static final int[] CHOICES = {-1, 1, 7, 30, 90, 365};

    public interface ValidTimeSelectListener {
        void onValidTimeSelected(int value, BaseDialogFragment dialog);
    }

    private ValidTimeSelectListener listener;

    public void setListener(ValidTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        // With no arguments, or no "VALIDE_TIME" entry, the current value is -1, so the permanent
        // row is marked.
        int current = getArguments() == null ? -1 : getArguments().getInt("VALIDE_TIME", -1);
        for (final int value : CHOICES) {
            TextView row = new TextView(getActivity());
            row.setPadding(48, 32, 48, 32);
            row.setText(value == -1 ? getString(R.string.device_manager_key_valid_time_permanent)
                    : value + getString(R.string.device_manager_day));
            row.setSelected(value == current);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it gets the dialog while it is still
                    // showing; without a listener a tap only closes the dialog.
                    if (listener != null) {
                        listener.onValidTimeSelected(value, ValidTimeSelectDialog.this);
                    }
                    dismiss();
                }
            });
            list.addView(row);
        }
        return list;
    }
}
