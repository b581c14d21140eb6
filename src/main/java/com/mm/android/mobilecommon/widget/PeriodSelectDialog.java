/*
 * Builds a vertical dialog in code from the fragment's arguments: a title, a begin time picker, an
 * end time picker and a confirm text. Confirm hands the pickers' current values to the one stored
 * listener, and with no listener it only dismisses.
 */
package com.mm.android.mobilecommon.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * Picks a period of the day: begin and end time (arguments BEGIN_HOUR, BEGIN_MINUTE, END_HOUR,
 * END_MINUTE, title commonSelectDialogTitle). Confirm reports the four values and the dialog.
 */
public class PeriodSelectDialog extends BaseDialogFragment {
    public interface PeriodSelectListener {
        void onPeriodSelected(int beginHour, int beginMinute, int endHour, int endMinute, BaseDialogFragment dialog);
    }

    /**
     * Neither sub-interface adds anything, so any of the three types can be passed to any setter.
     */
    public interface OnPeriodSelectedListener extends PeriodSelectListener {
    }

    public interface OnPeriodSelectListener extends PeriodSelectListener {
    }

    private PeriodSelectListener listener;

    /**
     * All three setters write the same field, so the last call wins.
     */
    public void setListener(PeriodSelectListener listener) { this.listener = listener; }
    public void setOnPeriodSelectedListener(PeriodSelectListener listener) { this.listener = listener; }
    public void setOnPeriodSelectListener(PeriodSelectListener listener) { this.listener = listener; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mobile_common_checks_dialog);
    }

    private TimePicker picker(int hour, int minute) {
        TimePicker p = new TimePicker(getContext());
        p.setIs24HourView(true);
        // setHour and setMinute need API level 23 or later.
        p.setHour(hour);
        p.setMinute(minute);
        return p;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When there are no arguments an empty bundle is used, so the defaults apply: an empty
        // title, a begin of 0:00 and an end of 23:59.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.mobile_common_corner_white_15);
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(args.getString("commonSelectDialogTitle", ""));
        root.addView(title);
        final TimePicker begin = picker(args.getInt("BEGIN_HOUR", 0), args.getInt("BEGIN_MINUTE", 0));
        final TimePicker end = picker(args.getInt("END_HOUR", 23), args.getInt("END_MINUTE", 59));
        root.addView(begin);
        root.addView(end);
        TextView confirm = new TextView(getContext());
        confirm.setGravity(Gravity.CENTER);
        confirm.setText(R.string.common_confirm);
        // 48 dp converted to pixels, which is 96 px at density 2.
        confirm.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read at the moment of the tap, and the end may come before the
                // begin, as in 22:00 to 6:00. With a listener the dialog stays open, and the
                // listener is handed the dialog so it can dismiss it.
                if (listener != null) {
                    listener.onPeriodSelected(begin.getHour(), begin.getMinute(), end.getHour(), end.getMinute(), PeriodSelectDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(confirm);
        return root;
    }
}
