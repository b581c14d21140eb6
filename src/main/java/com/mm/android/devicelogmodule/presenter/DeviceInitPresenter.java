package com.mm.android.devicelogmodule.presenter;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.INetSDK;
import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.contract.DeviceNameView;
import com.mm.android.devicelogmodule.contract.ProgressView2;
import com.mm.android.devicelogmodule.entity.DeviceLogParams;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.utils.StringUtils2;

/**
 * Sets the first password of a new device (its safety code, or what the user typed on the init
 * page) and logs in with it. Done: showLoading (the page goes on); failed: hideLoading.
 */
public class DeviceInitPresenter implements DeviceNameView {
    private final ProgressView2 view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean released;

    public DeviceInitPresenter(ProgressView2 view) {
        this.view = view;
    }

    /** A device password: 8 to 32 characters of what the input filter lets through. */
    @Override
    public boolean isValidPassword(String password) {
        return password != null && password.length() >= 8 && password.length() <= 32
                && StringUtils2.filterInput(password).equals(password);
    }

    /** The init page hands over the password typed. */
    @Override
    public void initWithPassword(String password) {
        initDevice(password);
    }

    public void initDevice(final String password) {
        final DeviceLogParams params = DeviceLogManager.getInstance().getDeviceLogParams();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final long handle = INetSDK.LoginEx2(params.getIp(), params.getPort(), "admin", password, 0, null, null, 0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released) {
                            if (handle != 0) {
                                INetSDK.Logout(handle);
                            }
                            return;
                        }
                        if (handle != 0) {
                            params.setDevicePassword(password);
                            params.setLoginSuccessHandle(handle);
                            params.setNeedInit(false);
                            DeviceLogManager.getInstance().loggedIn = true;
                            view.showLoading();
                        } else {
                            view.showToastInfo(R.string.me_tools_device_init_failed);
                            view.hideLoading();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        released = true;
    }
}
