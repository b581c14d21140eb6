/*
 * Holds its page weakly. On activation, it reads the serial of the device being added from the
 * shared DeviceAddManager session and passes it to the view's cloud help navigation.
 */
package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.FreeCloudStorageView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import java.lang.ref.WeakReference;

/** The free cloud storage offer after a bind: activating it opens the device's cloud storage page. */
public class FreeCloudStoragePresenter {
    private final WeakReference<FreeCloudStorageView> viewRef;

    public FreeCloudStoragePresenter(FreeCloudStorageView view) {
        viewRef = new WeakReference<>(view);
    }

    public void activateCloudStorage() {
        FreeCloudStorageView view = viewRef.get();
        // A collected or inactive page ignores the call.
        if (view == null || !view.isViewActive()) {
            return;
        }
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        view.goToCloudHelp(info.getDeviceSn(), "0");
    }
}
