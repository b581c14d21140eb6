/*
 * Shows a DatePicker above a Confirm row. The picker starts at defaultTime, or at the current date
 * when defaultTime is zero or negative. Confirm rebuilds the picked day at midnight local time,
 * formats it through DateUtils, passes both the text and the millis to the listener, and then
 * closes.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.util.Calendar;

/** Picks a date; Confirm reports it as "yyyy-MM-dd" and as the millis of that day's start. */
public class DateSelectDialog extends Dialog {
    public interface OnDateSelectedListener {
        void onDateSelected(String selectedDateFormat, long selectedDateTimeMills);
    }

    private OnDateSelectedListener listener;

    public DateSelectDialog(Context context, long defaultTime) {
        super(context);
        Calendar c = Calendar.getInstance();
        // Zero or negative counts as no default, so the calendar keeps the current time.
        if (defaultTime > 0) {
            c.setTimeInMillis(defaultTime);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(context);
        // Calendar.MONTH is zero-based, as is DatePicker's month, so no shift is needed.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        root.addView(picker);
        TextView confirm = new TextView(context);
        confirm.setGravity(Gravity.CENTER);
        confirm.setText(R.string.common_confirm);
        confirm.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        confirm.setOnClickListener(v -> {
            Calendar d = Calendar.getInstance();
            // clear zeroes every field, so the millis are the start of the picked day; without it
            // the current time of day would carry over.
            d.clear();
            d.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            // With no listener set, Confirm only closes the dialog.
            if (listener != null) {
                listener.onDateSelected(DateUtils.format(d.getTimeInMillis(), "yyyy-MM-dd"), d.getTimeInMillis());
            }
            dismiss();
        });
        root.addView(confirm);
        setContentView(root);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
