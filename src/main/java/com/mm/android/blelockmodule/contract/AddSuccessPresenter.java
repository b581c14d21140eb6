/*
 * Presenter contract of the page shown after a lock is added: it sets the lock's time zone by MAC,
 * reports whether that was done, and renames the device by serial.
 */
package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface AddSuccessPresenter extends BasePresenter {
    void setTimeZone(String mac, int timeZoneIndex, int dstType, int cityId, long startTime, long endTime, float timeZone);

    boolean isTimeZoneSet();

    void modifyDeviceName(String sn, String name);
}
