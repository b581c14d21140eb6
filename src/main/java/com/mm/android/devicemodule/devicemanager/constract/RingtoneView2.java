package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

public interface RingtoneView2 extends MvpView {
    /**
     * A ringtone name is paired with its selected state.
     */
    void setRingtone(String name, boolean selected);

    void showRingtoneConfig(RingstoneConfig ringstoneConfig);
}
