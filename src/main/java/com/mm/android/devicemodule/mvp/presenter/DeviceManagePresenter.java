/*
 * Drives the alarm-sound settings page: parseIntent stores the ids and looks the device up in the
 * cache, the support checks read that device, and the load and set methods run cloud calls through
 * one CloudCalls whose callbacks update the view. The four switch methods all go through sound(),
 * which chooses read or write and device or accessory; send shows the row loading and SwitchShown
 * settles it. The two ringtone loads follow the same pattern with their own callback. parseIntent
 * must run first, or device is null, every support check is false and the calls send null ids.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.DeviceMaintainView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceManageView;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * The alarm sound of a device ("device_id", "channel_id"): its own sound switch
 * (transfer.alarm.AlarmSoundGet/Set) and ring, and the switch and ring its accessories sound with
 * (things.ap.GetApAlarmSound/SetApAlarmSound), the rings read with transfer.device.BellSoundQuery.
 */
public class DeviceManagePresenter<V extends DeviceMaintainView> implements DeviceManageView {
    /**
     * Passed as the timeout argument of every cloud call in this class.
     */
    private static final int TIMEOUT = 20000;

    private final WeakReference<V> view;
    /**
     * One instance runs every request here, so the single dispose in onDestroy covers them all.
     */
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private String channelId;
    private DHDevice device;

    public DeviceManagePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void parseIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        // A device missing from the cache leaves device null, which makes the switches and
        // ringtone rows disabled.
        device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
    }

    private boolean has(String ability) {
        return device != null && device.hasAbility(ability);
    }

    @Override
    public boolean isDeviceAlarmSoundSupported() {
        // Either ability shows the device switch; CustomAlarmSound alone also enables the ringtone
        // row.
        return has("AlarmSound") || has("CustomAlarmSound");
    }

    /** Accessories sound an alarm through the device they are added to. */
    @Override
    public boolean isApAlarmSoundSupported() {
        return device != null && device.getAps() != null && !device.getAps().isEmpty();
    }

    @Override
    public boolean isSwitchDisabled() {
        // Disabled when there is no device or the device is read-only.
        return device == null || DeviceUtils.isReadOnly(device);
    }

    @Override
    public boolean isRingtoneSupported() {
        return has("CustomAlarmSound");
    }

    @Override
    public boolean isRingtoneDisabled() {
        // The ringtone row follows exactly the same rule as the switches.
        return isSwitchDisabled();
    }

    @Override
    public void loadDeviceAlarmSoundState() {
        sound(false, null);
    }

    @Override
    public void setDeviceAlarmSoundEnable(boolean enable) {
        sound(false, enable);
    }

    @Override
    public void loadApAlarmSoundState() {
        sound(true, null);
    }

    @Override
    public void setApAlarmSoundEnable(boolean enable) {
        sound(true, enable);
    }

    /** Reads the device's or its accessories' sound switch, or sets it when enable is given. */
    private void sound(final boolean ap, final Boolean enable) {
        send(ap, new CloudCalls.Call<String>() {
            @Override
            public String run() throws BusinessException {
                // A null enable means a read: the device's reported state is returned and
                // SwitchShown compares it to "on".
                if (enable == null) {
                    return ap ? ProviderLocator.getSaasProvider().getApAlarmSound(deviceId, TIMEOUT)
                            : ProviderLocator.getSaasProvider().getAlarmSound(deviceId, TIMEOUT);
                }
                // After a successful set the sent value is returned instead of re-reading, so the
                // switch shows what was requested.
                String sound = enable ? "on" : "off";
                if (ap) {
                    ProviderLocator.getSaasProvider().setApAlarmSound(deviceId, sound, TIMEOUT);
                } else {
                    // DeviceApi names the AlarmSoundSet call setAlarmSound.
                    ProviderLocator.getSaasProvider().setAlarmSound(deviceId, sound, TIMEOUT);
                }
                return sound;
            }
        });
    }

    /** Shows the switch loading, then as the call leaves it. */
    private void send(boolean ap, CloudCalls.Call<String> call) {
        // The loading state is shown only if the view still exists, but the call is sent either
        // way.
        V v = view.get();
        if (v != null) {
            if (ap) {
                v.showApSwitchLoading();
            } else {
                v.showDeviceSwitchLoading();
            }
        }
        // The callback carries the same ap flag, so the answer lands on the row that started the
        // call.
        calls.run(call, new SwitchShown(ap));
    }

    /** Shows a switch as its sound ("on" or "off") stands; a failed load or set says so on the row. */
    private class SwitchShown implements CloudCalls.Done<String> {
        private final boolean ap;

        SwitchShown(boolean ap) {
            this.ap = ap;
        }

        @Override
        public void done(String sound) {
            V v = view.get();
            if (v == null) {
                return;
            }
            if (ap) {
                v.hideApSwitchLoading();
                // Only "on" in any letter case checks the switch; "off", any other value or null
                // unchecks it.
                v.setApSwitchChecked("on".equalsIgnoreCase(sound));
            } else {
                v.hideDeviceSwitchLoading();
                v.setDeviceSwitchChecked("on".equalsIgnoreCase(sound));
            }
        }

        @Override
        public void failed(BusinessException e) {
            V v = view.get();
            if (v == null) {
                return;
            }
            // The same failure display is used whether a load or a set failed.
            if (ap) {
                v.hideApSwitchLoading();
                v.showApSwitchLoadFailed();
            } else {
                v.hideDeviceSwitchLoading();
                v.showDeviceSwitchLoadFailed();
            }
        }
    }

    @Override
    public void loadDeviceRingtone() {
        V v = view.get();
        if (v != null) {
            v.showDeviceRingtoneLoading();
        }
        // The relate type's name is sent to the cloud, so this reads the device's own ring and
        // loadApRingtone reads the accessory ring.
        loadRingtone(DHDevice.RelateType.device, false);
    }

    @Override
    public void loadApRingtone() {
        V v = view.get();
        if (v != null) {
            v.showApRingtoneLoading();
        }
        loadRingtone(DHDevice.RelateType.accessory, true);
    }

    /** The name of the ring in use of that kind. */
    private void loadRingtone(final DHDevice.RelateType type, final boolean ap) {
        calls.run(new CloudCalls.Call<String>() {
            @Override
            public String run() throws BusinessException {
                RingstoneConfig config = ProviderLocator.getSaasProvider().getRingstoneConfig(deviceId, channelId, type.name(), TIMEOUT);
                // Picks the entry whose index equals the config's ring index: with ringIndex 2 and
                // entries indexed 1, 2, 3, the name of entry 2 is shown.
                for (RingstoneConfig.RingBean bean : config.getList()) {
                    if (bean.getIndex() == config.getRingIndex()) {
                        return bean.getName();
                    }
                }
                // When no entry matches, the thrown exception reaches failed(), so the row shows
                // the load failure instead of an empty name.
                throw new BusinessException(9);
            }
        }, new CloudCalls.Done<String>() {
            @Override
            public void done(String name) {
                V v = view.get();
                if (v == null) {
                    return;
                }
                if (ap) {
                    v.hideApRingtoneLoading();
                    v.showApRingtoneName(name);
                } else {
                    v.hideDeviceRingtoneLoading();
                    v.showDeviceRingtoneName(name);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v == null) {
                    return;
                }
                if (ap) {
                    v.hideApRingtoneLoading();
                    v.showApRingtoneLoadFailed();
                } else {
                    v.hideDeviceRingtoneLoading();
                    v.showDeviceRingtoneLoadFailed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Hands disposal to the CloudCalls that ran every request of this presenter.
        calls.dispose();
    }
}
