package com.mm.android.robot.contract;

import com.zalrerix.base_library.bean.StatisticBean;
import com.lc.stl.mvp.MvpView;

/**
 * Shows statistics selected by tab index, with empty, total and per-item states.
 */
public interface StatisticView extends MvpView {
    void clearStatistic();

    void hideStatisticEmpty();

    void onStatisticRefresh();

    void setStatisticTab(int index);

    void showStatisticEmpty();

    void showStatisticItem(int index, StatisticBean bean);

    void showStatisticTotal();
}
