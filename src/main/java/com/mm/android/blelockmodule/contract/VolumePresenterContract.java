package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

import java.util.ArrayList;

/** The volume page of a lock: the lock's prompt volume, one of getVolumeOptions. */
public interface VolumePresenterContract extends BasePresenter {
    void queryVolume();

    int getCurrentVolumeIndex();

    ArrayList<String> getVolumeOptions();

    void setVolume(int index);
}
