/*
 * Background runnable that passes the channel list held by a start task's sync task to the
 * fragment's playChannels, off the UI thread.
 */
package com.mm.android.lc.ipDevice.play;

class ChannelBatchTask implements Runnable {
    final ChannelStartTask startTask;

    ChannelBatchTask(ChannelStartTask channelStartTask) {
        this.startTask = channelStartTask;
    }

    @Override
    public void run() {
        ChannelSyncTask channelSyncTask = this.startTask.syncTask;
        channelSyncTask.fragment.playChannels(channelSyncTask.channels);
    }
}
