/*
 * View contract that shows devices found on the network, as a list or as a page opened at a
 * clicked position.
 */
package com.mm.android.devicelogmodule.contract;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

public interface DeviceListView extends MvpView {

    void showDeviceList(List<DEVICE_NET_INFO_EX> infoExes);
    void showDeviceListPage(int clickPosition,List<DEVICE_NET_INFO_EX> infoExes);
}
