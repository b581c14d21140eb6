package com.mm.android.devicehomemodule.constract;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

import java.util.List;

/**
 * Deletes one device or several, reporting through the Handler.
 */
public interface DeviceDeleteView extends MvpPresenter {
    void deleteOne(Long sn, Handler handler);

    void deleteMany(List<Long> selectedDeviceIds, Handler handler);
}
