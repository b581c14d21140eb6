package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

public interface TimeSliceView extends MvpView {

    void setRingtoneLengthText(String text);

    /**
     * The ringtone lengths the chime takes, as [shortest, longest] in seconds.
     */
    void setDurationOptions(List<Integer> lengthCapacities);

    void setChimeType(int type);

    void setRingtoneLengthItemVisible(boolean visible);

    void closePage();

}
