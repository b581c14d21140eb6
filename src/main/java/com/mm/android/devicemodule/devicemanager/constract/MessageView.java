package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface MessageView extends MvpView {
    /** The recorded ring is uploaded; url is where the cloud keeps it. */
    void onUploadSuccess(String url);
}
