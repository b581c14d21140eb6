/*
 * Configures a device's siren along three paths. The duration uses ConfigPresenter's hooks.
 * readValue fetches the duration info, keeps it for createOptions, and returns the current index
 * as the selected key. writeValue parses a chosen key back to an int and sends it. The linkage
 * switch and the volume each pass a MessageHandler to a provider or to DeviceSettingModel, and the
 * view shows a loading state while it waits. onDestroy runs the base cleanup and then cancels the
 * latest handler of each kind.
 */
package com.mm.android.devicemodule.presenter;

import android.os.Message;

import com.mm.android.devicemodule.devicemanager.constract.CruiseSpeedView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.Map;

/**
 * The siren page of a device: how long the siren sounds (transfer.device.SirenTimeGet / Set, the
 * durations the device offers), whether an alarm sounds it (its "linkageSiren" switch) and its
 * volume as a gear of five.
 */
public class SirenConfigPresenter<V extends CruiseSpeedView> extends ConfigPresenter<V> {
    /**
     * Passed as the timeout argument of the duration read and write.
     */
    private static final int TIMEOUT = 20000;
    /**
     * Filled by readValue. Until then createOptions returns no options.
     */
    private SirenDurationInfo durations;
    private MessageHandler linkageHandler;
    private MessageHandler volumeHandler;

    public SirenConfigPresenter(V view) {
        super(view);
    }

    public DHDevice getDevice() {
        return ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
    }

    @Override
    protected ConfigOptions createOptions() {
        ConfigOptions options = new ConfigOptions();
        // Each map entry becomes an option with its key and value as strings: entry 2 → 60 gives
        // ("2", "60").
        if (durations != null && durations.getSirenDurationMap() != null) {
            for (Map.Entry<Integer, Integer> entry : durations.getSirenDurationMap().entrySet()) {
                options.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return options;
    }

    @Override
    protected String readValue() throws BusinessException {
        durations = ProviderLocator.getSaasProvider().getSirenDuration(deviceId, TIMEOUT);
        // The index is returned as the key, in the same form as the map keys used by
        // createOptions.
        return String.valueOf(durations.getIndex());
    }

    @Override
    protected void writeValue(String key) throws BusinessException {
        // Keys come from String.valueOf of Integer map keys, so parseInt turns them back into the
        // same numbers.
        ProviderLocator.getSaasProvider().setSirenTime(deviceId, Integer.parseInt(key), TIMEOUT);
    }

    public void loadLinkageSiren() {
        showLinkage(true);
        // Each call replaces the handler field, and onDestroy cancels only the newest one.
        linkageHandler = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                showLinkage(false);
                V v = view.get();
                // Only a result with what == 1 and a Boolean payload moves the switch. Anything
                // else leaves it as it was, though loading still ends.
                if (v != null && msg.what == 1 && msg.obj instanceof Boolean) {
                    v.setSwitchOn((Boolean) msg.obj);
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().getAbilitySwitch(deviceId, "", "linkageSiren", linkageHandler);
    }

    public void setLinkageSiren(final boolean enable) {
        showLinkage(true);
        linkageHandler = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                showLinkage(false);
                V v = view.get();
                if (v == null) {
                    return;
                }
                // Success needs both what == 1 and a TRUE payload. The switch then shows the
                // requested state, and any other reply shows a save-failed toast.
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    v.setSwitchOn(enable);
                } else {
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_save_failed);
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().setAbilitySwitch(deviceId, "", "linkageSiren", enable, linkageHandler);
    }

    public void loadSirenVolume() {
        V v = view.get();
        if (v != null) {
            v.setVolumeLoading(true);
        }
        volumeHandler = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                V v = view.get();
                if (v == null) {
                    return;
                }
                // Loading ends on every reply, but the gear changes only for what == 1 with an
                // Integer payload, mapped by DeviceHelper.volumeToGear.
                v.setVolumeLoading(false);
                if (msg.what == 1 && msg.obj instanceof Integer) {
                    v.setVolumeGear(DeviceHelper.volumeToGear((Integer) msg.obj));
                }
            }
        };
        new DeviceSettingModel().getSoundVolume(deviceId, DHDevice.SoundVolumeType.siren, volumeHandler);
    }

    /**
     * Null-safe toggle for the linkage switch's loading state, shared by the read and the write.
     */
    private void showLinkage(boolean loading) {
        V v = view.get();
        if (v != null) {
            v.setSwitchLoading(loading);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both handlers are null until their first request, hence the checks.
        if (linkageHandler != null) {
            linkageHandler.cancel();
        }
        if (volumeHandler != null) {
            volumeHandler.cancel();
        }
    }
}
