package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/** Combined open door: the lock opens only after two keys of different kinds. */
public interface CombinedOpenDoorPresenter extends BasePresenter {
    void loadCombinedOpenDoorState();

    void setCombinedOpenDoor(boolean enable);
}
