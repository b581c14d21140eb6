package com.mm.android.deviceaddmodule.contract;

import com.mm.android.mobilecommon.entity.AddApResult;

/** Names and binds a paired sub-device. */
public interface ApBindPresenter {
    void init(AddApResult result);

    void bind();
}
