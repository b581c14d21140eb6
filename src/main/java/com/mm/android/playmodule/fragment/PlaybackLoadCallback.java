/*
 * Receives the result of decrypting a record cover with an entered password. Both outcomes record
 * whether the cover failed in the fragment's loadingStates, keyed by the thumbnail URL. On
 * success, a password that differs from the SN is handed to the fragment's player and CAN_PLAY is
 * re-enabled; DismissDialogTask is then posted to the UI thread.
 */
package com.mm.android.playmodule.fragment;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

class PlaybackLoadCallback implements PasswordUtils.PlayerLoadCallback {

    final MediaPublicCloudRecordPlaybackFragment fragment;

    final int windowId;

    /** The record whose cover is decrypted, kept as the fragment may switch or clear its own. */
    final RecordInfo record;

    PlaybackLoadCallback(MediaPublicCloudRecordPlaybackFragment fragment, int windowId) {
        this.fragment = fragment;
        this.windowId = windowId;
        this.record = fragment.recordInfo;
    }

    @Override
    public void onError(int errorCode) {
        fragment.loadingStates.put(record.getBackgroudThumbUrl(), true);
    }

    @Override
    public void onSuccess(String devicePsw) {
        fragment.loadingStates.put(record.getBackgroudThumbUrl(), false);
        String sn = record.getDeviceSnCode();
        DHDevice newDevice = ProviderLocator.getDeviceCacheManager().getDevice(sn);
        // A password equal to the SN leaves the player alone. Any other password is saved for the
        // SN only when the cached device exists and lacks video-encrypt support.
        if (!TextUtils.equals(devicePsw, record.getDeviceSnCode())) {
            if (null != newDevice) {
                if (!MediaPlayFuncSupportUtils.isSupportVideoEncrypt(newDevice)) {
                    ProviderLocator.getDhDeviceNetProvider().saveDevicePassword(sn, devicePsw);
                }
            }
            fragment.videoView.setPassword(fragment.currentWinId(), devicePsw);
            fragment.videoView.setBooleanProperty(fragment.currentWinId(), "lc.player.property.CAN_PLAY", true);
        }
        // A detached fragment gets no dialog cleanup.
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new DismissDialogTask(this));
    }
}
