package com.mm.android.robot.contract;

import android.view.View;

import com.lc.stl.mvp.MvpConnectorProvider;

/**
 * The room editor: it hosts the map view, shows the map, loading, failure or offline state, a tip
 * (title and message, in the warning colour or not), the room edit buttons for the room count and
 * the number of selected rooms, the split panel and its save button, and the rename dialog.
 */
public interface DeviceMapView extends MvpConnectorProvider {
    void addMapView(View container);

    void showSplitPanel();

    void showMapView();

    void showMapLoadFailed();

    void showOffline();

    void hideRoomPanels();

    void showMapLoading();

    void showRenameDialog(String oldName);

    void setSplitSaveEnabled(boolean enabled);

    void setRoomSelection(int room, int selectedRoom);

    void showTip(String title, String message, boolean showWarning);

    void showMessage(String msg);
}
