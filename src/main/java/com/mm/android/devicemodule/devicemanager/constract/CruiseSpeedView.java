/*
 * Extends CommonControlView with a switch row and a volume row, each with its own loading, state
 * and name setters.
 */
package com.mm.android.devicemodule.devicemanager.constract;

public interface CruiseSpeedView extends CommonControlView {
    void setSwitchLoading(boolean loading);

    void setSwitchOn(boolean on);

    void setVolumeLoading(boolean loading);

    void setSwitchNoArrowName(int resId);

    void setVolumeGear(int gear);

    void setVolumeName(int resId);
}
