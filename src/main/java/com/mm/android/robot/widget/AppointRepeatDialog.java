/*
 * Bottom dialog for choosing the weekdays a schedule repeats on, numbered 0 for Sunday through 6
 * for Saturday. The selection lives both in selectedDays and in the selected state of the seven
 * day views: refreshSelection redraws the views from the list, and a day tap rebuilds the list
 * from the views through getSelectedDays. The repeat-only and everyday rows rewrite the list,
 * confirm hands the current list to the listener without dismissing, and cancel dismisses without
 * notifying.
 */
package com.mm.android.robot.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.android.robot.R;

import java.util.ArrayList;
import java.util.List;

public class AppointRepeatDialog extends AlertDialog implements View.OnClickListener {

    private TextView tvSun, tvMon, tvTues, tvWed, tvThur, tvFri, tvSat;
    private TextView tvRepeatOnly, tvRepeatEveryday;
    private ImageView ivRepeatOnlySelected, ivRoomSelected;
    /**
     * An empty list means repeat only once; seven entries mean every day.
     */
    private List<Integer> selectedDays = new ArrayList<>();
    private OnRepeatConfirmListener listener;

    public AppointRepeatDialog(Context context) {
        this(context, R.style.BottomDialogTheme);
    }

    public AppointRepeatDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_appoint_repeat);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, content height, anchored to the bottom edge.
        window.setLayout(-1, -2);
        this.initViews();
        this.refreshSelection();
    }

    public void setOnRepeatConfirmListener(OnRepeatConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list rather than a copy, so the repeat-only and everyday rows later clear
     * and refill that same list until a day tap replaces it. Like refreshSelection, it needs the
     * views found in onCreate.
     */
    public void setSelectedDays(List<Integer> days) {
        this.selectedDays = days;
        this.refreshSelection();
    }

    private void initViews() {
        tvSun = findViewById(R.id.tv_week_sun);
        tvMon = findViewById(R.id.tv_week_mon);
        tvTues = findViewById(R.id.tv_week_tues);
        tvWed = findViewById(R.id.tv_week_wed);
        tvThur = findViewById(R.id.tv_week_thur);
        tvFri = findViewById(R.id.tv_week_fri);
        tvSat = findViewById(R.id.tv_week_sat);

        tvRepeatOnly = findViewById(R.id.tv_appoint_repeat_only);
        ivRepeatOnlySelected = findViewById(R.id.iv_appoint_repeat_only_selected);
        tvRepeatEveryday = findViewById(R.id.tv_appoint_repeat_everyday);
        // Despite its room id, this icon marks the everyday row.
        ivRoomSelected = findViewById(R.id.iv_appoint_room_selected);

       findViewById(R.id.tv_appoint_repeat_cancel).setOnClickListener(this);
       findViewById(R.id.tv_appoint_repeat_confirm).setOnClickListener(this);

        tvSun.setOnClickListener(this);
        tvMon.setOnClickListener(this);
        tvTues.setOnClickListener(this);
        tvWed.setOnClickListener(this);
        tvThur.setOnClickListener(this);
        tvFri.setOnClickListener(this);
        tvSat.setOnClickListener(this);

        tvRepeatOnly.setOnClickListener(this);
        tvRepeatEveryday.setOnClickListener(this);
    }

    /**
     * Clears every indicator, then sets one state. Null or empty shows the repeat-only check. A
     * size of 7 shows the everyday check and selects all days, judged by size alone, so duplicates
     * count. Otherwise each number from 0 to 6 selects its day and other numbers are ignored; for
     * [1, 3], Monday and Wednesday are selected and neither row check shows.
     */
    private void refreshSelection() {
        this.resetSelection();
        if (selectedDays == null || selectedDays.size() == 0) {
            ivRepeatOnlySelected.setVisibility(View.VISIBLE);
        } else if (selectedDays.size() == 7) {
            ivRoomSelected.setVisibility(View.VISIBLE);
            tvMon.setSelected(true);
            tvTues.setSelected(true);
            tvWed.setSelected(true);
            tvThur.setSelected(true);
            tvFri.setSelected(true);
            tvSat.setSelected(true);
            tvSun.setSelected(true);
        } else {
            for (int item :
                    selectedDays) {
                if (item == 1) {
                    tvMon.setSelected(true);
                } else if (item == 2) {
                    tvTues.setSelected(true);
                } else if (item == 3) {
                    tvWed.setSelected(true);
                } else if (item == 4) {
                    tvThur.setSelected(true);
                } else if (item == 5) {
                    tvFri.setSelected(true);
                } else if (item == 6) {
                    tvSat.setSelected(true);
                } else if (item == 0) {
                    tvSun.setSelected(true);
                }
            }
        }
    }

    private void resetSelection() {
        tvSun.setSelected(false);
        tvMon.setSelected(false);
        tvTues.setSelected(false);
        tvWed.setSelected(false);
        tvThur.setSelected(false);
        tvFri.setSelected(false);
        tvSat.setSelected(false);

        ivRepeatOnlySelected.setVisibility(View.INVISIBLE);
        ivRoomSelected.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a new list from the views each time, in ascending day order.
     */
    private List<Integer> getSelectedDays() {
        List<Integer> days = new ArrayList<>();
        if (tvSun.isSelected()) {
            days.add(0);
        }
        if (tvMon.isSelected()) {
            days.add(1);
        }
        if (tvTues.isSelected()) {
            days.add(2);
        }
        if (tvWed.isSelected()) {
            days.add(3);
        }
        if (tvThur.isSelected()) {
            days.add(4);
        }
        if (tvFri.isSelected()) {
            days.add(5);
        }
        if (tvSat.isSelected()) {
            days.add(6);
        }
        return days;
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.tv_week_sun || vid == R.id.tv_week_mon || vid == R.id.tv_week_tues
                || vid == R.id.tv_week_wed || vid == R.id.tv_week_thur || vid == R.id.tv_week_fri || vid == R.id.tv_week_sat) {
            // Toggles the tapped day, then rebuilds the list from all seven views, so selecting
            // the seventh day switches the display to the everyday row.
            view.setSelected(!view.isSelected());
            selectedDays = getSelectedDays();
            refreshSelection();
        } else if (vid == R.id.tv_appoint_repeat_only) {// reset -> "only once"
            selectedDays.clear();
            refreshSelection();
        } else if (vid == R.id.tv_appoint_repeat_everyday) {// set all days
            selectedDays.clear();
            selectedDays.add(0);
            selectedDays.add(1);
            selectedDays.add(2);
            selectedDays.add(3);
            selectedDays.add(4);
            selectedDays.add(5);
            selectedDays.add(6);
            refreshSelection();
        } else if (vid == R.id.tv_appoint_repeat_cancel) {
            dismiss();
        } else if (vid == R.id.tv_appoint_repeat_confirm) {
            if (listener != null) {
                listener.onRepeatConfirmed(selectedDays);
            }
        }
    }

    public interface OnRepeatConfirmListener {
        void onRepeatConfirmed(List<Integer> days);
    }
}
