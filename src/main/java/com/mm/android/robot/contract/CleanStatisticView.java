package com.mm.android.robot.contract;

import android.view.View;

import com.zalrerix.base_library.bean.StatisticBean;
import com.lc.stl.mvp.MvpConnectorProvider;

/**
 * Statistic screen that hosts a map view. showStatisticRecord passes a position, its bean, a
 * total, a selection and the expanded flag.
 */
public interface CleanStatisticView extends MvpConnectorProvider {

    void addMapView(View container);

    void onMapHidden();

    void hideMapView();

    void onMapReady();

    void closePage();

    void refreshStatistic();

    void resetMapView();

    void setMapExpanded(boolean expand);

    void setMapVisible(boolean visible);

    void showMessage(String msg);

    void showStatisticDetail();

    void showStatisticRecord(int pos, StatisticBean bean, int total, int selection, boolean expand);
}
