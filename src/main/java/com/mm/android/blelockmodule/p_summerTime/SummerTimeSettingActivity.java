/*
 * Lets the user view and change a BLE lock's daylight-saving setup: a region city, an on/off
 * switch, and, for cities without preset dates, a custom start and end window. On create it reads
 * the lock from the intent and queries the device through the BLE provider; the reply fills the
 * views. Child screens report back over EventBus, with code 5800 for a city and 5801 for a custom
 * window. Saving sends the schedule with setKeySchedule and, on success, sends a device time
 * through setKeyExpiry before closing, so the handlers run in that order. The save button's
 * enabled state doubles as the unsaved-changes flag for back navigation.
 */
package com.mm.android.blelockmodule.p_summerTime;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.entity.bleEntity.SummerTimeRspInfo;
import com.mm.android.blelockmodule.error.BleErrorMapper;
import com.mm.android.blelockmodule.helper.TimeZoneUtils;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonItemLabel;
import com.mm.android.mobilecommon.widget.textview.CommStyleTextView;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SummerTimeSettingActivity extends BaseFragmentActivity implements View.OnClickListener, CommonItem.OnSwitchClickListener {

    CommonItemLabel areaZoneItem, summerTimeItem;
    FrameLayout timeZoneItem;
    TextView timeZoneItemTitle, timeZoneItemTime;
    CommStyleTextView saveButton;
    LockBean lockBean;

    /**
     * Current daylight-saving window in epoch milliseconds; sent as is when saving with the switch
     * on, and zeroed when no window applies.
     */
    long startTimeMs, endTimeMs;
    CityHelper.City selectedCity;
    /**
     * Set only by a successful query reply; updateCityZoneView reads it whenever a city is set, so
     * it must be filled before that call.
     */
    SummerTimeRspInfo summerTimeRspInfo;
    MessageHandler syncTimeHandler;
    /**
     * 0 picks formatDate for the window text and any other value picks formatDateTime; nothing in
     * this class assigns it after this initializer.
     */
    int timeFormat = 0;

    @SuppressLint("HandlerLeak")
    MessageHandler queryHandler = new MessageHandler() {
        @Override
        public void handleResult(Message msg) {
            // The loading shown by querySummerTime is hidden first, on success or failure.
            hideLoading();
            if (msg.what == 1) {
                summerTimeRspInfo = (SummerTimeRspInfo) msg.obj;
                LogUtils.info("SummerTimeSettingActivity - SummerTime", "bleTest 获取蓝牙夏令时成功, bleSummerTimeRspInfo: " + summerTimeRspInfo.toString());
                // Looks up the city by the zone id the device reports; a null result leaves the
                // page in the no-city state built by updateCityZoneView.
                selectedCity = TimeZoneUtils.findCityById(getApplicationContext(), summerTimeRspInfo.timeZoneId);
                //如果能找到区域数据，则更新时区索引
                if (selectedCity != null) {
                    TimeZoneUtils.cachedTimeZoneIndex = selectedCity.id;
                }
                updateCityZoneView();
            } else {
                LogUtils.info("SummerTimeSettingActivity - SummerTime", "bleTest 获取蓝牙夏令时失败");
                // arg1 carries the error code, which is mapped to a message resource for the
                // toast.
                showToast(getString(BleErrorMapper.toMessageRes(msg.arg1)));
            }
        }
    };
    @SuppressLint("HandlerLeak")
    MessageHandler setSummerTimeHandler = new MessageHandler() {
        @Override
        public void handleResult(Message msg) {
            if (msg.what == 1) {
                LogUtils.info("SummerTimeSettingActivity - SummerTime", "bleTest 设置蓝牙夏令时成功");
                // The loading stays up on success because syncDeviceTime follows; its handler
                // hides it or closes the page.
                TimeZoneUtils.cachedTimeZoneIndex = selectedCity.id;
                syncDeviceTime(lockBean.getDeviceMac());
            } else {
                LogUtils.info("SummerTimeSettingActivity - SummerTime", "bleTest 设置蓝牙夏令时失败");
                hideLoading();
                showToast(getString(BleErrorMapper.toMessageRes(msg.arg1)));
            }
        }
    };

    void showExitDialog() {
        new LCAlertDialog.Builder(this).setTitleRes(R.string.device_manager_not_saved_tip)
                .setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                        finish();
                    }
                }).setLeftButtonRes(R.string.common_cancel, null).create().show(getSupportFragmentManager(), "");
    }

    @SuppressLint("SetTextI18n")
    void updateCityZoneView() {
        // With no city, save is disabled, the switch row is hidden and the window is cleared to 0.
        if (selectedCity == null) {
            saveButton.setEnabled(false);
            summerTimeItem.setVisibility(View.GONE);
            startTimeMs = 0;
            endTimeMs = 0;
        } else {
            boolean hasSTConfigTime = selectedCity.hasStartEndTime();
            LogUtils.info("updateCityZoneFormBleDev - hasSTConfigTime:" + hasSTConfigTime + " bleSummerTimeRspInfo.isEnable(): " + summerTimeRspInfo.isEnable());
            areaZoneItem.setName(selectedCity.name);
            summerTimeItem.setVisibility(View.VISIBLE);
            if (hasSTConfigTime) {
                startTimeMs = TimeUtils.toMillis(selectedCity.dstStart);
                endTimeMs = TimeUtils.toMillis(selectedCity.dstEnd);

                // With preset dates, the times come from the city and save is enabled only when
                // TimeZoneUtils reports they differ from the device reply; the window is passed in
                // seconds, hence the division by 1000.
                saveButton.setEnabled(TimeZoneUtils.isSummerTimeDiff(selectedCity, startTimeMs / 1000, endTimeMs / 1000, summerTimeRspInfo));
                summerTimeItem.setSwitchSelected(summerTimeRspInfo.isEnable());
                timeZoneItem.setVisibility(View.GONE);
            } else {
                // Without preset dates, the device's own window is shown and save stays off until
                // the user changes something; the custom row appears only if the device has
                // daylight saving on.
                startTimeMs = summerTimeRspInfo.getBeginTimeMs();
                endTimeMs = summerTimeRspInfo.getEndTimeMs();
                LogUtils.info("updateCityZoneFormBleDev -  bleSummerTimeRspInfo.getBeginTimeMs(): " + summerTimeRspInfo.getBeginTimeMs() +
                        " bleSummerTimeRspInfo.getEndTimeMs(): " + summerTimeRspInfo.getEndTimeMs() + " startTimeMs: " + startTimeMs + " endTimeMs: " + endTimeMs);
                saveButton.setEnabled(false);
                summerTimeItem.setSwitchSelected(summerTimeRspInfo.isEnable());
                timeZoneItem.setVisibility(summerTimeRspInfo.isEnable() ? View.VISIBLE : View.GONE);
                if (summerTimeRspInfo.isEnable()) {
                    if (timeFormat == 0) {
                        timeZoneItemTime.setText(TimeUtils.formatDate(startTimeMs) + "\n ~ " + TimeUtils.formatDate(endTimeMs));
                    } else {
                        timeZoneItemTime.setText(TimeUtils.formatDateTime(startTimeMs) + "\n ~ " + TimeUtils.formatDateTime(endTimeMs));
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnBack) {
            // Back finishes only when nothing is unsaved; otherwise hasNoUnsavedChanges has
            // already opened the exit dialog.
            if (hasNoUnsavedChanges()) finish();
        } else if (viewId == R.id.btnSave) {
            saveSummerTime();
        } else if (viewId == R.id.areaZoneItem) {
            // Passing 0 when no city is set makes the region screen preselect by the phone's
            // default offset instead of by id.
            AreaZoneSelectActivity.start(this, selectedCity != null ? selectedCity.id : 0);
        } else if (viewId == R.id.timeZoneItem) {
            // The current window is passed to the picker; its result comes back as event 5801.
            TimeZoneSelectActivity.launch(this, startTimeMs, endTimeMs);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCommonSwitchClick(View view) {
        if (view.getId() == R.id.summerTimeItem) {
            LogUtils.info("onCommonSwitchClick - summerTimeItem.isSwitchSelected(): " + summerTimeItem.isSwitchSelected());
            // Any toggle counts as a change and enables save, even toggling back to the original
            // value.
            saveButton.setEnabled(true);
            summerTimeItem.setSwitchSelected(!summerTimeItem.isSwitchSelected());
            // The switch is flipped by hand just above, so this test reads the new state; the
            // switch row is only visible once a city is set, so selectedCity is non-null here.
            if (summerTimeItem.isSwitchSelected()) {
                if (selectedCity.hasStartEndTime()) {
                    timeZoneItem.setVisibility(View.GONE);
                } else {
                    timeZoneItem.setVisibility(View.VISIBLE);
                    // An empty window text, as left after choosing a city without preset dates, is
                    // filled with the default window 03-01 00:00 to 11-01 00:00; an existing
                    // custom window is kept.
                    if (TextUtils.isEmpty(timeZoneItemTime.getText())) {
                        startTimeMs = TimeUtils.parseTime("03-01 00:00");
                        endTimeMs = TimeUtils.parseTime("11-01 00:00");
                        if (timeFormat == 0) {
                            timeZoneItemTime.setText("03-01 00:00\n ~ 11-01 00:00");
                        } else {
                            timeZoneItemTime.setText(TimeUtils.formatDateTime(startTimeMs) + "\n ~ " +
                                    TimeUtils.formatDateTime(endTimeMs));
                        }
                    }
                }
            } else {
                timeZoneItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When changes are pending, the exit dialog is shown and the back press is swallowed.
        if (!hasNoUnsavedChanges()) return;
        super.onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(ResultEvent resultEvent) {
        if (resultEvent == null) return;
        // Any non-null event enables save, whatever its code.
        saveButton.setEnabled(true);
        if (resultEvent.code == 5800) {
            selectedCity = (CityHelper.City) resultEvent.data;
            boolean hasSTConfigTime = selectedCity.hasStartEndTime();
            LogUtils.info("onBusEvent - EventKey_ST_SelectRegion cityInfo:" + selectedCity.toString());
            areaZoneItem.setName(selectedCity.name);
            summerTimeItem.setVisibility(View.VISIBLE);
            // The switch starts on exactly when the new city has preset dates; otherwise the
            // window and its text are cleared, so a later switch-on fills in the default window.
            summerTimeItem.setSwitchSelected(hasSTConfigTime);
            if (hasSTConfigTime) {
                startTimeMs = TimeUtils.toMillis(selectedCity.dstStart);
                endTimeMs = TimeUtils.toMillis(selectedCity.dstEnd);
            } else {
                startTimeMs = 0;
                endTimeMs = 0;
                timeZoneItemTime.setText("");
            }
            // Hidden in both cases; for a city without preset dates it reappears when the switch
            // is turned on.
            timeZoneItem.setVisibility(View.GONE);
        } else if (resultEvent.code == 5801) {
            // Expects at least four strings: start and end display text, then start and end
            // milliseconds as decimal text; a shorter array or a non-numeric value throws.
            String[] tranParam = (String[]) resultEvent.data;
            LogUtils.info("onBusEvent - EventKey_SummerTimeZone tranParam:" + tranParam[0] + " -- " + tranParam[1] + " -- " + tranParam[2] + " -- " + tranParam[3]);

            startTimeMs = Long.parseLong(tranParam[2]);
            endTimeMs = Long.parseLong(tranParam[3]);
            timeZoneItemTime.setText(tranParam[0] + "\n ~ " + tranParam[1]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.c54));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏图标设为深色
        setContentView(R.layout.activity_summer_time_setting);

        readLockBean();
        // readLockBean has already called finish when the lock is missing; returning here skips
        // view setup and the device query.
        if (lockBean == null) return;
        initView();
        querySummerTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The three pending handlers are cancelled, including syncTimeHandler, which is still null
        // if no save reached the time sync.
        TimeZoneUtils.useLocalCityList();
        Cancelable.cancel(queryHandler);
        Cancelable.cancel(setSummerTimeHandler);
        Cancelable.cancel(syncTimeHandler);
        hideLoading();
    }

    void querySummerTime() {
        showLoading();
        // The reply arrives on queryHandler, which hides the loading.
        ProviderLocator.getBleProvider().syncKeyStatus(lockBean.getDeviceMac(), queryHandler);
    }

    void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        saveButton = findViewById(R.id.btnSave);
        // Save starts disabled and is enabled only by a user change or by the query reply's
        // comparison.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);

        areaZoneItem = findViewById(R.id.areaZoneItem);
        areaZoneItem.setTitle(R.string.summer_time_area_zone);
        areaZoneItem.setName(R.string.mobile_common_please_choose);
        areaZoneItem.setSubVisible(true);
        areaZoneItem.setOnClickListener(this);
        areaZoneItem.setNameTvClickable(false);

        summerTimeItem = findViewById(R.id.summerTimeItem);
        summerTimeItem.setTitle(R.string.summer_time);
        summerTimeItem.setSwitchVisible(true);
        summerTimeItem.setSwitchSelected(false);
        summerTimeItem.setOnSwitchClickListener(this);
        summerTimeItem.setClickable(true);

        timeZoneItem = findViewById(R.id.timeZoneItem);
        timeZoneItem.setOnClickListener(this);
        timeZoneItemTitle = findViewById(R.id.timeZoneItemTitle);
        timeZoneItemTitle.setText(R.string.summer_time_zone);

        timeZoneItemTime = findViewById(R.id.timeZoneItemTime);
        timeZoneItemTime.setText("");
    }

    void readLockBean(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.lockBean = (LockBean) getIntent().getExtras().getSerializable("intent_lock_bean");
        }
        if (lockBean == null) {
            this.finish();
        }
    }

    boolean hasNoUnsavedChanges() {
        // An enabled save button is treated as unsaved changes; the exit dialog is then shown and
        // false returned, so callers simply stop.
        if (saveButton.isEnabled()) {
            showExitDialog();
            return false;
        }
        return true;
    }

    void saveSummerTime() {
        // selectedCity must be set. Switch on sends flag 1 with the current window, and switch off
        // sends flag 0 with a zero window; both carry the city's timeZoneIndex and id.
        if (summerTimeItem.isSwitchSelected()) {
            showLoading();
            ProviderLocator.getBleProvider().setKeySchedule(lockBean.getDeviceMac(), selectedCity.timeZoneIndex, 1, selectedCity.id, startTimeMs, endTimeMs, setSummerTimeHandler);
        } else {
            showLoading();
            ProviderLocator.getBleProvider().setKeySchedule(lockBean.getDeviceMac(), selectedCity.timeZoneIndex, 0, selectedCity.id, 0, 0, setSummerTimeHandler);
        }
    }

    @SuppressLint("HandlerLeak")
    void syncDeviceTime(String devUuid) {
        long seconds = 0;
        // Uses the cached time text when present, otherwise the phone's current time, in whole
        // seconds.
        if (TextUtils.isEmpty(TimeZoneUtils.cachedTimeZoneText)) {
            seconds = System.currentTimeMillis() / 1000;
        } else {
            seconds = DateUtils.parseToMillis(TimeZoneUtils.cachedTimeZoneText) / 1000;
        }

        // Created once and reused on later saves. Only a successful sync shows the success toast
        // and closes the page. A failure is logged and shown as a toast, and the page stays open.
        if (syncTimeHandler == null) {
            syncTimeHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        LogUtils.info("SummerTimeSettingActivity", "bleTest 设置校时成功");
                        showToast(R.string.device_manager_save_success);
                        finish();
                    } else {
                        LogUtils.info("SummerTimeSettingActivity", "bleTest 设置校时失败：" + getString(BleErrorMapper.toMessageRes(msg.arg1)));
                        hideLoading();
                        showToast(getString(BleErrorMapper.toMessageRes(msg.arg1)));
                    }
                }
            };
        }
        //减去时区偏移
        seconds -= (long) (3600 * selectedCity.getTimeZoneFloat());
        // devUuid is the lock MAC passed in by setSummerTimeHandler, and the result comes back on
        // the handler created above.
        ProviderLocator.getBleProvider().setKeyExpiry(devUuid, seconds, syncTimeHandler);
    }
}
