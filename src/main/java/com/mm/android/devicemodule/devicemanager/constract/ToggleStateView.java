package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The isChecked and isEnabledState queries sit beside the setters. Implementers must be able to
 * answer them at any time.
 */
public interface ToggleStateView extends BasePresenter {
    boolean isChecked();

    boolean isEnabledState();

    void refresh();

    void setAutoMode(boolean auto);

    void setFlag(boolean flag);

    void setLocked(boolean locked);

    void setVisible(boolean visible);

    void showDialog();
}
