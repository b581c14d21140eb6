/*
 * Declares, over MvpView, the getters and setters a presenter uses to fill a device detail page:
 * names, model, serial number, version, row visibility, and per-item loading and failure, plus
 * three default helpers that forward to other members.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import android.app.Activity;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface DeviceDetailView2 extends MvpView {

    Activity getActivity();

    void setLogSwitchSelected(boolean selected);

    void setLogVisible(boolean visible);

    String getDeviceName();

    void setDeviceName(String name);

    void setModelVisible(boolean visible);

    String getChannelName();

    void setChannelName(String name);

    void showLowPowerNotice();

    void setModelName(String model);

    void setNameVisible(boolean visible);

    /**
     * Loading state and failure are addressed by an int item position.
     */
    void setItemLoading(int position, boolean loading);

    void setNameClickable(boolean clickable);

    /**
     * Visibility and the hub name arrive together in one call.
     */
    void showPairHub(boolean visible, String name);

    void showLoadFailed(int position);

    void setSerialNumber(String serialNumber);

    void setPasswordVisible(boolean visible);

    void setSnVisible(boolean visible);

    /**
     * Two flags: whether the version row shows and whether it can be tapped.
     */
    void setVersionState(boolean visible, boolean clickable);

    void setVersionName(String name, boolean showRedTip);

    void setChannelVisible(boolean visible);

    void setLabelVisible(boolean visible);

    /** The channel name the page shows. */
    default String getChannelNameText() {
        // Delegates to getChannelName, so an implementation's override of that decides this text.
        return getChannelName();
    }

    /** The device name the page shows. */
    default String getDeviceNameText() {
        return getDeviceName();
    }

    default void showErrorToast(String message) {
        // Routes the message to MvpView's showToastInfo; no separate error display is used here.
        showToastInfo(message);
    }
}
