package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;

/** The probe-request pairing page as its presenter drives it. */
public interface PairView extends BaseView<PairPresenter> {
    void onDeviceListSuccess();
    void onDeviceListFailed();
    void onPairFailed();
    void onPairSuccess(int statusCode, String targetDid);
    void onPairDone();
    void onPairStatusFailed();
}
