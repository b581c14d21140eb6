/*
 * View contract that receives the list of a device's login modes to show.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.DeviceLoginModeInfo;

import java.util.List;

public interface DeviceLoginModeView extends MvpView {
    void showLoginModes(List<DeviceLoginModeInfo> modes);
}
