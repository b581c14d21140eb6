/*
 * Five number pickers hold indexes. The first three index MONTHS, WEEKS and DAYS and show those
 * entries; the last two are hour and minute as plain numbers. parse turns the text into these
 * indexes and getTime turns them back into text. OK sends that text to the listener and closes the
 * dialog, which is already shown when the constructor returns.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mm.android.devicemodule.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Picks a summer-time instant in the week form "Mar 2nd Sun 00:00" (month, week of the month,
 * weekday, hour, minute), starting from the given text; OK hands the picked time to the listener.
 * It shows itself as it is made: the summer-time page builds it, then sets its title and listener.
 */
public class WeekTimePickerDialog extends Dialog {
    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private static final String[] WEEKS = {"1st", "2nd", "3rd", "4th", "Last"};
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final NumberPicker[] pickers = new NumberPicker[5];
    private OnTimeSelectedListener listener;

    public WeekTimePickerDialog(Context context, String time) {
        super(context);
        String[][] names = {MONTHS, WEEKS, DAYS, null, null};
        // Each maximum is the last index of its name array (12, 5 and 7 entries), as
        // setDisplayedValues with minimum 0 requires; hour and minute have no names.
        int[] max = {11, 4, 6, 23, 59};
        int[] start = parse(time);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setMinValue(0);
            pickers[i].setMaxValue(max[i]);
            pickers[i].setDisplayedValues(names[i]);
            // Only the upper bound is applied, because parse never yields a negative index; an
            // hour of 30 starts at 23.
            pickers[i].setValue(Math.min(max[i], start[i]));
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

    public String getTime() {
        return String.format(Locale.US, "%s %s %s %02d:%02d", MONTHS[pickers[0].getValue()], WEEKS[pickers[1].getValue()],
                DAYS[pickers[2].getValue()], pickers[3].getValue(), pickers[4].getValue());
    }

    private static int[] parse(String time) {
        int[] values = {0, 0, 0, 0, 0};
        // Splitting on spaces and the colon turns "Mar 2nd Sun 00:00" into Mar, 2nd, Sun, 00, 00,
        // which map to 2, 1, 0, 0, 0.
        String[] parts = time == null ? new String[0] : time.trim().split("[ :]");
        if (parts.length >= 5) {
            // Names are matched exactly, case included. An unknown name gives indexOf -1, which is
            // raised to 0, so it falls back to the first entry. Text with fewer than five parts
            // leaves "Jan 1st Sun 00:00".
            values[0] = Math.max(0, Arrays.asList(MONTHS).indexOf(parts[0]));
            values[1] = Math.max(0, Arrays.asList(WEEKS).indexOf(parts[1]));
            values[2] = Math.max(0, Arrays.asList(DAYS).indexOf(parts[2]));
            values[3] = parts[3].matches("\\d+") ? Integer.parseInt(parts[3]) : 0;
            values[4] = parts[4].matches("\\d+") ? Integer.parseInt(parts[4]) : 0;
        }
        return values;
    }
}
