package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

/**
 * Levels are plain ints, and this interface enforces no range on them.
 */
public interface PeriodView2 extends MvpView {
    void showContent(boolean shown);

    void setIndex(int index);

    void showLevel(int level);

    void returnLevel(int level);

    void showLevels(List<String> levels);
}
