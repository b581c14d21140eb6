package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * What the clean order screen asks of its presenter: load the map, save or clear the room order
 * (asking first), and leave the screen (asking first when the order changed).
 */
public interface DeviceView extends MvpView {
    void exitPage();

    void saveSort();

    void askClearSort();

    void clearSort();

    void loadMap(int mapType);

    void confirmExit();
}
