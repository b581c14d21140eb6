package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The isChecked and isEnabledState queries sit beside the setters. Implementers must be able to
 * answer them at any time.
 */
public interface ToggleStateView extends BasePresenter {
    /** Reads the device from the extras the page was started with and loads its state. */
    void loadIntent(Intent intent);

    boolean isChecked();

    boolean isEnabledState();

    void refresh();

    void setAutoMode(boolean auto);

    void setFlag(boolean flag);

    void setLocked(boolean locked);

    void setVisible(boolean visible);

    void showDialog();
}
