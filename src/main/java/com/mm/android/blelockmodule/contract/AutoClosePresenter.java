package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

import java.util.ArrayList;

/** The auto-close page of a lock: the switch and the delay in seconds, read from and set on the lock. */
public interface AutoClosePresenter extends BasePresenter {
    void loadData();

    void changeSwitch(boolean on);

    /** The index of the lock's delay in getValueList. */
    int getCurrentValue();

    ArrayList<String> getValueList();

    void saveTime(int index, boolean on);
}
