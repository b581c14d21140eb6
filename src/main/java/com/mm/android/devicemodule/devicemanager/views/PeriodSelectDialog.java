package com.mm.android.devicemodule.devicemanager.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * Picks a daily time span: begin and end hour and minute ("BEGIN_HOUR", "BEGIN_MINUTE", "END_HOUR",
 * "END_MINUTE" arguments, title in "commonSelectDialogTitle"). Confirm hands the span to the
 * listener, which dismisses the dialog once it takes it.
 */
public class PeriodSelectDialog extends BaseDialogFragment {
    public interface PeriodSelectListener {
        void onPeriodSelected(int bHour, int bMin, int eHour, int eMin, BaseDialogFragment dialog);
    }

    private static final String[] KEYS = {"BEGIN_HOUR", "BEGIN_MINUTE", "END_HOUR", "END_MINUTE"};
    private final NumberPicker[] pickers = new NumberPicker[4];
    private PeriodSelectListener listener;

    public void setPeriodSelectListener(PeriodSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView title = new TextView(getActivity());
        title.setText(args.getString("commonSelectDialogTitle", ""));
        content.addView(title);
        LinearLayout row = new LinearLayout(getActivity());
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPicker(getActivity());
            pickers[i].setMinValue(0);
            pickers[i].setMaxValue(i % 2 == 0 ? 23 : 59);
            pickers[i].setValue(args.getInt(KEYS[i], 0));
            row.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(row);
        TextView confirm = new TextView(getActivity());
        confirm.setId(R.id.picker_confirm);
        confirm.setText(R.string.common_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPeriodSelected(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue(), pickers[3].getValue(), PeriodSelectDialog.this);
                }
            }
        });
        content.addView(confirm);
        return content;
    }
}
