package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;
import com.mm.android.robot.model.CollectMapItem;

/**
 * What the map manager asks of its presenter: load the current map, collect it, reset it, and
 * use, rename or delete a collected map (the ask calls show the confirmation first).
 */
public interface MapEditView extends MvpView {
    void collectCurrentMap();

    void resetCurrentMap();

    void askUseMap(int position);

    void askDeleteMap(int position);

    void loadCurrentMap(int mapType);

    void deleteMap(int position, int mapId);

    void askRenameMap(int position);

    void renameMap(int position, int mapId, String mapName);

    void useMap(CollectMapItem item);
}
