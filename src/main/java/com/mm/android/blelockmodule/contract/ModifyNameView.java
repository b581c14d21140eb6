package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface ModifyNameView extends MvpView {
    /** The new name is kept: the page hands it back and closes. */
    void returnResult();

    void showName(String name);
}
