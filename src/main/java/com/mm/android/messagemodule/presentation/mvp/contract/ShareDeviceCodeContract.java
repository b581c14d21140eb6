/*
 * A single call sends the answer together with the device, share code, serial number and message
 * it belongs to, with a flag for Bluetooth devices.
 */
package com.mm.android.messagemodule.presentation.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

/** Accepts or declines a device-share invitation. */
public interface ShareDeviceCodeContract extends MvpPresenter {
    void agreeShareDeviceCode(String devId, String shareCode, String deviceSn, boolean confirm, String msgId, boolean isBleDevice);
}
