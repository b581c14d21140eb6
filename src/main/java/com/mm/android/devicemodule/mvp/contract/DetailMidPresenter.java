package com.mm.android.devicemodule.mvp.contract;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemainpage.p_detail.model.DeviceGroupItem;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * The device of a detail page (argument "DEVICE_INFO", refreshed from the cache) and its rows.
 */
public interface DetailMidPresenter extends BasePresenter {
    void initArguments(Bundle arguments);

    DHDevice getDevice();

    /** The channel group and the accessory group of the device, as far as it has them. */
    List<DeviceGroupItem> getGroups();
}
