/*
 * Lays out two NumberPicker wheels side by side, hour then minute, and sets or reads them as plain
 * ints.
 */
package com.mm.android.robot.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Picks an hour (0-23) and a minute (0-59) on two wheels; setTime takes "HH:mm".
 */
public class TimePicker extends LinearLayout {
    private final NumberPicker hour;
    private final NumberPicker minute;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hour = new NumberPicker(context);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        minute = new NumberPicker(context);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        addView(hour);
        addView(minute);
    }

    public void setTime(String time) {
        // A null value, or one without a colon, leaves both wheels as they are.
        if (time == null || !time.contains(":")) {
            return;
        }
        // "08:30" splits into "08" and "30", giving 8 and 30. Spaces around either part are
        // trimmed, and a non-numeric part throws NumberFormatException.
        String[] parts = time.split(":");
        hour.setValue(Integer.parseInt(parts[0].trim()));
        minute.setValue(Integer.parseInt(parts[1].trim()));
    }

    public int getHourOfDay() {
        return hour.getValue();
    }

    public int getMinute() {
        return minute.getValue();
    }
}
