/*
 * Presenter side of the rename page: initIntentData reads the opening intent, and modifyName
 * submits the new name.
 */
package com.mm.android.blelockmodule.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface ModifyNamePresenter extends BasePresenter {
    void initIntentData(Intent intent);

    void modifyName(String newName);
}
