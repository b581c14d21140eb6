package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.ActionView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceLoginModeView;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.DeviceLoginModeInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * The modes the app logs in to a LAN device with (DHDeviceExtra.DeviceLoginType), safe mode first
 * and checked until the user picks another.
 */
public class LoginModePresenter<V extends DeviceLoginModeView> extends BasePresenterImpl<V> implements ActionView {
    public LoginModePresenter(V view) {
        super(view);
    }

    @Override
    public void loadLoginModes() {
        if (!isViewActive()) {
            return;
        }
        List<DeviceLoginModeInfo> modes = new ArrayList<>();
        for (DHDeviceExtra.DeviceLoginType type : DHDeviceExtra.DeviceLoginType.values()) {
            modes.add(new DeviceLoginModeInfo(type.ordinal(), type, type == DHDeviceExtra.DeviceLoginType.SafeMode));
        }
        getView().showLoginModes(modes);
    }
}
