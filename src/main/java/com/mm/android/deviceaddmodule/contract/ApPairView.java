package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;
import com.mm.android.mobilecommon.entity.AddApResult;

/** The sub-device pairing page as its presenter drives it. */
public interface ApPairView extends BaseView<ApPairPresenter> {
    void onDeviceFound(AddApResult info);

    void onPairFinished();
}
