/*
 * Shows a device's alarm sound on/off switch and, when the sound is on and the device supports it,
 * a row with the current alarm volume that opens a volume picker. The presenter reads the launch
 * intent, loads the switch state and reports it back through updateAlarmSoundState, which reveals
 * the volume row and asks the presenter to load the volume. Tapping the row starts
 * SoundVolumeActivity with this screen's extras plus the current volume under "SOUND_VOLUME". A
 * successful result carries the chosen volume back under the same key, and the row label is
 * updated from it.
 */
package com.mm.android.devicemodule.devicemanager.p_abalarmsound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.DeviceAddView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSettingsView;
import com.mm.android.devicemodule.presenter.AbAlarmSoundPresenterImpl;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * @desc : AB报警声音
 */
public class AbAlarmSoundActivity<T extends DeviceSettingsView> extends BaseManagerFragmentActivity<T> implements
        DeviceAddView, CommonTitle.OnTitleClickListener, CommonItem.OnSwitchClickListener, View.OnClickListener {

    private CommonItem alarmSwitch;
    private CommonItem volumeItem;

    /**
     * Last volume string shown in the row; it stays null until showSoundVolume runs, and it is
     * passed to the picker so the picker can preselect it.
     */
    private String soundVolume;

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ab_alarm_sound);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Assigned after super.initPresenter(), so this presenter replaces anything the base set
        // up and receives all later calls.
        presenter = (T) new AbAlarmSoundPresenterImpl<>(this);
    }

    @Override
    protected View createContentView() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string
                .device_manager_ab_alarm_sound);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initViews() {
        super.initViews();

        alarmSwitch = findViewById(R.id.ab_alarm_sound_switch);
        volumeItem = findViewById(R.id.sound_volume);

        alarmSwitch.setTitle(R.string.device_manager_ab_alarm_sound);
        alarmSwitch.setSubVisible(false);
        alarmSwitch.setSwitchVisible(true);
        alarmSwitch.setBottomLineVisible(false);
        alarmSwitch.setOnSwitchClickListener(this);

        volumeItem.setTitle(R.string.device_manager_sound_volume);
        volumeItem.setBottomLineVisible(false);
        volumeItem.setOnClickListener(this);
        // The row starts hidden and only appears after the presenter reports the sound as enabled
        // with volume support.
        hideVolumeItem();

        presenter.loadAlarmSoundState();
        // Read-only devices get a disabled switch and volume row, while the row title is kept
        // enabled so it still reads normally.
        alarmSwitch.setSwitchEnable(!presenter.isReadOnly());
        volumeItem.setItemEnable(!presenter.isReadOnly());
        volumeItem.setTitleEnable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sound_volume) {
            Intent intent = new Intent(this, SoundVolumeActivity.class);
            // The picker receives this screen's own extras so it talks to the same device, plus
            // the current volume under "SOUND_VOLUME".
            Bundle b = getIntent().getExtras();
            b.putString("SOUND_VOLUME", soundVolume);
            intent.putExtras(b);
            // Request code 10001 must match the check in onActivityResult, or the picked volume is
            // never shown.
            startActivityForResult(intent, 10001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request leaves the current label unchanged.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            String volume = data.getStringExtra("SOUND_VOLUME");
            showSoundVolume(volume);
        }
    }

    @Override
    public void onCommonTitleClick(int statusCode) {
        // Status 0 is the back icon set in createContentView.
        if (statusCode == 0) {
            finish();
        }
    }

    @Override
    public void updateAlarmSoundState(boolean status, boolean isSupported) {
        alarmSwitch.setSwitchSelected(status);
        // When isSupported is false, only the switch is updated and the row keeps its visibility.
        // When the sound is on but volume is unsupported, the row stays hidden.
        if (isSupported) {
            if (status) {
                if (presenter.isSupportSoundVolume()) {
                    showVolumeItem();
                    presenter.loadSoundVolume();
                }
            } else {
                hideVolumeItem();
            }
        }
    }

    @Override
    public void showSoundVolume(String soundVolume) {
        this.soundVolume = soundVolume;
        // The volume string is inserted as the argument of a formatted label.
        volumeItem.setName(getResources().getString(R.string.device_manager_sound_volume_size, soundVolume));
    }

    @Override
    public void showSoundVolumeLoadFailed() {
        volumeItem.setName(R.string.device_manager_load_failed);
    }

    @Override
    public void showSwitchLoading() {
        alarmSwitch.setLoadingVisible(true);
    }

    @Override
    public void hideSwitchLoading() {
        alarmSwitch.setLoadingVisible(false);
    }

    @Override
    public void showAlarmSoundLoadFailed() {
        alarmSwitch.setNoArrowName(R.string.device_manager_load_failed);
    }

    @Override
    public void showVolumeLoading() {
        volumeItem.setLoadingVisible(true);
    }

    @Override
    public void hideVolumeLoading() {
        volumeItem.setLoadingVisible(false);
    }

    public void showVolumeItem() {
        volumeItem.setVisibility(View.VISIBLE);
    }

    public void hideVolumeItem() {
        volumeItem.setVisibility(View.GONE);
    }

    @Override
    public void onCommonSwitchClick(View commonItem) {
        if (commonItem.getId() == R.id.ab_alarm_sound_switch) {
            // The switch requests the opposite of its current selected state from the presenter;
            // the displayed state is set again when updateAlarmSoundState is called.
            presenter.setAlarmSoundEnable(!alarmSwitch.isSwitchSelected());
        }
    }
}
