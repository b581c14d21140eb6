package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.List;

public interface ChimeView2 extends BasePresenter {

    /**
     * The count has its own getter and setter, separate from the list in linkChimes.
     */
    int getChimeCount();

    void loadFreeChimes();

    void linkChimes(List<RelateChimeInfo> chimeInfoList);

    void setChimeCount(int count);
}
