/*
 * Gateway variant of the device detail fragment. newInstance stores the DHDevice in the arguments
 * under "DEVICE_INFO", and each is*Supported override answers a feature question by checking named
 * abilities on the presenter's device.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.gateway;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemainpage.p_detail.base.BaseDetailMidFragment;
import com.mm.android.devicemodule.mvp.contract.DetailMidPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class GatewayDetailFragment<T extends DetailMidPresenter> extends BaseDetailMidFragment<T> {
    public static GatewayDetailFragment newInstance(DHDevice deviceInfo){
        GatewayDetailFragment f = new GatewayDetailFragment();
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
        // Only this check guards against a null device; the others call getDevice() directly and
        // need it to be non-null.
        if(presenter.getDevice() == null){
            return false;
        }else if(presenter.getDevice().getDeviceModelName() != null && presenter.getDevice().getDeviceModelName().contains("G1")){
            return true;
        }else{
            return presenter.getDevice().hasAbility("SLAlarm");
        }
    }

    @Override
    public boolean isWirelessSupported() {
        // Any one of the three abilities is enough; for example, a device reporting only "WIFI"
        // returns true.
        return presenter.getDevice().hasAbility("SIMCA") || presenter.getDevice().hasAbility("WIFI")
                || presenter.getDevice().hasAbility("Electric");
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
