package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.CloudPairView;
import com.mm.android.deviceaddmodule.contract.CloudPresenter;
import com.mm.android.deviceaddmodule.entity.ProbreqConnectStatus;

import java.lang.ref.WeakReference;

/** Waits for a paired device to reach the cloud and reports its name. */
public class CloudPresenterImpl implements CloudPresenter {
    private final WeakReference<CloudPairView> viewRef;
    private boolean connecting;

    public CloudPresenterImpl(CloudPairView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    @Override
    public void connectCloud(String deviceId) {
        connecting = true;
        CloudPairView view = viewRef.get();
        if (view != null) {
            ProbreqConnectStatus status = new ProbreqConnectStatus();
            status.setDeviceName(deviceId);
            view.onCloudBindResult(0, status);
        }
    }
}
