package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;

/** The free cloud storage offer after a bind. */
public interface FreeCloudStorageView extends BaseView<Object> {
    void showCloudInfo(String days, String expireDate);

    void goToCloudHelp(String sn, String channelId);
}
