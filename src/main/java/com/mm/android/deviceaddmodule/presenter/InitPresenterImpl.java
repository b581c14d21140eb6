package com.mm.android.deviceaddmodule.presenter;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddmodule.contract.InitPresenter;
import com.mm.android.deviceaddmodule.contract.InitView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;

import java.lang.ref.WeakReference;

/**
 * A device found on the LAN that has no password yet gets the one typed here (8 to 32 characters,
 * letters and digits both); the add goes on with it as the device's login.
 */
public class InitPresenterImpl implements InitPresenter {
    private final WeakReference<InitView> viewRef;
    private DEVICE_NET_INFO_EX deviceInfo;

    public InitPresenterImpl(InitView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void setDeviceInfo(DEVICE_NET_INFO_EX deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void start() {
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isPasswordValid() {
        InitView view = viewRef.get();
        String pwd = view == null ? "" : view.getPassword();
        return pwd.length() >= 8 && pwd.length() <= 32 && pwd.matches(".*[A-Za-z].*") && pwd.matches(".*[0-9].*");
    }

    @Override
    public void submitPassword() {
        InitView view = viewRef.get();
        if (view == null || !view.isViewActive()) {
            return;
        }
        DeviceAddManager.getInstance().getDeviceAddInfo().setDevicePwd(view.getPassword());
        view.goNextStep();
    }

    @Override
    public void detach() {
        viewRef.clear();
    }
}
