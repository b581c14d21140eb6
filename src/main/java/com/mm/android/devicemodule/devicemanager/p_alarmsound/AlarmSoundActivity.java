/*
 * Shows alarm sound settings for a device and for its linked accessory (the AP section). Each
 * section has an on/off switch and an optional ringtone row. The presenter is given the launch
 * intent in handleIntent. initContentView asks it which sections are supported, hides the others,
 * and starts the loads. Results come back through the DeviceMaintainView callbacks, which toggle
 * loading spinners, set the switch state, or show names and failures. Tapping a ringtone row opens
 * CustomRingConfigActivity with a request code for that section, and onActivityResult writes the
 * returned name into the matching row.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.DeviceMaintainView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceManageView;
import com.mm.android.devicemodule.mvp.presenter.DeviceManagePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * T is only the presenter's static type, because the presenter is built as a DeviceManagePresenter
 * and stored as T.
 */
public class AlarmSoundActivity<T extends DeviceManageView> extends BaseManagerFragmentActivity<T> implements DeviceMaintainView, CommonTitle.OnTitleClickListener, CommonItem.OnSwitchClickListener {

    /**
     * Container for the device section; it is set GONE when the presenter reports no device alarm
     * sound support.
     */
    private LinearLayout deviceLayout;
    private CommonItem deviceSwitchItem;
    private CommonItem deviceRingtoneItem;

