/*
 * Shows a bottom-anchored time picker and reports the chosen hour and minute as a string to a
 * registered listener. onCreate inflates the layout, docks the window to the bottom at full width
 * and wires the cancel and confirm views. setTime and the confirm path therefore depend on
 * onCreate having run.
 */
package com.mm.android.robot.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mm.android.robot.R;
import com.mm.android.robot.widget.wheelview.TimePicker;

public class AppointTimeDialog extends androidx.appcompat.app.AlertDialog implements View.OnClickListener {

    private TimePicker timePicker;

    private AppointTimeListener listener;

    public AppointTimeDialog(Context context) {
        // Defaults to the bottom-sheet dialog style.
        this(context, R.style.BottomDialogTheme);
    }

    public AppointTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initViews() {
        timePicker = (TimePicker) findViewById(R.id.tp_appoint_time);

        findViewById(R.id.tv_appoint_time_cancel).setOnClickListener(this);
        findViewById(R.id.tv_appoint_time_confirm).setOnClickListener(this);
    }

    public void setAppointListener(AppointTimeListener listener) {
        this.listener = listener;
    }

    /**
     * timePicker is assigned only in initViews, which runs from onCreate, so call this after the
     * dialog has been created.
     */
    public void setTime(String time) {
        timePicker.setTime(time);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_appoint_time_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_appoint_time_confirm) {
            // Hour and minute are joined with a colon and no padding is added here. Confirm leaves
            // the dialog open; only cancel dismisses it.
            String time = timePicker.getHourOfDay() + ":" + timePicker.getMinute();
            if (listener != null) {
                listener.onTimeSelected(time);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_appoint_time);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public interface AppointTimeListener {
        void onTimeSelected(String time);
    }
}
