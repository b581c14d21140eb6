/*
 * Reads and sets the lock's prompt volume. The superclass is built with the `VOLUME` command and
 * reports replies to `onValue` and failures to `onFailed`. `queryVolume` reads the value under a
 * loading indicator, and `setVolume` writes the chosen index over Bluetooth. Each reply stores the
 * value in `volume` and shows its option name.
 */
package com.mm.android.blelockmodule.impl;

import com.google.gson.JsonObject;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.VolumePresenterContract;
import com.mm.android.blelockmodule.contract.VolumeView;
import com.mm.android.blelockmodule.lockcontrol.ble.LockCommand;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;

/** The lock's prompt volume: 0 mute, 1 low, 2 high. */
public class VolumePresenterImpl extends LockOptionPresenter<VolumeView> implements VolumePresenterContract {
    /**
     * -1 means no value has been read yet; `getCurrentVolumeIndex` turns it into 0 (mute).
     */
    private int volume = -1;

    public VolumePresenterImpl(VolumeView view) {
        super(view, LockCommand.VOLUME);
    }

    @Override
    public void queryVolume() {
        view.showLoading5();
        read();
    }

    @Override
    public int getCurrentVolumeIndex() {
        return Math.max(0, volume);
    }

    @Override
    public ArrayList<String> getVolumeOptions() {
        ArrayList<String> options = new ArrayList<>();
        // The resource order matches the volume values 0, 1 and 2, so a list index equals the
        // value sent to the lock.
        for (int res : new int[]{R.string.ble_lock_volume_mute, R.string.ble_lock_volume_low, R.string.ble_lock_volume_high}) {
            options.add(view.getContextInfo().getString(res));
        }
        return options;
    }

    @Override
    public void setVolume(int index) {
        view.showLoading5();
        // `handler(false)` marks this as a write, so a failure only closes the loading and shows
        // no load error.
        ProviderLocator.getBleProvider().setKeyVolume(lockBean.getDeviceMac(), index, handler(false));
    }

    @Override
    void onValue(JsonObject value) {
        view.hideLoading5();
        view.dismissDialog();
        volume = value.get("volume").getAsInt();
        // The value is clamped to the list range: 5 shows the high option and -1 shows mute.
        view.setVolumeName(getVolumeOptions().get(Math.min(2, Math.max(0, volume))));
    }

    @Override
    void onFailed(boolean whileReading) {
        view.hideLoading5();
        view.dismissDialog();
        // Only a failed read shows the load error; a failed set only closes the indicator and the
        // dialog.
        if (whileReading) {
            view.showLoadError();
        }
    }
}
