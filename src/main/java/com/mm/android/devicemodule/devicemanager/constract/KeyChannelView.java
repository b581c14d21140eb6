package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;

public interface KeyChannelView extends BasePresenter {

    DHChannel getChannel();

    /**
     * The lookup needs both ids; as an object return, it may yield null.
     */
    DevKeyInfo findKeyInfo(int channelId, int keyId);

    void refreshChannel();

    void updateKeyInfo(DevKeyInfo keyInfo, boolean state);
}
