package com.mm.android.deviceaddmodule.presenter;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddmodule.DeviceNetInfoManager;
import com.mm.android.deviceaddmodule.contract.SecurityCheckPresenter;
import com.mm.android.deviceaddmodule.contract.SecurityCheckView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;

import java.lang.ref.WeakReference;

/**
 * Looks every second for the device being added among the devices the LAN search found: one that
 * still needs a password goes to init, one that has it goes to the safety code. The page's countdown
 * ends the wait.
 */
public class SecurityCheckPresenterImpl implements SecurityCheckPresenter {
    private final WeakReference<SecurityCheckView> viewRef;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            SecurityCheckView view = viewRef.get();
            if (view == null || !view.isViewActive()) {
                return;
            }
            String sn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
            DEVICE_NET_INFO_EX info = DeviceNetInfoManager.getInstance().getDeviceNetInfo(sn);
            if (info == null) {
                handler.postDelayed(this, 1000);
            } else if ((info.byInitStatus & 1) != 0) {
                view.onGetDeviceInfo(info);
            } else {
                view.onSetupResult(true);
            }
        }
    };

    public SecurityCheckPresenterImpl(SecurityCheckView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void start() {
        handler.post(check);
    }

    @Override
    public void detach() {
        handler.removeCallbacks(check);
    }
}
