/*
 * Edits a daylight-saving start and end time in one of two formats: type 1 is date text such as
 * "03-01 00:00" and type 2 is week text such as "Mar 2nd Sun 00:00". The initial times and the
 * device id come from the intent. initTimes picks the type from the text, and the device's cached
 * abilities decide whether the type rows show. Row taps either switch the type or set up a picker
 * whose selection is written into the matching text view. The back key and the title button both
 * return the current texts and type with RESULT_OK and finish.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.SummerTimePresenter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.views.DateTimePickerDialog;
import com.mm.android.devicemodule.devicemanager.views.WeekTimePickerDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * @description: 夏令时页面
 */

public class SummerTimeActivity extends BaseManagerFragmentActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener {

    private SummerTimePresenter presenter;
    /**
     * Times as received from the intent; switchType restores them when the user returns to the
     * type they were saved in.
     */
    String fromTime, toTime;
    CommonTitle titleBar;
    String deviceId;

    // dialog
    private DateTimePickerDialog dateDialog;

    private WeekTimePickerDialog weekDialog;
    // view for summer time
    RelativeLayout fromRl, toRl, dateRl, dateRl2;
    ImageView dateIv, weekDateIv;
    TextView fromTimeTv, toTimeTv;
    /**
     * type is the format currently shown (-1 when none); savedType is the format of the intent's
     * times and stays 0 when those times were missing.
     */
    int type = -1;
    int savedType;

    private String getFromText() {
        return fromTimeTv.getText() == null ? "" : fromTimeTv.getText().toString();
    }

    private String getToText() {
        return toTimeTv.getText() == null ? "" : toTimeTv.getText().toString();
    }

    private void setTimeText(int index, String time) {
        // An empty selection leaves the old text. Index 1 is the start row and 2 the end row; any
        // other index does nothing.
        if (TextUtils.isEmpty(time)) {
            return;
        }
        if (index == 1) {
            fromTimeTv.setText(time);
        } else if (index == 2) {
            toTimeTv.setText(time);
        }
    }

    @Override
    protected void readIntentExtras() {
        fromTime = getIntent().getStringExtra("SUMMER_TIME_FROM");
        toTime = getIntent().getStringExtra("SUMMER_TIME_TO");
        deviceId = getIntent().getStringExtra("device_id");

        // finish() does not end this method or the rest of setup, so later steps still have to
        // cope with null fields, as initTimes does.
        if (fromTime == null || toTime == null || deviceId == null) {
            finish();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_summer_time);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SummerTimePresenter(this);
    }

    private void updateTypeViews(int type) {
        // Records the type as both current and saved, since this is reached only from the intent's
        // own values. Any other value hides both check marks and leaves type unchanged.
        if (1 == type) {
            dateIv.setVisibility(View.VISIBLE);
            weekDateIv.setVisibility(View.GONE);
            this.type = 1;
            this.savedType = 1;
        } else if (2 == type) {
            weekDateIv.setVisibility(View.VISIBLE);
            dateIv.setVisibility(View.GONE);
            this.type = 2;
            this.savedType = 2;
        } else {
            weekDateIv.setVisibility(View.GONE);
            dateIv.setVisibility(View.GONE);
        }
    }

    private void switchType(int type) {
        // Any open picker is closed first, because it was built for the old format.
        if (dateDialog != null && dateDialog.isShowing()) {
            dateDialog.dismiss();
            dateDialog = null;
        }
        if (weekDialog != null && weekDialog.isShowing()) {
            weekDialog.dismiss();
            weekDialog = null;
        }

        this.type = type;
        if (type == 1) {
            dateIv.setVisibility(View.VISIBLE);
            weekDateIv.setVisibility(View.GONE);
            // Switching back to the saved type restores the intent times; any other switch shows
            // that format's defaults. E.g. starting from "03-10 02:00" (type 1), tapping the week
            // row shows "Mar 2nd Sun 00:00", and tapping the date row again brings back "03-10
            // 02:00".
            if (savedType == 1) {
                fromTimeTv.setText(fromTime);
                toTimeTv.setText(toTime);
            } else {
                fromTimeTv.setText("03-01 00:00");
                toTimeTv.setText("11-01 00:00");
            }
        } else if (type == 2) {
            dateIv.setVisibility(View.GONE);
            weekDateIv.setVisibility(View.VISIBLE);
            if (savedType == 2) {
                fromTimeTv.setText(fromTime);
                toTimeTv.setText(toTime);
            } else {
                fromTimeTv.setText("Mar 2nd Sun 00:00");
                toTimeTv.setText("Nov 1st Sun 00:00");
            }
        }
    }

