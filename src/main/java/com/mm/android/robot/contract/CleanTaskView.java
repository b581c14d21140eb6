package com.mm.android.robot.contract;

import android.os.Bundle;
import android.view.View;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.model.CollectMapItem;

import java.util.List;

/**
 * The map manager: it shows the current map (loading, loaded, failed, empty, none at all or
 * offline), the collected maps, and the confirmations for using, renaming and deleting a map and
 * for replacing one when the list is full (showReplaceMap gets the extras for the replace page).
 */
public interface CleanTaskView extends MvpConnectorProvider {
    void showCurrentMap(String name, boolean collected);

    void showDeleteDialog(int position, int mapId);

    void refreshMapItem(int position);

    void removeMapItem(int position);

    void showReplaceMap(Bundle extras);

    void showRenameDialog(int position, int mapId, String oldName);

    void showUseMapConfirm(CollectMapItem item);

    void showNoMap();

    void showOffline();

    void showMapEmpty();

    void showMessage(String msg);

    void showMapLoading();

    void hideMapLoading();

    void showMapList(List<CollectMapItem> items);

    void showMapError();

    void addMapView(View view);
}
