/*
 * Presenter contract for one device channel: it hands out the DHChannel and DHDevice, opens
 * several setting pages and sets switches with booleans and levels with ints.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface ChannelDeviceView extends BasePresenter {
    void openDefencePeriodList();

    void openHumanSensitivity();

    DHChannel getChannel();

    DHDevice getDevice();

    boolean isHumanDetectSupported();

    void openMotionZone();

    void openPirArea();

    void setAutoZoom(boolean enable);

    void setMotionDetect(boolean enable);

    void setAlarmPir(boolean enable);

    /**
     * The seconds value is a plain int, and this interface declares no range for it.
     */
    void setTimeInterval(int seconds);

    void setHumanSensitivity(int level);

    /**
     * The motion sensitivity page opens with a String mode, while setMotionSensitivity takes an
     * int level.
     */
    void openMotionSensitivity(String mode);

    void setMotionSensitivity(int level);

    void setHumanDetect(boolean enable);

    void setSmartTrack(boolean enable);

    void openHumanZone();

    void openTimeInterval();
}
