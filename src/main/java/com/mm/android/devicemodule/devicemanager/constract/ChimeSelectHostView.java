/*
 * Declares, over MvpView, the view calls for choosing chimes: refresh the shown selection from a
 * RelateChimeInfo list and finish with ids.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图层接口，用于显示和更新铃铛列表。
 */
public interface ChimeSelectHostView extends MvpView {
    /**
     * 更新铃铛列表。
     *
     * @param chimeInfoList 新的铃铛列表。
     */
    void updateChimeSelection(List<RelateChimeInfo> chimeInfoList);

    /**
     * Takes the ids as an ArrayList of strings, not RelateChimeInfo objects.
     */
    void finishWithChimeIds(ArrayList<String> chimeIds);
}
