/*
 * Backs a settings page for a device's abnormal-sound alarm, using the device id from the intent.
 * It reads the device from the cache on each check to decide read-only mode and volume support. It
 * makes three cloud calls: read the switch, write the switch and read the volume. Each shows a
 * loading indicator first and hides it in both its success and failure callbacks. All three go
 * through one CloudCalls instance, disposed in onDestroy. The view is held weakly, and each method
 * and callback does nothing once it is gone.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.DeviceAddView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSettingsView;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

/**
 * The abnormal-sound alarm of a device ("device_id"): its on/off switch is the device's AbAlarmSound
 * ability switch (device.ability.AbilityEnableQuery/Config); its loudness threshold is the device's
 * abAlarmSound sound volume (transfer.doorbell.SoundVolumeSizeQuery).
 */
public class AbAlarmSoundPresenterImpl<V extends DeviceAddView> implements DeviceSettingsView {
    /**
     * Passed as the timeout of every cloud call here.
     */
    private static final int TIMEOUT = 20000;
    /**
     * Serves as the ability name checked on the cached device and as the key of the switch value
     * sent and read.
     */
    private static final String ABILITY = "AbAlarmSound";

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;

    public AbAlarmSoundPresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    private DHDevice device() {
        // Looked up again on each call, so the answers follow the cache; isSupportSoundVolume
        // treats a null result as unsupported.
        return ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
    }

    /** A shared device that may not be configured is shown, not changed. */
    @Override
    public boolean isReadOnly() {
        DHDevice device = device();
        // Both conditions must hold; a device that is not shared is never read-only here.
        return DeviceUtils.isShared(device) && !DeviceUtils.canConfigDevice(device);
    }

    @Override
    public boolean isSupportSoundVolume() {
        DHDevice device = device();
        // The same ability that names the switch also decides whether the volume can be shown.
        return device != null && device.hasAbility(ABILITY);
    }

    @Override
    public void loadAlarmSoundState() {
        V v = view.get();
        // With no view, no request starts and no loading indicator is shown.
        if (v == null) {
            return;
        }
        v.showSwitchLoading();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                AbilityStatusInfo status = ProviderLocator.getSaasProvider().getAbilityStatus(deviceId,
                        Collections.singletonList(ABILITY), null, TIMEOUT);
                // Enabled only when the map exists and holds "on" in any case, so "ON" gives true,
                // while a missing key, "off" or a null map gives false.
                return status.getDeviceMap() != null && "on".equalsIgnoreCase(status.getDeviceMap().get(ABILITY));
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean enabled) {
                V v = view.get();
                if (v != null) {
                    v.hideSwitchLoading();
                    v.updateAlarmSoundState(enabled, true);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.hideSwitchLoading();
                    v.showAlarmSoundLoadFailed();
                }
            }
        });
    }

    @Override
    public void setAlarmSoundEnable(final boolean enabled) {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.showSwitchLoading();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                AbilityStatusInfo status = new AbilityStatusInfo();
                HashMap<String, String> values = new HashMap<>();
                // The request carries a map with this one ability only.
                values.put(ABILITY, enabled ? "on" : "off");
                status.setDeviceMap(values);
                // The Boolean returned here is not examined by done.
                return ProviderLocator.getSaasProvider().setAbilityStatus(deviceId, "", status, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                V v = view.get();
                if (v != null) {
                    v.hideSwitchLoading();
                    // done shows the state that was asked for, not a value read back from the
                    // device.
                    v.updateAlarmSoundState(enabled, true);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.hideSwitchLoading();
                    // On failure only a toast appears; the presenter pushes no switch state.
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public void loadSoundVolume() {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.showVolumeLoading();
        calls.run(new CloudCalls.Call<Integer>() {
            @Override
            public Integer run() throws BusinessException {
                // The volume comes back as an Integer, which done turns into text.
                return ProviderLocator.getSaasProvider().getSoundVolume(deviceId, DHDevice.SoundVolumeType.abAlarmSound, TIMEOUT);
            }
        }, new CloudCalls.Done<Integer>() {
            @Override
            public void done(Integer volume) {
                V v = view.get();
                if (v != null) {
                    v.hideVolumeLoading();
                    v.showSoundVolume(String.valueOf(volume));
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.hideVolumeLoading();
                    v.showSoundVolumeLoadFailed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposing ends the CloudCalls instance shared by all three requests.
        calls.dispose();
    }
}
