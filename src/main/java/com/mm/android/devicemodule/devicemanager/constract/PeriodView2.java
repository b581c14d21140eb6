package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

/**
 * Mode and weekday are plain ints, and this interface enforces no range on them.
 */
public interface PeriodView2 extends MvpView {
    void setEnabled(boolean enabled);

    void setIndex(int index);

    void setPeriodMode(int mode);

    void setWeekday(int weekday);

    void showPeriods(List<String> periods);
}
