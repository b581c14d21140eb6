/*
 * NVR variant of the device detail fragment: newInstance stores the DHDevice under "DEVICE_INFO".
 * Alarm and audio talk follow the device's "AX" and "AudioTalk" abilities, while scene mode,
 * wireless and siren are always reported as unsupported.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.nvr;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemainpage.p_detail.base.BaseDetailMidFragment;
import com.mm.android.devicemodule.mvp.contract.DetailMidPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class NvrDetailFragment<T extends DetailMidPresenter> extends BaseDetailMidFragment<T> {

    public static NvrDetailFragment newInstance(DHDevice deviceInfo){
        NvrDetailFragment f = new NvrDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", deviceInfo);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public boolean isAlarmSupported() {
        // Alarm support here keys on the "AX" ability, not on "SLAlarm" as in the gateway and hub
        // fragments.
        if(presenter.getDevice().hasAbility("AX")){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean isSceneModeSupported() {
        // Scene mode is never offered for NVRs, regardless of abilities.
        return false;
    }

    @Override
    public boolean isWirelessSupported() {
        return false;
    }

    @Override
    public boolean isAudioTalkSupported() {
        if(presenter.getDevice().hasAbility("AudioTalk")){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean isSirenSupported() {
        return false;
    }
}
