package com.mm.android.deviceaddmodule.presenter;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.deviceaddmodule.contract.InitPresenter;
import com.mm.android.deviceaddmodule.contract.InitView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.TaskExecutor;

import java.lang.ref.WeakReference;

/**
 * A device found on the LAN that has no password yet gets the one typed here (8 to 32 characters,
 * letters and digits both).
 */
public class InitPresenterImpl implements InitPresenter {
    private final WeakReference<InitView> viewRef;
    private DEVICE_NET_INFO_EX deviceInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());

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

    /**
     * Initialises the device through the device SDK: its first admin login sets the password. On
     * success the add goes on to the cloud with it as the device's login; else the init error page.
     */
    @Override
    public void submitPassword() {
        InitView view = viewRef.get();
        if (view == null || !view.isViewActive()) {
            return;
        }
        final String password = view.getPassword();
        final DEVICE_NET_INFO_EX device = deviceInfo;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final long handle = device == null ? 0
                        : INetSDK.LoginEx2(new String(device.szIP).trim(), device.nPort, "admin", password, 0, null, null, 0);
                if (handle != 0) {
                    INetSDK.Logout(handle);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        InitView view = viewRef.get();
                        if (view == null || !view.isViewActive()) {
                            return;
                        }
                        if (handle != 0) {
                            DeviceAddManager.getInstance().getDeviceAddInfo().setDevicePwd(password);
                            view.finishPage();
                        } else {
                            view.goNextStep();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void detach() {
        viewRef.clear();
    }
}
