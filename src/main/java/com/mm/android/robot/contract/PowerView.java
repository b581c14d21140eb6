package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * Room editing on the map: loading the map (silently or not), splitting, merging and renaming
 * rooms, and going back out of an edit.
 */
public interface PowerView extends MvpView {
    void exitEditMode();

    void startSplit();

    void startRename();

    void mergeRooms();

    void saveSplit();

    void loadMap(int modelType, boolean silent);

    void renameRoom(String name);
}
