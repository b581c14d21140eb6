package com.mm.android.robot.contract;

import android.view.View;

import com.lc.stl.mvp.MvpConnectorProvider;

/**
 * The forbidden zone editor: it hosts the map view, shows the map, loading, failure or offline
 * state, a tip (title and message, in the warning colour or not), the zone buttons for a zone
 * count, and asks before a reset or an exit.
 */
public interface SweepControlView extends MvpConnectorProvider {
    void addMapView(View container);

    void resetZoneButtons();

    void showOffline();

    void closePage();

    void showMapLoadFailed();

    void showMapLoading();

    void showMapView();

    void showExitConfirm();

    void showResetConfirm();

    void setSaveEnabled(boolean enabled);

    void setZoneCount(int count);

    void showTip(String title, String message, boolean showWarning);

    void showMessage(String msg);
}
