package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;

public interface KeyChannelView extends BasePresenter {

    DHChannel getChannel();

    /**
     * The lookup needs both positions; as an object return, it may yield null.
     */
    DevKeyInfo findKeyInfo(int groupPosition, int childPosition);

    void loadKeys();

    void updateKeyInfo(DevKeyInfo keyInfo, boolean delete);
}
