/*
 * Builds four number pickers in one row above a confirm button, seeds them from the text through
 * parse, and formats them back with getTime when OK is tapped. The dialog is shown at the end of
 * the constructor, so a listener set afterwards still works, because the click handler reads the
 * field only when tapped. With no listener, OK only closes the dialog.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mm.android.devicemodule.R;

import java.util.Locale;

/**
 * Picks a summer-time instant in the date form "MM-dd HH:mm", starting from the given text; OK hands
 * the picked time to the listener.
 * It shows itself as it is made: the summer-time page builds it, then sets its title and listener.
 */
public class DateTimePickerDialog extends Dialog {
    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    /**
     * Index 0 to 3 hold month, day, hour and minute, and setTime, getTime and the constructor's
     * min and max arrays all follow this order.
     */
    private final NumberPicker[] pickers = new NumberPicker[4];
    private OnTimeSelectedListener listener;

    public DateTimePickerDialog(Context context, String time) {
        super(context);
        int[] max = {12, 31, 23, 59};
        int[] min = {1, 1, 0, 0};
        int[] start = parse(time);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setMinValue(min[i]);
            pickers[i].setMaxValue(max[i]);
            // Parsed values out of range are pinned to the picker's bounds, so "13-40 25:61"
            // starts at 12, 31, 23, 59.
            pickers[i].setValue(Math.max(min[i], Math.min(max[i], start[i])));
            row.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(row);
        Button ok = new Button(context);
        ok.setId(R.id.picker_confirm);
        ok.setText(R.string.common_confirm);
        ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSelected(getTime());
            }
            dismiss();
        });
        content.addView(ok);
        setContentView(content);
        show();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /** Sets the picked month, day, hour and minute. */
    public void setTime(int month, int day, int hour, int minute) {
        pickers[0].setValue(month);
        pickers[1].setValue(day);
        pickers[2].setValue(hour);
        pickers[3].setValue(minute);
    }

    public String getTime() {
        // Locale.US keeps the digits ASCII, and each field is zero-padded to two places, so month
        // 3, day 9, hour 2, minute 0 gives "03-09 02:00".
        return String.format(Locale.US, "%02d-%02d %02d:%02d", pickers[0].getValue(), pickers[1].getValue(),
                pickers[2].getValue(), pickers[3].getValue());
    }

    private static int[] parse(String time) {
        int[] values = {1, 1, 0, 0};
        // The trailing .* lets longer text such as seconds follow; null, or any text that does not
        // start in this shape, keeps the default 01-01 00:00.
        if (time != null && time.matches("\\d{2}-\\d{2} \\d{2}:\\d{2}.*")) {
            values[0] = Integer.parseInt(time.substring(0, 2));
            values[1] = Integer.parseInt(time.substring(3, 5));
            values[2] = Integer.parseInt(time.substring(6, 8));
            values[3] = Integer.parseInt(time.substring(9, 11));
        }
        return values;
    }
}
