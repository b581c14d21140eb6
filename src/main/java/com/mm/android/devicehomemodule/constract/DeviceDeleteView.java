package com.mm.android.devicehomemodule.constract;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

import java.util.List;

/**
 * Loads the group-channel bindings or deletes groups, reporting through the Handler.
 */
public interface DeviceDeleteView extends MvpPresenter {
    void loadGroupChannelInfos(Long lastId, Handler handler);

    void deleteGroups(List<Long> groupIds, Handler handler);
}
