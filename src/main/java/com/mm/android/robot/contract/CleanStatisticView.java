package com.mm.android.robot.contract;

import android.view.View;

import com.zalrerix.base_library.bean.StatisticBean;
import com.lc.stl.mvp.MvpConnectorProvider;

/**
 * The clean plan screen: it hosts the map view, shows the map, loading, failure or offline state,
 * enables the save and clear buttons, asks before a clear or an exit, and shows a room's plan
 * dialog (the room's index, its plan, and the dialog's suction and water levels).
 */
public interface CleanStatisticView extends MvpConnectorProvider {

    void addMapView(View container);

    void showMapView();

    void showMapLoadFailed();

    void showExitConfirm();

    void closePage();

    void showOffline();

    void showMapLoading();

    void setClearEnabled(boolean enabled);

    void setSaveEnabled(boolean enabled);

    void showMessage(String msg);

    void showClearConfirm();

    void showRoomPlan(int index, StatisticBean record, int suctionLevel, int waterLevel, boolean quietSuction);
}
