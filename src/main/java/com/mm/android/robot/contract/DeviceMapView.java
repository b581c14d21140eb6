package com.mm.android.robot.contract;

import android.view.View;

import com.lc.stl.mvp.MvpConnectorProvider;

/**
 * Device screen that hosts a map. setDeviceSize gives a size together with the current index.
 */
public interface DeviceMapView extends MvpConnectorProvider {
    void addMapView(View container);

    void clearDeviceList();

    void hideDeviceInfo();

    void onDeviceLost();

    void onDeviceRefresh();

    void onDeviceSelected();

    void resetDeviceView();

    void setDeviceName(String name);

    void setDeviceOnline(boolean online);

    void setDeviceSize(int size, int index);

    void showDeviceInfo(String name, String model, boolean edit);

    void showMessage(String msg);
}
