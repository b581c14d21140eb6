package com.mm.android.robot.contract;

import android.view.View;

import com.lc.stl.mvp.MvpConnectorProvider;

/**
 * Status panel that hosts a map view and can expand, hide or reset.
 */
public interface SweepStatusView extends MvpConnectorProvider {

    void addMapView(View container);

    void clearStatus();

    void hideStatus();

    void onStatusChanged();

    void onStatusError();

    void onStatusReady();

    void onStatusRefresh();

    void resetStatus();

    void setStatusExpanded(boolean expand);

    void setStatusVisible(boolean flag);

    void showMessage(String msg);
}
