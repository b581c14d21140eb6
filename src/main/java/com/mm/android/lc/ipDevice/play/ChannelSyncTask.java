package com.mm.android.lc.ipDevice.play;

import android.app.Activity;

import com.mm.android.mobilecommon.lcsdk.LoginProxy;

import java.util.ArrayList;

class ChannelSyncTask implements Runnable {
    final MediaIPLivePreviewFragment fragment;
    final ArrayList channels;

    ChannelSyncTask(MediaIPLivePreviewFragment fragment, ArrayList arrayList) {
        this.fragment = fragment;
        this.channels = arrayList;
    }

    @Override
    public void run() {
        LoginProxy.getInstance().addDevices2(this.fragment.buildChannelJson(this.channels, new String(this.fragment.playParams.ex.szIP).trim()));
        try {
            // An interrupt only cuts the wait short; the UI step still follows.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ChannelStartTask(this));
        }
    }
}
