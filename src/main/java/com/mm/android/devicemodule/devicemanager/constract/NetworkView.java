package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface NetworkView extends MvpView {
    /**
     * The port is derived from an address string. setAddress and setPort are set separately.
     */
    int getPort(String address);

    void setAddress(String address);

    void setPort(int port);
}
