/*
 * View contract for a multi-choice list: a title, all items plus the already selected ones, a
 * count, and whether editing is allowed.
 */
package com.mm.android.devicehomemodule.constract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.ArrayList;

public interface MultiItemView extends MvpView {
    void showMultiTitle(String title);

    void showMultiItems(ArrayList<MultiItemEntity> multiItemEntities, ArrayList<MultiItemEntity> selectedFunctions);

    void setMultiCount(int count);

    void setMultiEditable(boolean editable);
}
