package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface ValidCodeOptionView extends MvpView {
    void showConfigLoading();

    void hideConfigLoading();

    /**
     * A name, a loading state and a load failure for each of the two items (ring, volume).
     */
    void showConfigName(String name);

    void showConfigLoadFailed();

    void showVolumeName(String name);

    void showVolumeLoadFailed();

    void showVolumeLoading();

    void hideVolumeLoading();
}
