package com.mm.android.blelockmodule.contract;

import com.mm.android.blelockmodule.entity.bleEntity.BleKeyGroupInfo;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

/** The key list of a lock, grouped by key type. */
public interface BleKeyListView extends MvpView {
    void closeView();

    void showKeyGroups(List<BleKeyGroupInfo> keys);

    void showErrorView();

    /** The read finished; noData tells an empty lock. */
    void showResult(boolean noData);

    void showLoading();

    void hideLoading();
}
