package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.ArrayList;

public interface ChannelSelectView2 extends BasePresenter {

    void showChannelLoading();

    DHChannel getChannel();

    /**
     * This method and setChannelName share a signature; the meaning of flag is not fixed here.
     */
    void updateChannelName(String name, boolean flag);

    ArrayList<String> getChannelNames();

    void clearChannelSelection();

    void setChannelName(String name, boolean flag);

    void selectChannel(int position);
}
