package com.mm.android.lc.ipDevice.play;

class ChannelStartTask implements Runnable {
    final ChannelSyncTask syncTask;

    ChannelStartTask(ChannelSyncTask channelSyncTask) {
        this.syncTask = channelSyncTask;
    }

    @Override
    public void run() {
        // The fragment may have been detached during the one-second wait, so nothing is done then.
        if (this.syncTask.fragment.getActivity() == null) {
            return;
        }
        this.syncTask.fragment.dismissLoading();
        if (this.syncTask.channels.size() > 1) {
            new Thread(new ChannelBatchTask(this)).start();
            return;
        }
        this.syncTask.fragment.playChannels(this.syncTask.channels);
        if (this.syncTask.fragment.getVideoView() == null) {
            return;
        }
        MediaIPLivePreviewFragment mediaIPLivePreviewFragment = this.syncTask.fragment;
        mediaIPLivePreviewFragment.restartPlay(mediaIPLivePreviewFragment.getVideoView().getSelectedWinID());
    }
}
