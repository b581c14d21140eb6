/*
 * Runnable posted to the UI thread after a cover loads successfully; it hides the loading
 * indicator on the window the originating callback was created for.
 */
package com.mm.android.playmodule.fragment;

import com.mm.android.playmodule.presenter.PlaybackPresenter;

class MediaCloudRecordSeekBarFragment$CoverLoadCallback$CoverSuccessTask implements Runnable {

    final MediaCloudRecordSeekBarFragment$CoverLoadCallback callback;

    MediaCloudRecordSeekBarFragment$CoverLoadCallback$CoverSuccessTask(MediaCloudRecordSeekBarFragment$CoverLoadCallback c) {
        this.callback = c;
    }

    @Override
    public void run() {
        ((PlaybackPresenter) callback.fragment.videoController).hideLoading(callback.playWindowId);
    }
}
