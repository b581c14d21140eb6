package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface EnableView extends MvpView {
    /**
     * setEnableResult and setEntriesVisible are the whole contract beyond MvpView.
     */
    void setEnableResult(boolean enabled);

    void setEntriesVisible(boolean visible);
}
