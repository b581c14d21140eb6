package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface CommonControlView extends MvpView {
    void clear();

    /**
     * finish2 takes no arguments and is distinct from the finish method in ChimeView.
     */
    void finish2();

    void refresh();

    /** Shows the current value of the setting. */
    void refresh(String text);

    void setLoadingVisible(boolean visible);

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    void showTitle(String title);
}
