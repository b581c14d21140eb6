package com.mm.android.deviceaddmodule.presenter;

import android.os.Message;

import com.mm.android.deviceaddmodule.contract.OfflinePresenter;
import com.mm.android.deviceaddmodule.contract.OfflineView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;

import java.lang.ref.WeakReference;

/**
 * Offline config: the device that dropped off the network is the device being added again, with
 * its serial, model and IMEI, in Wi-Fi offline mode. Its model's introduction (the guide texts and
 * pictures of the set-up pages) comes from the cloud; then its Wi-Fi set-up runs again. Without the
 * cloud the page closes.
 */
public class OfflinePresenterImpl implements OfflinePresenter {
    private final WeakReference<OfflineView> viewRef;

    public OfflinePresenterImpl(OfflineView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void startConfig(String deviceId, String modelName, String imei) {
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        info.setDeviceSn(deviceId);
        info.setModelName(modelName);
        info.setImeiCode(imei);
        info.setWifiOfflineMode(true);
        DeviceAddManager.getInstance().queryDeviceIntroduction(modelName, new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                OfflineView view = viewRef.get();
                if (view == null || !view.isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    view.startWifiConfig();
                } else {
                    view.showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1));
                    view.closeHost();
                }
            }
        });
    }
}