    /**
     * Container for the AP section; it is set GONE when the presenter reports no AP alarm sound
     * support.
     */
    private LinearLayout apLayout;
    private CommonItem apSwitchItem;
    private CommonItem apRingtoneItem;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_alarm_sound);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The base class types presenter as T, so the concrete presenter is cast to T. It receives
        // this activity as the view for the callbacks below.
        presenter = (T) new DeviceManagePresenter<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        deviceLayout = (LinearLayout) findViewById(R.id.device_layout);
        deviceSwitchItem = (CommonItem) findViewById(R.id.alarm_link_device_switch);
        deviceRingtoneItem = (CommonItem) findViewById(R.id.alarm_link_device_ringtone);
        apLayout = (LinearLayout) findViewById(R.id.ap_layout);
        apSwitchItem = (CommonItem) findViewById(R.id.alarm_link_device_ap_switch);
        apRingtoneItem = (CommonItem) findViewById(R.id.alarm_link_device_ap_ringtone);
        // A section is configured only when it is supported. Otherwise its whole layout is hidden,
        // so neither its switch nor its ringtone row shows.
        if(presenter.isDeviceAlarmSoundSupported()){
            initDeviceSection();
        }else{
            deviceLayout.setVisibility(View.GONE);
        }
        if(presenter.isApAlarmSoundSupported()){
            initApSection();
        }else{
            apLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the extras this activity was launched with and adds the section's RelateType under
     * "TYPE". It then starts the ring list for a result. requestCode 10001 (device) or 10002 (AP)
     * lets onActivityResult send the returned name to the right row.
     */
    private void openRingtoneSelector(DHDevice.RelateType relateType, int requestCode) {
        Intent intent = new Intent(this, CustomRingConfigActivity.class);
        Bundle bundle = getIntent().getExtras();
        bundle.putSerializable("TYPE", relateType);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sets up the AP switch, which is disabled when the presenter reports switching as disabled,
     * and then starts loading its current state. The ringtone row is bound only if ringtones are
     * supported. Otherwise the row is hidden and the switch's bottom divider is removed.
     */
    private void initApSection() {
        apSwitchItem.setTitle(R.string.device_manager_alarm_link_ap);
        apSwitchItem.setSubVisible(false);
        apSwitchItem.setSwitchVisible(true);
        apSwitchItem.setOnSwitchClickListener(this);
        apSwitchItem.setSwitchEnable(!presenter.isSwitchDisabled());
        presenter.loadApAlarmSoundState();
        if (presenter.isRingtoneSupported()) {
            apSwitchItem.setBottomLineVisible(true);
            apSwitchItem.setBottomLineLeftMargin(15);
            apSwitchItem.setVisibility(View.VISIBLE);
            bindApRingtone();
        } else {
            apSwitchItem.setBottomLineVisible(false);
            apRingtoneItem.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as initApSection, applied to the device switch and the device ringtone row.
     */
    private void initDeviceSection() {
        deviceSwitchItem.setTitle(R.string.device_manager_alarm_link_device);
        deviceSwitchItem.setSubVisible(false);
        deviceSwitchItem.setSwitchVisible(true);
        deviceSwitchItem.setOnSwitchClickListener(this);
        deviceSwitchItem.setSwitchEnable(!presenter.isSwitchDisabled());
        presenter.loadDeviceAlarmSoundState();
        if (presenter.isRingtoneSupported()) {
            deviceSwitchItem.setBottomLineVisible(true);
            deviceSwitchItem.setBottomLineLeftMargin(15);
            deviceSwitchItem.setVisibility(View.VISIBLE);
            bindDeviceRingtone();
        } else {
            deviceSwitchItem.setBottomLineVisible(false);
            deviceRingtoneItem.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the AP ringtone row open the ring list with RelateType.accessory and request 10002. It
     * then asks the presenter for the current name, which is shown through showApRingtoneName or
     * showApRingtoneLoadFailed.
     */
    private void bindApRingtone() {
        apRingtoneItem.setItemEnable(!presenter.isRingtoneDisabled());
        apRingtoneItem.setTitleEnable(true);
        apRingtoneItem.setTitle(R.string.device_manager_ap_ringstone);
        apRingtoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRingtoneSelector(DHDevice.RelateType.accessory, 10002);
            }
        });
        presenter.loadApRingtone();
    }

    /**
     * Makes the device ringtone row open the ring list with RelateType.device and request 10001,
     * then asks the presenter for the current device ringtone name.
     */
    private void bindDeviceRingtone() {
        deviceRingtoneItem.setItemEnable(!presenter.isRingtoneDisabled());
        deviceRingtoneItem.setTitleEnable(true);
        deviceRingtoneItem.setTitle(R.string.device_manager_device_ringstone);
        deviceRingtoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRingtoneSelector(DHDevice.RelateType.device, 10001);
            }
        });
        presenter.loadDeviceRingtone();
    }

    @Override
    public void showDeviceRingtoneLoading() {
        deviceRingtoneItem.setLoadingVisible(true);
    }

    @Override
    public void showApSwitchLoadFailed() {
        // A switch load failure is written as the item's no-arrow name text, while ringtone
        // failures use setName.
        apSwitchItem.setNoArrowName(R.string.device_manager_load_failed);
    }

    @Override
    public void showDeviceSwitchLoadFailed() {
        deviceSwitchItem.setNoArrowName(R.string.device_manager_load_failed);
    }

    @Override
    public void onTitleClick(int flag) {
        switch (flag) {
            case 0:
                finish();
                break;
        }
    }

    @Override
    public void hideApRingtoneLoading() {
        apRingtoneItem.setLoadingVisible(false);
    }

    @Override
    public void showApRingtoneLoadFailed() {
        apRingtoneItem.setName(R.string.device_manager_load_failed);
    }

    @Override
    public void showDeviceSwitchLoading() {
        deviceSwitchItem.setLoadingVisible(true);
    }

    @Override
    protected void handleIntent() {
        // Parsing of the launch intent is left to the presenter.
        presenter.parseIntent(getIntent());
    }

    @Override
    public void showApRingtoneName(String name) {
        apRingtoneItem.setName(name);
    }

    @Override
    public void showApRingtoneLoading() {
        apRingtoneItem.setLoadingVisible(true);
    }

    @Override
    protected View createContentView() {
        // The title has a back icon on the left, no right icon (0) and the alarm sound title text.
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.setup(R.drawable.mobile_common_title_back, 0, R.string.device_manager_alarm_sound);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void hideDeviceRingtoneLoading() {
        deviceRingtoneItem.setLoadingVisible(false);
    }

    @Override
    public void showDeviceRingtoneLoadFailed() {
        deviceRingtoneItem.setName(R.string.device_manager_load_failed);
    }

    @Override
    public void setDeviceSwitchChecked(boolean status) {
        deviceSwitchItem.setSwitchSelected(status);
    }

    @Override
    public void hideDeviceSwitchLoading() {
        deviceSwitchItem.setLoadingVisible(false);
    }

    @Override
    public void hideApSwitchLoading() {
        apSwitchItem.setLoadingVisible(false);
    }

    @Override
    public void showDeviceRingtoneName(String name) {
        deviceRingtoneItem.setName(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply that carries RINGTONE_NAME updates a row; a cancelled return
        // leaves the old name in place. Example: a reply to request 10001 with name "Bell" sets
        // the device ringtone row to "Bell".
        if(resultCode == RESULT_OK && data != null && data.hasExtra("RINGTONE_NAME")){
            String ringName = data.getStringExtra("RINGTONE_NAME");
            switch (requestCode){
                case 10001:
                    showDeviceRingtoneName(ringName);
                    break;
                case 10002:
                    showApRingtoneName(ringName);
                    break;
            }
        }
    }

    @Override
    public void onCommonSwitchClick(View view) {
        // The switch is not flipped here. The presenter is asked to set the opposite of the
        // current checked state, and the shown state changes only when setDeviceSwitchChecked or
        // setApSwitchChecked is called.
        int viewId = view.getId();
        if (viewId == R.id.alarm_link_device_switch) {
            presenter.setDeviceAlarmSoundEnable(!deviceSwitchItem.isSwitchChecked());
        } else if (viewId == R.id.alarm_link_device_ap_switch) {
            presenter.setApAlarmSoundEnable(!apSwitchItem.isSwitchChecked());
        }
    }

    @Override
    public void showApSwitchLoading() {
        apSwitchItem.setLoadingVisible(true);
    }

    @Override
    public void setApSwitchChecked(boolean status) {
        apSwitchItem.setSwitchSelected(status);
    }

}
