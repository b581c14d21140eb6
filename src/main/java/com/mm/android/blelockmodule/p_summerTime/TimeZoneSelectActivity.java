/*
 * Lets the user pick the start and end of a summer-time rule, either as a plain month-day time or
 * as a week-based date, and returns both to the caller. launch stores the initial values in the
 * static startTime and endTime, which the dialogs and the save handler then read and overwrite.
 * Picking a value, switching mode or falling back to the defaults enables the save button, and
 * that enabled state doubles as the "has unsaved changes" flag that back and exit check. Saving
 * rejects rules whose two times are an hour or less apart; otherwise it posts the texts and
 * millisecond values on EventBus and finishes.
 */
package com.mm.android.blelockmodule.p_summerTime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.DateSelectDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.WeekDateSelectDialog;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.TimeFormatUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.textview.CommStyleTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 夏令时规则选择
 */
public class TimeZoneSelectActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Starts disabled in initViews; whether it is enabled is also what canExit reads to decide if
     * there are unsaved changes.
     */
    CommStyleTextView btnSave;
    TextView tvStartTime;
    TextView tvEndTime;
    /**
     * 0:正常时间 1:星期
     */
    int dateCheckStyle = 0;
    DateSelectDialog dateDialog;
    WeekDateSelectDialog weekDialog;
    /**
     * Static so that launch can set the values before the activity instance exists; they are
     * shared by every instance of this activity and stay set after it finishes.
     */
    static long startTime;
    static long endTime;
    ImageView ivDateCheck;
    ImageView ivWeekCheck;

    /**
     * Both values must be set here before the activity starts, because initViews reads them to
     * choose between showing them and using the defaults.
     */
    public static void launch(Activity activity, long startLong, long endLong) {
        LogUtils.log("launch - startTime: " + startLong + " endTime: " + endLong);
        startTime = startLong;
        endTime = endLong;
        activity.startActivity(new Intent(activity, TimeZoneSelectActivity.class));
    }

    /**
     * Shows exactly one of the two check marks, chosen by dateCheckStyle.
     */
    void setDateCheck() {
        LogUtils.log("setDateCheck - curDateStyle: " + dateCheckStyle);
        if (dateCheckStyle == 0) {
            ivWeekCheck.setVisibility(View.GONE);
            ivDateCheck.setVisibility(View.VISIBLE);
        } else {
            ivDateCheck.setVisibility(View.GONE);
            ivWeekCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * type 0 edits the start time and any other value edits the end time; the dialog opens on the
     * current value of that field.
     */
    void showDateDialog(final int type) {
        // Closes any dialog that is still open so that only one date dialog is tracked at a time.
        dismissDateDialog();
        int titleRes;
        long defaultTimeLong;
        if (type == 0) {
            titleRes = R.string.device_manager_start_time;
            defaultTimeLong = startTime;
        } else {
            titleRes = R.string.mobile_common_end_time;
            defaultTimeLong = endTime;
        }
        dateDialog = new DateSelectDialog(this, defaultTimeLong);
        dateDialog.setTitle(titleRes);
        dateDialog.setOnDateSelectedListener(new DateSelectDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String selectedDateFormat, long selectedDateTimeMills) {
                LogUtils.log("DateSelectDialog - type: " + type + " time: " + selectedDateFormat + " timeMs: " + selectedDateTimeMills);
                // An empty selection is ignored, so neither the stored time nor the save state
                // changes.
                if (TextUtils.isEmpty(selectedDateFormat)) {
                    return;
                }
                if (type == 0) {
                    startTime = selectedDateTimeMills;
                    tvStartTime.setText(selectedDateFormat);
                } else {
                    endTime = selectedDateTimeMills;
                    tvEndTime.setText(selectedDateFormat);
                }
                btnSave.setEnabled(true);
            }
        });
        dateDialog.show();
    }

    void dismissDateDialog() {
        if (dateDialog != null) {
            dateDialog.dismiss();
        }
        dateDialog = null;
    }

    /**
     * Same flow as showDateDialog but for week-based dates; here the title is passed as a resolved
     * string, not a resource id.
     */
    void showWeekDialog(final int type) {
        dismissWeekDialog();
        String titleString;
        long defaultTimeLong;
        if (type == 0) {
            titleString = getString(R.string.device_manager_start_time);
            defaultTimeLong = startTime;
        } else {
            titleString = getString(R.string.mobile_common_end_time);
            defaultTimeLong = endTime;
        }
        weekDialog = new WeekDateSelectDialog(this, titleString, defaultTimeLong);
        weekDialog.setOnWeekDateSelectedListener(new WeekDateSelectDialog.OnWeekDateSelectedListener() {
            @Override
            public void onWeekDateSelected(String weekDateFormat, long weekDateTimeMills) {
                LogUtils.log("weekDateSelectDialog - type: " + type + " weekDate: " + weekDateFormat + " timeMs: " + weekDateTimeMills);
                if (TextUtils.isEmpty(weekDateFormat)) {
                    return;
                }
                if (type == 0) {
                    startTime = weekDateTimeMills;
                    tvStartTime.setText(weekDateFormat);
                } else {
                    endTime = weekDateTimeMills;
                    tvEndTime.setText(weekDateFormat);
                }
                btnSave.setEnabled(true);
            }
        });
        weekDialog.show();
    }

    void dismissWeekDialog() {
        if (weekDialog != null) {
            weekDialog.dismiss();
        }
        weekDialog = null;
    }

    /**
     * Reformats both stored times in the current style, so switching modes keeps the same instants
     * and changes only how they are shown.
     */
    void setDateText() {
        if (dateCheckStyle == 0) {
            tvStartTime.setText(TimeFormatUtils.formatDate(startTime));
            tvEndTime.setText(TimeFormatUtils.formatDate(endTime));
        } else {
            tvStartTime.setText(TimeFormatUtils.formatWeekDate(startTime));
            tvEndTime.setText(TimeFormatUtils.formatWeekDate(endTime));
        }
    }

    /**
     * The save handler parses the displayed text, not the stored millisecond value, so the label
     * and the stored time must stay in step.
     */
    String getEndTimeText() {
        return tvEndTime.getText().toString();
    }

    String getStartTimeText() {
        return tvStartTime.getText().toString();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while there are unsaved changes; canExit shows the confirmation dialog
        // in that case.
        if (!canExit()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            if (canExit()) {
                finish();
            }
        } else if (id == R.id.btnSave) {
            //eg:03-12 02:00
            long startTimeFull = DateUtils.parseTimeNoYear(getStartTimeText() + ":00");
            long endTimeFull = DateUtils.parseTimeNoYear(getEndTimeText() + ":00");
            // The absolute difference means the order of start and end does not matter. For
            // example, 03-12 02:00 and 03-12 03:00 give 3,600,000 ms, which is still rejected.
            long timeDifference = Math.abs(endTimeFull - startTimeFull);
            boolean isTimeDifferenceLessThanOneHour = (timeDifference <= 3600000);
            LogUtils.log("TimeZoneSelectActivity - btnSave - startTimeNoYear: " + startTimeFull + " " +
                    "endTimeNoYear: " + endTimeFull + " timeDiff: " + timeDifference + " isLessOneH: " + isTimeDifferenceLessThanOneHour);
            if (isTimeDifferenceLessThanOneHour) {
                showToastInfo(R.string.device_manager_summer_time_rule);
            } else {
                // The array holds the start text, end text, start millis and end millis in that
                // order, under result code 5801, for the subscriber to read back by position.
                EventBus.getDefault().post(new ResultEvent<>(5801, new String[]{
                        getStartTimeText(), getEndTimeText(),
                        String.valueOf(startTime), String.valueOf(endTime)}));
                finish();
            }
        } else if (id == R.id.layoutDateCheck) {
            // Switching mode counts as a change, so save is enabled even when the same mode is
            // tapped again.
            dateCheckStyle = 0;
            btnSave.setEnabled(true);
            setDateCheck();
            setDateText();
        } else if (id == R.id.layoutWeekCheck) {
            dateCheckStyle = 1;
            btnSave.setEnabled(true);
            setDateCheck();
            setDateText();
        } else if (id == R.id.layoutStartTime) {
            // The picker matches the current mode, so a value chosen here is always shown in the
            // style setDateText would use.
            if (dateCheckStyle == 0) {
                showDateDialog(0);
            } else {
                showWeekDialog(0);
            }
        } else if (id == R.id.layoutEndTime) {
            if (dateCheckStyle == 0) {
                showDateDialog(1);
            } else {
                showWeekDialog(1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.c54));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_time_zone_select);
        initData();
        initViews();
    }

    @SuppressLint("SetTextI18n")
    void initViews() {
        ImageView backBtn = findViewById(R.id.btnBack);
        btnSave = findViewById(R.id.btnSave);
        backBtn.setOnClickListener(this);
        btnSave.setEnabled(false);
        btnSave.setOnClickListener(this);
        FrameLayout layoutDateCheck = findViewById(R.id.layoutDateCheck);
        FrameLayout layoutWeekCheck = findViewById(R.id.layoutWeekCheck);
        ivDateCheck = findViewById(R.id.ivDateCheck);
        ivWeekCheck = findViewById(R.id.ivWeekCheck);
        layoutDateCheck.setOnClickListener(this);
        layoutWeekCheck.setOnClickListener(this);
        LinearLayout layoutStartTime = findViewById(R.id.layoutStartTime);
        LinearLayout layoutEndTime = findViewById(R.id.layoutEndTime);
        tvStartTime = findViewById(R.id.tvStartTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        layoutStartTime.setOnClickListener(this);
        layoutEndTime.setOnClickListener(this);
        // Values below 1 from launch are treated as unset.
        if (startTime >= 1L && endTime >= 1L) {
            setDateCheck();
            setDateText();
        } else {
            // Defaults are 03-01 00:00 to 11-01 00:00 with no year, shown as literal text and
            // parsed for the stored millis; save is enabled so that leaving without saving them
            // still asks for confirmation.
            dateCheckStyle = 0;
            //年无关配置
            startTime = TimeFormatUtils.parseDate("03-01 00:00");
            endTime = TimeFormatUtils.parseDate("11-01 00:00");
            setDateCheck();
            tvStartTime.setText("03-01 00:00");
            tvEndTime.setText("11-01 00:00");
            btnSave.setEnabled(true);
        }
    }

    //true:关闭后不保存
    boolean canExit() {
        //内部弹框有一个结束消失时才能返回
        dismissDateDialog();
        // Both dialogs are dismissed before the check, so leaving the screen never leaves a picker
        // attached.
        dismissWeekDialog();
        //此处仅在"未作任何修改"时为false
        if (btnSave.isEnabled()) {
            showExitDialog();
            return false;
        }
        // Reached only when nothing has been changed since the screen opened, so the screen closes
        // without posting a result.
        return true;
    }

    void showExitDialog() {
        new LCAlertDialog.Builder(this)
                .setMessage(R.string.device_manager_not_saved_tip)
                .setPositiveButton(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int whichButton, boolean isCheckBoxChecked) {
                        // Confirming finishes the activity without posting any result; cancelling
                        // just closes the dialog.
                        finish();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show(getSupportFragmentManager(), "");
    }

    void initData() {

    }
}
