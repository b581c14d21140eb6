/*
 * View contract that receives a device's share details as a DeviceSharedJSON response.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.DeviceSharedJSON;

public interface DeviceShareView extends MvpView {
    void showShareInfo(DeviceSharedJSON jsonResponseShare);
}
