/*
 * Presenter contract for one channel row: it hands out its DHChannel, takes an index, a level and
 * four boolean switches, and can be cleared or refreshed.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;

public interface ChannelItemView extends BasePresenter {
    void clear();

    DHChannel getChannel();

    void refresh();

    void setAudio(boolean enabled);

    void setEnabled(boolean enabled);

    void setIndex(int index);

    void setLevel(int level);

    void setMotion(boolean enabled);

    void setRecord(boolean enabled);
}
