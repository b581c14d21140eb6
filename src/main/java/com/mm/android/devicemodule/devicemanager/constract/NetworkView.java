package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface NetworkView extends MvpView {
    /**
     * The index is derived from a volume string. finishWithVolume and setVolumeIndex are set separately.
     */
    int getVolumeIndex(String volume);

    void finishWithVolume(String volume);

    void setVolumeIndex(int index);
}
