package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

public interface WifiListView extends MvpView {
    void returnNightMode(String mode);

    /**
     * The modes and the current one arrive in one call, so both are passed together.
     */
    void showNightModes(List<String> modes, String currentMode);
}
