package com.mm.android.robot.contract;

import com.zalrerix.base_library.bean.StatisticBean;
import com.lc.stl.mvp.MvpView;

/**
 * What the clean plan screen asks of its presenter: load the map, keep a room's changed plan, clear
 * all plans (asking first), save them, and leave the page (asking first when plans changed).
 */
public interface StatisticView extends MvpView {
    void clearPlans();

    void savePlans();

    void askClearPlans();

    void loadMap(int mapType);

    void confirmExit();

    void setRoomPlan(int index, StatisticBean plan);

    void exitPage();
}
