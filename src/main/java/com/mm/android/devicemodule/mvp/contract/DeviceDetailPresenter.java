package com.mm.android.devicemodule.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Picks the detail page of the device named by the "device_id" extra (dispatchIntentData).
 */
public interface DeviceDetailPresenter extends BasePresenter {
}
