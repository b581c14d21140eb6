package com.mm.android.devicemodule.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.constract.AudioSettingsView;
import com.mm.android.devicemodule.devicemanager.constract.NetworkView;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * The abnormal-sound loudness threshold of a device ("device_id"), one of the page's labels (50 to
 * 90). The page starts from the label its caller passes ("SOUND_VOLUME") or else asks the device;
 * a picked label other than the current one may be saved (transfer.doorbell.SoundVolumeSizeConfig).
 */
public class SoundVolumePresenterImpl<V extends NetworkView> implements AudioSettingsView {
    private static final int TIMEOUT = 20000;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private int currentIndex = -1;

    public SoundVolumePresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    /** Only another of the five steps than the device's own is worth saving. */
    @Override
    public boolean canSave(int index) {
        return index >= 0 && index < 5 && index != currentIndex;
    }

    @Override
    public void restoreState(Bundle bundle) {
        V v = view.get();
        String volume = bundle == null ? null : bundle.getString("SOUND_VOLUME");
        if (v != null && volume != null && v.getVolumeIndex(volume) >= 0) {
            currentIndex = v.getVolumeIndex(volume);
            v.setVolumeIndex(currentIndex);
        } else {
            loadSoundVolume();
        }
    }

    /** Asks the device for its threshold again; a failure shows the no-network page (-1). */
    @Override
    public void loadSoundVolume() {
        calls.run(new CloudCalls.Call<Integer>() {
            @Override
            public Integer run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getSoundVolume(deviceId, DHDevice.SoundVolumeType.abAlarmSound, TIMEOUT);
            }
        }, new CloudCalls.Done<Integer>() {
            @Override
            public void done(Integer volume) {
                V v = view.get();
                if (v != null) {
                    currentIndex = v.getVolumeIndex(String.valueOf(volume));
                    v.setVolumeIndex(currentIndex);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.setVolumeIndex(-1);
                }
            }
        });
    }

    /** Saves the picked label as the device's threshold and hands it back. */
    @Override
    public void saveSoundVolume(final String volume) {
        calls.save(view, new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setSoundVolume(deviceId, DHDevice.SoundVolumeType.abAlarmSound, volume, TIMEOUT);
            }
        }, new CloudCalls.Saved<V>() {
            @Override
            public void saved(V v) {
                v.finishWithVolume(volume);
            }
        });
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
