/*
 * Runnable posted to the UI thread after a cover load fails; it asks the owning fragment to
 * re-evaluate its cover state.
 */
package com.mm.android.playmodule.fragment;

class MediaCloudRecordSeekBarFragment$CoverLoadCallback$CoverFailureTask implements Runnable {

    final MediaCloudRecordSeekBarFragment$CoverLoadCallback callback;

    MediaCloudRecordSeekBarFragment$CoverLoadCallback$CoverFailureTask(MediaCloudRecordSeekBarFragment$CoverLoadCallback c) {
        this.callback = c;
    }

    @Override
    public void run() {
        callback.fragment.updateCoverState();
    }
}
