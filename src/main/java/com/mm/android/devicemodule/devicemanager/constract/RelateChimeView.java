/*
 * Declares, over MvpView, the view calls for linked chimes: show their count from a list, update
 * the list, and take a new count.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.List;

/**
 * 视图层接口，用于显示和更新关联的铃铛列表。
 */
public interface RelateChimeView extends MvpView {

    /**
     * 显示关联的铃铛数量。
     *
     * @param relateChimeInfoList 关联的铃铛列表。
     */
    void showRelateChimeCount(List<RelateChimeInfo> relateChimeInfoList);

    /**
     * 更新关联的铃铛列表。
     *
     * @param relateChimeInfoList 新的关联铃铛列表。
     */
    void updateRelateChimes(List<RelateChimeInfo> relateChimeInfoList);

    /**
     * Takes the count as a plain int, apart from the list-based showRelateChimeCount.
     */
    void onChimeCountChanged(int count);
}
