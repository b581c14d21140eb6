package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Ringtones are chosen by int index. Names come back as an ArrayList and configs as a list of
 * RingBean entries.
 */
public interface RingtoneView extends BasePresenter {

    void setRingtoneVolume(int volume);

    boolean isRingtoneSelected();

    boolean isRingtoneEnabled();

    boolean isRingtonePlaying();

    int getRingtoneIndex();

    void setRingtoneIndex(int index);

    void onRingtoneClick();

    void playRingtone();

    int getRingtoneCount();

    ArrayList<String> getRingtoneNames();

    List<RingstoneConfig.RingBean> getRingBeans();
}
