package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface EnableView extends MvpView {
    /**
     * setEnabled and setVisible are the whole contract beyond MvpView.
     */
    void setEnabled(boolean enabled);

    void setVisible(boolean visible);
}
