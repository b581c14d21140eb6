/*
 * Hub variant of the device detail fragment: newInstance stores the DHDevice under "DEVICE_INFO"
 * in the arguments, and the overrides report features from the abilities of the presenter's
 * device.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.hub;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemainpage.p_detail.base.BaseDetailMidFragment;
import com.mm.android.devicemodule.mvp.contract.DetailMidPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class HubDetailMidFragment<T extends DetailMidPresenter> extends BaseDetailMidFragment<T> {
    public static HubDetailMidFragment newInstance(DHDevice deviceInfo){
        HubDetailMidFragment f = new HubDetailMidFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", deviceInfo);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public boolean isSceneModeSupported() {
        return presenter.getDevice().hasAbility("SceneMode");
    }

    @Override
    public boolean isAlarmSupported() {
        // Unlike the gateway check, there is no null guard or model-name shortcut here; only the
        // "SLAlarm" ability counts.
        return presenter.getDevice().hasAbility("SLAlarm");
    }

    @Override
    public boolean isWirelessSupported() {
        // This is fixed at false for hubs, whatever abilities the device reports.
        return false;
    }

    @Override
    public boolean isSirenSupported() {
        return presenter.getDevice().hasAbility("Siren");
    }

    @Override
    public boolean isAudioTalkSupported() {
        return presenter.getDevice().hasAbility("AudioTalk");
    }
}
