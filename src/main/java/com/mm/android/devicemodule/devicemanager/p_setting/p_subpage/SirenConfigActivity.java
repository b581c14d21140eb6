/*
 * Siren settings screen built on BaseSingleConfigActivity: the single config row edits siren time,
 * and the screen adds a linkage-siren switch and, when supported, a volume row. A
 * SirenConfigPresenter does the loads and saves and reports back through the set* view methods.
 * createConfigInfo returns null when the device lacks the "SirenTime" ability, and initContentView
 * hides the config row and hint in that case. Turning the linkage on asks for confirmation first,
 * while turning it off saves at once. The volume gear comes from the presenter or from a bus event
 * and is handed to DeviceSirenVolumeActivity when that row is tapped.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.CruiseSpeedView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.presenter.SirenConfigPresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SirenConfigActivity<T extends SirenConfigPresenter> extends BaseSingleConfigActivity implements CruiseSpeedView, CommonItem.OnSwitchClickListener, View.OnClickListener {
    protected DHDevice device;
    protected CommonItem switchItem;
    protected CommonItem volumeItem;
    /**
     * Last volume gear received; it stays -1 until the presenter or a bus event reports one, and
     * it is passed unchanged to the volume screen.
     */
    int volumeGear = -1;

    @Override
    BaseSingleConfigActivity.SingleConfigInfo createConfigInfo() {
        // Stores the presenter's device in the field that initContentView and onClick read later.
        device = ((SirenConfigPresenter) presenter).getDevice();
        if (device == null || !device.hasAbility("SirenTime")) {
            return null;
        }

        return new BaseSingleConfigActivity.SingleConfigInfo()
                .withItemTitle(getString(R.string.device_manager_siren_time))
                .withCenterTitle(getString(R.string.device_manager_siren_setting))
                .withPickerLabel("S");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_siren_config);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        switchItem = (CommonItem) findViewById(R.id.linkage_siren_switch);
        switchItem.setTitle(R.string.device_manager_alarm_linkage_siren);
        switchItem.setSubVisible(false);
        switchItem.setOnSwitchClickListener(this);

        ((SirenConfigPresenter) presenter).loadLinkageSiren();
        // This check runs only when device is set; with a null device the config row and hint stay
        // visible.
        if (device != null && !device.hasAbility("SirenTime")) {
            configItem.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        }

        // The volume row is shown and its value requested only when DeviceHelper reports support
        // for this device.
        boolean supportVolume = DeviceHelper.isSupportSirenVolume(device);
        volumeItem = (CommonItem) findViewById(R.id.ciSirenConfigVolume);
        if (supportVolume) {
            volumeItem.setVisibility(View.VISIBLE);
            volumeItem.setTitle(R.string.mobile_common_volume);
            volumeItem.setSubVisible(true);
            volumeItem.setOnClickListener(this);

            ((SirenConfigPresenter) presenter).loadSirenVolume();
        }
    }

    @Override
    public void onCommonSwitchClick(View v) {
        if (v.getId() == R.id.linkage_siren_switch) {
            // An unselected switch means the user is turning linkage on, which needs confirmation
            // first; a selected switch is turned off without asking.
            if (!switchItem.isSwitchSelected()) {
                showLinkageTipDialog();
            } else {
                ((SirenConfigPresenter) presenter).setLinkageSiren(false);
            }
        }
    }

    private void showLinkageTipDialog() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(context);
        builder.setTitle(R.string.common_hint).setMessage(R.string.device_manager_open_linkage_siren_tip)
                .setCancelButton(R.string.common_cancel, null)
                .setConfirmButton(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int button, boolean isChecked) {
                        ((SirenConfigPresenter) presenter).setLinkageSiren(true);
                        lcAlertDialog.dismiss();
                    }
                });
        LCAlertDialog dialog = builder.create();
        // Tapping outside does not close the dialog, so it ends only through cancel, which does
        // nothing, or confirm, which saves.
        dialog.setCancelOnOutside(false);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    /**
     * setSwitchNoArrowName and setSwitchOn update the linkage switch, while setSwitchLoading and
     * setVolumeLoading toggle the loading indicators on the switch and volume rows.
     */
    @Override
    public void setSwitchNoArrowName(int resId) {
        switchItem.setNoArrowName(resId);
    }

    @Override
    public void setVolumeName(int resId) {
        volumeItem.setName(resId);
    }

    @Override
    public void setVolumeGear(int gear) {
        LogUtils.log("setSirenVolume-volumeGear: " + gear);
        // Keeps the gear for the volume screen and shows it as the row's text.
        volumeGear = gear;
        volumeItem.setName(String.valueOf(gear));
    }

    @Override
    T createConfigPresenter() {
        // Unchecked cast to T; the presenter is created with this activity as its view.
        return (T) new SirenConfigPresenter<>(this);
    }

    @Override
    public void setSwitchOn(boolean on) {
        switchItem.setSwitchSelected(on);
    }

    @Override
    public void setSwitchLoading(boolean loading) {
        switchItem.setLoadingVisible(loading);
    }

    @Override
    public void setVolumeLoading(boolean loading) {
        volumeItem.setLoadingVisible(loading);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(ResultEvent<Integer> resultEvent) {
        if (resultEvent == null)
            return;
        // Only events with code 5701 are handled, and their Integer data is applied as the new
        // volume gear.
        if (resultEvent.code == 5701) {
            LogUtils.log("onBusEvent - volume: " + String.valueOf(resultEvent.data));
            setVolumeGear(resultEvent.data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ciSirenConfigVolume) {
            // Opens the volume screen with the current gear; clicks on any other view go to the
            // base class.
            DeviceSirenVolumeActivity.start(this, device.getDeviceId(), volumeGear);
        } else {
            super.onClick(v);
        }
    }
}
