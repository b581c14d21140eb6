/*
 * Shows a DatePicker and a 24-hour TimePicker above a Confirm row. Both pickers start at
 * defaultTime, or at the current time when defaultTime is zero or negative. Confirm builds the
 * picked local date and time at the whole minute and formats it with
 * TimeFormatUtils.formatWeekDate. It passes both the text and the millis to the listener, then
 * dismisses.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.utils.TimeFormatUtils;

import java.util.Calendar;

/** Picks a day and time of the year; Confirm reports it as "MM-dd EEE HH:mm" and in millis. */
public class WeekDateSelectDialog extends Dialog {
    public interface OnWeekDateSelectedListener {
        void onWeekDateSelected(String weekDateFormat, long weekDateTimeMills);
    }

    private OnWeekDateSelectedListener listener;

    public WeekDateSelectDialog(Context context, String title, long defaultTime) {
        super(context);
        // The given title is set on the dialog itself.
        setTitle(title);
        Calendar c = Calendar.getInstance();
        // Zero or negative counts as no default, so both pickers start at the current time.
        if (defaultTime > 0) {
            c.setTimeInMillis(defaultTime);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker date = new DatePicker(context);
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        final TimePicker time = new TimePicker(context);
        // With the 24-hour view, hours 0 to 23 map straight from HOUR_OF_DAY.
        time.setIs24HourView(true);
        time.setHour(c.get(Calendar.HOUR_OF_DAY));
        time.setMinute(c.get(Calendar.MINUTE));
        root.addView(date);
        root.addView(time);
        TextView confirm = new TextView(context);
        confirm.setGravity(Gravity.CENTER);
        confirm.setText(R.string.common_confirm);
        confirm.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        confirm.setOnClickListener(v -> {
            Calendar d = Calendar.getInstance();
            // clear zeroes seconds and milliseconds, so the millis land exactly on the picked
            // minute; without it the current seconds would carry over.
            d.clear();
            // The month stays zero-based from the DatePicker, which matches Calendar.
            d.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute());
            if (listener != null) {
                listener.onWeekDateSelected(TimeFormatUtils.formatWeekDate(d.getTimeInMillis()), d.getTimeInMillis());
            }
            dismiss();
        });
        root.addView(confirm);
        setContentView(root);
    }

    public void setOnWeekDateSelectedListener(OnWeekDateSelectedListener listener) {
        this.listener = listener;
    }
}
