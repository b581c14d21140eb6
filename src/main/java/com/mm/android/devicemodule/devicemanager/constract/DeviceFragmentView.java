/*
 * Declares, over BasePresenter, the actions a page can start for a DHDevice: upgrade, password and
 * name changes, serial copy, label, notify and log item.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceFragmentView extends BasePresenter {

    DHDevice getDevice();

    /**
     * Needs an AndroidX Fragment argument for the cloud upgrade.
     */
    void openCloudUpgrade(Fragment fragment);

    void openModifyPassword();

    void copySerialNumber();

    void openDeviceLabel();

    void setDeviceNotify(boolean editable);

    void openModifyName(boolean refreshing);

    void revealLogItem();
}
