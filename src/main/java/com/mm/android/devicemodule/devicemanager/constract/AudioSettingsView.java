package com.mm.android.devicemodule.devicemanager.constract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface AudioSettingsView extends BasePresenter {
    /**
     * The index is a plain int, and this interface declares no range for it.
     */
    boolean canSave(int index);

    void loadSoundVolume();

    void restoreState(Bundle bundle);

    void saveSoundVolume(String volume);
}
