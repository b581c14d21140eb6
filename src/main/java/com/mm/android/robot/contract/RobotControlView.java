package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * What the forbidden zone editor asks of its presenter: load the map again, add a virtual wall, a
 * no-go zone or a no-mop zone, reset the zones (asking first), save them, and leave the page
 * (asking first when zones changed).
 */
public interface RobotControlView extends MvpView {
    void reloadMap();

    void addMopZone();

    void saveZones();

    void resetZones();

    void addForbidZone();

    void addVirtualWall();

    void confirmExit();

    void askResetZones();

    void exitPage();
}
