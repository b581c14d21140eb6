/*
 * Presenter contract for ring settings. It offers support and read-only checks, fetches of the
 * ring config and ring volume, the ring and volume lists to pick from, their selected indexes, and
 * setters for the chosen ring and volume.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

import java.util.ArrayList;
import java.util.List;

public interface RingtoneView extends BasePresenter {
    void setRingVolume(int volumeIndex);

    boolean isReadOnly();

    boolean isSupportRingConfig();

    boolean isSupportRingVolume();

    int getSelectedRingIndex();

    void setRing(int index);

    void fetchRingConfig();

    void fetchRingVolume();

    int getSelectedVolumeIndex();

    ArrayList<String> getVolumeList();

    List<RingstoneConfig.RingBean> getRingList();
}
