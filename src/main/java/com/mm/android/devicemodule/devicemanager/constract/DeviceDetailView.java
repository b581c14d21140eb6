package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceDetailView extends ControlView {
    /**
     * Renders a whole DHDevice in a single call.
     */
    void showDevice(DHDevice device);

    /** Opens the detail page of the device. */
    default void openDeviceDetail(DHDevice device) {
    }

    default boolean isActive() {
        return isViewActive();
    }

    default void showMessage(int resId) {
        showToast(resId);
    }

    default void showLoading() {
        showProgressDialog();
    }

    default void hideLoading() {
        dismissProgressDialog();
    }

    /** A device that asks for its password first: the page asks for it. */
    default void checkDeviceAuth(DHDevice device) {
    }
}
