package com.mm.android.devicemodule.devicemanager.constract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface AudioSettingsView extends BasePresenter {
    /**
     * The type is a plain int code, and this interface declares no range for it.
     */
    boolean isSupported(int type);

    void reset();

    void restoreState(Bundle bundle);

    void showText(String text);
}
