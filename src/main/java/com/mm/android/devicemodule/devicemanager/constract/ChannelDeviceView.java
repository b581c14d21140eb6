package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface ChannelDeviceView extends BasePresenter {
    void clear();

    /**
     * This matches the public Activity.finish() signature, so an Activity implementing the
     * interface satisfies it through the platform method.
     */
    void finish();

    DHChannel getChannel();

    DHDevice getDevice();

    boolean isOn();

    void refresh();

    /**
     * refresh and refresh2 are separate no-argument methods, and both must be implemented.
     */
    void refresh2();

    void setChecked(boolean checked);

    void setEnabled(boolean enabled);

    void setFlag(boolean flag);

    void setIndex(int index);

    void setLevel(int level);

    void setName(String name);

    void setPosition(int position);

    void setSwitch(boolean on);

    void setVisible(boolean visible);

    void showDialog();

    void showEmpty();
}
