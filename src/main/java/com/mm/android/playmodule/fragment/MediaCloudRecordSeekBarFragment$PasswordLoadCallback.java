/*
 * Callback for a cover load started from the password dialog. Both outcomes record the result in
 * thumbLoadStates under the current record's thumbnail URL; success also hands the password to the
 * player before the UI-thread task runs, so the playback that task restarts can use it. Failure
 * reopens the dialog through its own task.
 */
package com.mm.android.playmodule.fragment;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * 密码输入后加载封面的回调
 */
class MediaCloudRecordSeekBarFragment$PasswordLoadCallback implements PasswordUtils.PlayerLoadCallback {
    final MediaCloudRecordSeekBarFragment fragment;
    final int playWindowId;

    MediaCloudRecordSeekBarFragment$PasswordLoadCallback(MediaCloudRecordSeekBarFragment fragment, int windowId) {
        this.fragment = fragment;
        this.playWindowId = windowId;
    }

    @Override
    public void onError(int errorCode) {
        if (fragment.currentRecord != null) {
            fragment.thumbLoadStates.put(fragment.currentRecord.getBackgroudThumbUrl(), true);
        }

        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new MediaCloudRecordSeekBarFragment$PasswordLoadCallback$PasswordFailureTask(this));
    }

    @Override
    public void onSuccess(String password) {
        if (fragment.currentRecord != null) {
            fragment.thumbLoadStates.put(fragment.currentRecord.getBackgroudThumbUrl(), false);
        }

        String deviceId = fragment.device.getDeviceId();
        DHDevice deviceInfoTmp = ProviderLocator.getDeviceService().getDevice(deviceId);

        // A password equal to the device ID is neither stored nor applied. Otherwise it is saved
        // as the device key only when the device is found and lacks video-encrypt support, and it
        // is set on window 0 with CAN_PLAY raised in every case.
        if (!TextUtils.equals(password, deviceId)) {
            if (deviceInfoTmp != null && !MediaPlayFuncSupportUtils.isSupportVideoEncrypt(deviceInfoTmp)) {
                ProviderLocator.getDeviceKeyService().saveDeviceKey(deviceId,password);
            }
            fragment.videoView.setPassword(fragment.getPlayWindowId(), password);
            fragment.videoView.setBooleanProperty(fragment.getPlayWindowId(), "lc.player.property.CAN_PLAY", true);
        }
        // The player password above is applied even when the fragment has been detached; only the
        // UI task is skipped.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new MediaCloudRecordSeekBarFragment$PasswordLoadCallback$PasswordSuccessTask(this, deviceId));
    }
}
