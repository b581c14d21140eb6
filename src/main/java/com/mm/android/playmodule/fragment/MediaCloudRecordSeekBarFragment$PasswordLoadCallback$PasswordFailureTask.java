/*
 * Runnable run on the UI thread when decoding a cover with a typed password fails; it reopens the
 * encrypt dialog for the callback's window, labelled with the current record's device, then
 * refreshes the cover state.
 */
package com.mm.android.playmodule.fragment;

import com.mm.android.playmodule.utils.PlayUtils;

class MediaCloudRecordSeekBarFragment$PasswordLoadCallback$PasswordFailureTask implements Runnable {
    final MediaCloudRecordSeekBarFragment$PasswordLoadCallback callback;

    MediaCloudRecordSeekBarFragment$PasswordLoadCallback$PasswordFailureTask(MediaCloudRecordSeekBarFragment$PasswordLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PlayUtils.showEncryptDialog(callback.fragment.getActivity(), callback.playWindowId, PlayUtils.getDeviceName(callback.fragment.currentRecord.getDeviceSnCode()), false);
        callback.fragment.updateCoverState();
    }
}
