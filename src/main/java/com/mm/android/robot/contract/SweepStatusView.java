package com.mm.android.robot.contract;

import android.view.View;

import com.lc.stl.mvp.MvpConnectorProvider;

/**
 * The clean order screen: it hosts the map view, shows the map, loading, failure or offline state,
 * enables the save and clear buttons, asks before a clear or an exit, and closes.
 */
public interface SweepStatusView extends MvpConnectorProvider {

    void addMapView(View container);

    void showClearConfirm();

    void showMapView();

    void showMapLoadFailed();

    void closePage();

    void showExitConfirm();

    void showOffline();

    void showMapLoading();

    void setClearEnabled(boolean enabled);

    void setSaveEnabled(boolean enabled);

    void showMessage(String msg);
}
