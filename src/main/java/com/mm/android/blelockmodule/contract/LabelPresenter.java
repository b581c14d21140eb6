package com.mm.android.blelockmodule.contract;

import android.content.Intent;
import android.graphics.Bitmap;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface LabelPresenter extends BasePresenter {
    void initData(Intent intent);

    /** The device code image; a lock has none (the page hides that row). */
    Bitmap getDeviceCodeBitmap();

    String getDeviceType();

    String getDeviceSn();

    /** The file name the saved label gets. */
    String getPictureName();
}
