package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

public interface RingtoneView2 extends MvpView {
    /**
     * Hands the ringtone name back to the caller; exit closes the page as well.
     */
    void returnRingtone(String name, boolean exit);

    void showRingtoneConfig(RingstoneConfig ringstoneConfig);
}
