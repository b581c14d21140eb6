package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.List;

/**
 * Presenter 接口，用于处理铃铛列表。
 */
public interface ChimeListView extends BasePresenter {

    /**
     * 显示铃铛列表。
     *
     * @param chimeInfoList 铃铛列表。
     */
    void linkChimes(List<RelateChimeInfo> chimeInfoList);

    /**
     * 清除铃铛列表。
     */
    void loadChimes();
}
