package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;
import com.mm.android.robot.model.CollectMapItem;

/**
 * Map editing view. setMapSize receives a size together with the total count.
 */
public interface MapEditView extends MvpView {
    void clearMapEdit();

    void saveMapEdit();

    void setMapIndex(int pos);

    void setMapMode(int mode);

    void setMapSelection(int position);

    void setMapSize(int size, int total);

    void setMapStatus(int status);

    void showMapEditInfo(int mode, int status, String model);

    void showMapModel(CollectMapItem collectMapItem);
}
