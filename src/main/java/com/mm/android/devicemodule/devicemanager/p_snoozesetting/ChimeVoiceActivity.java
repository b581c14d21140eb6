/*
 * Chime voice settings page backed by DeviceSwitchPresenter. Four switch rows (tip voice, wander
 * detection, alarm voice and snooze) send their state to the presenter, which reports current
 * states and loading back through the SwitchSettingView setters. initContentView binds the rows
 * with their switches off and asks the presenter for all four states 600 ms later; onDestroy drops
 * that request if it is still pending. Wander detection shows only while tip voice is on, and the
 * schedule row, which opens SnoozePeriodListActivity, shows only while snooze is on.
 */
package com.mm.android.devicemodule.devicemanager.p_snoozesetting;

import android.os.Handler;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSettingView;
import com.mm.android.devicemodule.devicemanager.constract.SwitchSettingView;
import com.mm.android.devicemodule.presenter.DeviceSwitchPresenter;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

public class ChimeVoiceActivity<T extends DeviceSettingView> extends BaseManagerFragmentActivity<T> implements SwitchSettingView, CommonSettingTitle.OnSettingTitleClickListener, CommonItem.OnSwitchClickListener {
    private CommonItem tipVoiceItem;
    private CommonItem wanderDetectionItem;
    private CommonItem alarmVoiceItem;
    private CommonItem snoozeTimeItem;
    private CommonItem snoozeScheduleItem;
    /**
     * Holds the delayed state queries so onDestroy can remove them with
     * removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler();


    @Override
    protected View createContentView() {
        CommonSettingTitle commonTitle;
        commonTitle = (CommonSettingTitle) findViewById(R.id.tvTitle);
        commonTitle.setTitleRes(R.string.device_manage_chime_voice);
        commonTitle.setOnTitleClickListener(this);
        // The title is set up in place here, and null is returned.
        return null;
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_chime_voice);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // super.initPresenter() runs first, then its presenter is replaced by a
        // DeviceSwitchPresenter bound to this view.
        presenter = (T) new DeviceSwitchPresenter<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        tipVoiceItem = (CommonItem) findViewById(R.id.device_tip_voice_item);
        tipVoiceItem.setTitle(R.string.device_manage_audio_alert);
        tipVoiceItem.setSubVisible(false);
        tipVoiceItem.setSwitchSelected(false);
        tipVoiceItem.setOnSwitchClickListener(this);

        wanderDetectionItem = (CommonItem) findViewById(R.id.wander_detection_voice_item);
        wanderDetectionItem.setTitle(R.string.device_manage_montion_voice);
        wanderDetectionItem.setSubVisible(false);
        wanderDetectionItem.setSwitchSelected(false);
        wanderDetectionItem.setOnSwitchClickListener(this);

        alarmVoiceItem = (CommonItem) findViewById(R.id.device_alarm_voice_item);
        alarmVoiceItem.setTitle(R.string.device_manage_event_alert);
        alarmVoiceItem.setSubVisible(false);
        alarmVoiceItem.setSwitchSelected(false);
        alarmVoiceItem.setOnSwitchClickListener(this);
        // The alarm voice row is hidden from the start, though its state is still queried and its
        // setters still update it.
        alarmVoiceItem.setVisibility(View.GONE);

        snoozeTimeItem = (CommonItem) findViewById(R.id.snooze_time_schedule_item);
        snoozeTimeItem.setTitle(R.string.device_manage_snooze_alert);
        snoozeTimeItem.setSubVisible(false);
        snoozeTimeItem.setSwitchSelected(false);
        snoozeTimeItem.setOnSwitchClickListener(this);

        snoozeScheduleItem = (CommonItem) findViewById(R.id.snooze_schedule_setting_item);
        snoozeScheduleItem.setTitle(R.string.device_manage_event_schedule);
        snoozeScheduleItem.setSubVisible(true);
        snoozeScheduleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the snooze period list for the presenter's device and channel, with
                // request code 204.
                SnoozePeriodListActivity.start(ChimeVoiceActivity.this, presenter.getDeviceId(), presenter.getChannelId());
            }
        });
        // After 600 ms the four state queries run; each reply comes back through the matching
        // switch or loading setter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getTipVoiceState();
                presenter.getWanderDetectionState();
                presenter.getAlarmVoiceState();
                presenter.getSnoozeState();
            }
        }, 600);

        // Applies the off state again so the wander detection and schedule rows stay hidden until
        // real states arrive.
        setTipVoiceSwitch(false);
        setSnoozeTimeSwitch(false);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are removed before the base teardown runs.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSettingTitleClick(int pos) {
        // Position 1 closes the page; other positions are ignored.
        if(pos == 1) {
            finish();
        }
    }

    @Override
    public void onCommonSwitchClick(View view) {
        // The row is matched by identity, and its current isSwitchSelected() value is sent to the
        // matching presenter setter.
        if(view == tipVoiceItem) {
            presenter.setTipVoiceEnable(tipVoiceItem.isSwitchSelected());
        } else if (view == wanderDetectionItem) {
            presenter.setWanderDetectionEnable(wanderDetectionItem.isSwitchSelected());
        } else if (view == alarmVoiceItem) {
            presenter.setAlarmVoiceEnable(alarmVoiceItem.isSwitchSelected());
        } else if (view == snoozeTimeItem) {
            presenter.setSnoozeEnable(snoozeTimeItem.isSwitchSelected());
        }
    }

    @Override
    public void setTipVoiceSwitch(boolean isChecked) {
        // Null checks guard against calls that arrive before the rows are bound.
        if(tipVoiceItem != null && wanderDetectionItem != null) {
            tipVoiceItem.setSwitchSelected(isChecked);
            // Wander detection follows tip voice: visible when on, gone when off.
            wanderDetectionItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setWanderDetectionSwitch(boolean isChecked) {
        if(wanderDetectionItem != null) {
            wanderDetectionItem.setSwitchSelected(isChecked);
        }
    }

    @Override
    public void setAlarmVoiceSwitch(boolean isChecked) {
        if(alarmVoiceItem != null) {
            alarmVoiceItem.setSwitchSelected(isChecked);
        }
    }

    @Override
    public void setSnoozeTimeSwitch(boolean isChecked) {
        if(snoozeTimeItem != null) {
            snoozeTimeItem.setSwitchSelected(isChecked);
            // The schedule row follows the snooze switch: visible when on, gone when off.
            snoozeScheduleItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTipVoiceLoading(boolean isLoading) {
        if(tipVoiceItem != null) {
            // Each loading setter toggles only its own row's spinner.
            tipVoiceItem.setLoadingVisible(isLoading);
        }
    }

    @Override
    public void setWanderDetectionLoading(boolean isLoading) {
        if(wanderDetectionItem != null) {
            wanderDetectionItem.setLoadingVisible(isLoading);
        }
    }

    @Override
    public void setAlarmVoiceLoading(boolean isLoading) {
        if(alarmVoiceItem != null) {
            alarmVoiceItem.setLoadingVisible(isLoading);
        }
    }

    @Override
    public void setSnoozeTimeLoading(boolean isLoading) {
        if(snoozeTimeItem != null) {
            snoozeTimeItem.setLoadingVisible(isLoading);
        }
    }
}
