/*
 * Volume setting screen on BaseSingleConfigActivity. It supplies a VolumeConfigPresenter and
 * config info whose item and center titles share the volume string. A description hint is added
 * only for devices found in the cache.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.presenter.ConfigPresenter;
import com.mm.android.devicemodule.presenter.VolumeConfigPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class VolumeConfigActivity<T extends ConfigPresenter> extends BaseSingleConfigActivity {


    @Override
    ConfigPresenter createConfigPresenter() {
        return new VolumeConfigPresenter(this);
    }

    @Override
    SingleConfigInfo createConfigInfo() {
        SingleConfigInfo singleConfigInfo = new SingleConfigInfo();
        int titleResId = R.string.mobile_common_volume;
        SingleConfigInfo configInfo = singleConfigInfo.withItemTitle(getString(titleResId))
                .withCenterTitle(getString(titleResId));
        // Reads the device id from presenter, so createConfigPresenter must have run before this. If the
        // device is not in the cache, no hint is shown.
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(((ConfigPresenter) presenter).getDeviceId());
        if (device != null) {
            // The hint needs both a cached device and DeviceHelper.hasVolumeDescription returning
            // true. Otherwise the config info carries only the two titles.
            if (DeviceHelper.hasVolumeDescription(device)) {
                configInfo.withHintText(getString(R.string.device_manager_volume_setting_description));
            }
        }
        return configInfo;
    }
}
