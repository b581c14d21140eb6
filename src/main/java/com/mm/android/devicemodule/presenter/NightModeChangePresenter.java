/*
 * Holds the night-vision mode choice of one device for a mode-picking page. dispatchIntentData
 * reads the device id, the current mode and the offered modes from the intent, and loadNightModes
 * shows them. setSelectedMode, or setStatus, records a pick. saveNightMode, or onStatusClick,
 * sends the pick through CloudCalls only when it differs from the current mode. On success the
 * current mode becomes the saved one and the view receives it through returnNightMode. The view is
 * held weakly, and onDestroy disposes pending calls.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.DeviceStatusView;
import com.mm.android.devicemodule.devicemanager.constract.WifiListView;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The night-vision mode of a device: the modes and the current one come with the extras
 * ("NIGHT_VISION_MODES", "NIGHT_VISION_MODE"); the picked one is saved with
 * transfer.device.NVMModeConfig and handed back to the caller.
 */
public class NightModeChangePresenter<V extends WifiListView> implements DeviceStatusView {
    private static final int TIMEOUT = 20000;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private String currentMode;
    private String selectedMode;
    /**
     * Starts empty, so loadNightModes shows an empty list when the intent carries no modes.
     */
    private List<String> modes = new ArrayList<>();

    public NightModeChangePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        currentMode = intent.getStringExtra("NIGHT_VISION_MODE");
        // Starting the selection at the current mode keeps isModeUnchanged true until the user
        // picks another mode.
        selectedMode = currentMode;
        // A missing list keeps the empty default instead of replacing it with null.
        if (intent.getStringArrayListExtra("NIGHT_VISION_MODES") != null) {
            modes = intent.getStringArrayListExtra("NIGHT_VISION_MODES");
        }
    }

    @Override
    public void loadNightModes() {
        V v = view.get();
        if (v != null) {
            v.showNightModes(modes, currentMode);
        }
    }

    @Override
    public void setSelectedMode(String mode) {
        selectedMode = mode;
    }

    @Override
    public boolean isModeUnchanged() {
        // Case is ignored, so a pick that differs from the current mode only in letter case counts
        // as unchanged, and a null pick also counts as unchanged; in both cases saveNightMode
        // sends nothing.
        return selectedMode == null || selectedMode.equalsIgnoreCase(currentMode);
    }

    @Override
    public void saveNightMode() {
        if (isModeUnchanged()) {
            return;
        }
        // The pick is copied into a final local so the request and the success callback use the
        // mode chosen when saving began, even if the user picks again meanwhile.
        final String mode = selectedMode;
        calls.save(view, new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setNvmMode(deviceId, mode, TIMEOUT);
            }
        }, new CloudCalls.Saved<V>() {
            @Override
            public void saved(V v) {
                // Moving the current mode to the saved one makes a second save of the same mode a
                // no-op.
                currentMode = mode;
                v.returnNightMode(mode);
            }
        });
    }

    @Override
    public boolean isStatusOnline() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDeviceById(deviceId);
        // A device missing from the cache counts as offline.
        return device != null && !device.isOffline();
    }

    @Override
    public void setStatus(String status) {
        setSelectedMode(status);
    }

    @Override
    public void onStatusClick() {
        saveNightMode();
    }

    @Override
    public void refreshStatus() {
        loadNightModes();
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
