package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图层接口，用于显示和更新关联的铃铛列表。
 */
public interface ChimeGroupView extends MvpView {

    /**
     * 记录关联的铃铛列表的快照。
     *
     * @param relateChimeInfoList 关联的铃铛列表。
     */
    void saveChimeSnapshot(List<RelateChimeInfo> relateChimeInfoList);

    /**
     * 更新关联的铃铛列表。
     * @param chimeInfoList 新的关联铃铛列表。
     */
    void updateChimeGroups(List<RelateChimeInfo> chimeInfoList);

    /**
     * Takes ArrayList, not List, so callers must supply that concrete type, unlike the two list
     * methods above.
     */
    void finishWithChimeIds(ArrayList<String> chimeIds);

    /** The chimes now ticked, as the user changes them. */
    void showRelatedChimes(List<RelateChimeInfo> chimeList);
}
