/*
 * Runnable run on the UI thread after a typed password decoded the cover: it clears cover and
 * loading for the device, closes any password dialog still showing, tells the record presenter the
 * password changed and restarts playback on the fragment's window 0.
 */
package com.mm.android.playmodule.fragment;

import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.utils.PlayUtils;

class MediaCloudRecordSeekBarFragment$PasswordLoadCallback$PasswordSuccessTask implements Runnable {
    final MediaCloudRecordSeekBarFragment$PasswordLoadCallback callback;
    final String deviceId;

    MediaCloudRecordSeekBarFragment$PasswordLoadCallback$PasswordSuccessTask(MediaCloudRecordSeekBarFragment$PasswordLoadCallback callback, String deviceId) {
        this.callback = callback;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        ((PlaybackPresenter) callback.fragment.videoController).hideCoverByDevice(deviceId);
        ((PlaybackPresenter) callback.fragment.videoController).hideLoadingByDevice(deviceId);

        VideoEncryptInputDialog dialog = PlayUtils.findPasswordDialog(callback.fragment.getActivity());
        // Only a dialog that is still visible is closed; the keyboard is hidden first so it does
        // not stay on screen after the dialog goes.
        if (dialog != null && dialog.isVisible()) {
            dialog.hideKeyboard();
            dialog.dismiss();
        }
        if (callback.fragment.recordPresenter != null) {
            callback.fragment.recordPresenter.onPasswordChanged(deviceId);
        }
        callback.fragment.playRecordAt(callback.fragment.getPlayWindowId());
    }
}
