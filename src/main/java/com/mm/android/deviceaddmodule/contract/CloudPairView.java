package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;
import com.mm.android.deviceaddmodule.entity.ProbreqConnectStatus;

/** The probe-request cloud connection page as its presenter drives it. */
public interface CloudPairView extends BaseView<CloudPresenter> {
    void onCloudBindFailed(int errorCode);

    void onCloudBindResult(int errorCode, ProbreqConnectStatus status);
}
