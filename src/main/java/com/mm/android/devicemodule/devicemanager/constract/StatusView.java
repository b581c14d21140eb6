package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Every getter here returns a string resource id. selectRing pairs a ring index with its name.
 */
public interface StatusView extends BasePresenter {
    int getRecordButtonText();

    int getTitleText();

    int getDeleteTipText();

    int getMaxCustomTipText();

    boolean canSelectRing();

    boolean canRecordRing();

    void refresh();

    void selectRing(int index, String name);

    void deleteRing(int index);
}
