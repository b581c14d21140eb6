package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/** The lock's infrared face recognition switch. */
public interface InfraredFacePresenter extends BasePresenter {
    void queryInfraredFaceState();

    void setInfraredFaceEnabled(boolean enable);
}