    private void showPicker(final int index) {
        // The picker matches the current type and starts from the row's current text; with type -1
        // no picker is built.
        if (type == 1) {

            if (dateDialog != null && dateDialog.isShowing()) {
                dateDialog.dismiss();
                dateDialog = null;
            }
            dateDialog = new DateTimePickerDialog(this, index == 1 ? getFromText() : getToText());
            dateDialog.setTitle(index == 1 ? R.string.device_manager_start_time
                    : R.string.mobile_common_end_time);
            dateDialog.setOnTimeSelectedListener(new DateTimePickerDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String time) {
                    // index is final, so the listener writes the selection back to the row that
                    // opened the picker.
                    setTimeText(index, time);
                }
            });
        } else if (type == 2) {

            if (weekDialog != null && weekDialog.isShowing()) {
                weekDialog.dismiss();
                weekDialog = null;
            }
            weekDialog = new WeekTimePickerDialog(this, index == 1 ? getFromText() : getToText());
            weekDialog.setTitle(index == 1 ? R.string.device_manager_start_time
                    : R.string.mobile_common_end_time);
            weekDialog.setOnTimeSelectedListener(new WeekTimePickerDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String time) {
                    setTimeText(index, time);
                }
            });
        }
    }

    private void updateAbilityViews() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        // Either ability shows both type rows and neither hides them; a device missing from the
        // cache keeps the layout's default visibility.
        if (device != null) {
            if (device.hasAbility("DaySummerTime") || device.hasAbility("WeekSummerTime")) {
                dateRl2.setVisibility(View.VISIBLE);
                dateRl.setVisibility(View.VISIBLE);
            } else {
                dateRl2.setVisibility(View.GONE);
                dateRl.setVisibility(View.GONE);
            }
        }
    }

    private void initTimes() {
        if (fromTime == null || toTime == null) {
            updateTypeViews(-1);
            return;
        }

        fromTimeTv.setText(fromTime);
        toTimeTv.setText(toTime);

        // Date-type text contains "-" (as in "03-01 00:00"), so both times must contain it to
        // count as type 1; anything else is treated as type 2.
        if (fromTime.contains("-") && toTime.contains("-")) {
            updateTypeViews(1);
        } else {
            updateTypeViews(2);
        }
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.common_image_nav_back, 0, 0);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // summer time
        dateRl2 = (RelativeLayout) findViewById(R.id.summer_time_date_rl);
        dateRl = (RelativeLayout) findViewById(R.id.summer_time_week_rl);
        dateIv = (ImageView) findViewById(R.id.summer_time_date_iv);
        weekDateIv = (ImageView) findViewById(R.id.summer_week_date_iv);
        fromRl = (RelativeLayout) findViewById(R.id.summer_time_from_rl);
        toRl = (RelativeLayout) findViewById(R.id.summer_time_to_rl);
        fromTimeTv = (TextView) findViewById(R.id.summer_time_from_time);
        toTimeTv = (TextView) findViewById(R.id.summer_time_to_time);
        // event
        dateRl2.setOnClickListener(this);
        dateRl.setOnClickListener(this);
        fromRl.setOnClickListener(this);
        toRl.setOnClickListener(this);

        initTimes();
        updateAbilityViews();
    }

    private void saveAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("SUMMER_TIME_FROM", getFromText());
        intent.putExtra("SUMMER_TIME_TO", getToText());
        // The result is always RESULT_OK and carries whatever text is shown, even if it is
        // unchanged.
        intent.putExtra("SUMMER_TIME_TYPE", this.type);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDialogButtonClick(int which) {
        if (which == 0) {
            saveAndFinish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == fromRl) {
            showPicker(1);
        } else if (view == toRl) {
            showPicker(2);
        } else if (view == dateRl2) {
            switchType(1);
        } else if (view == dateRl) {
            switchType(2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves instead of cancelling, so leaving the page always reports the current times
        // to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
