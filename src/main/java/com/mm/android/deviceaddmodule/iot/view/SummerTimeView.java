/*
 * View contract for a summer-time screen. It gives the presenter the switch state and summary text
 * and takes bounds, type, zone text, device id and next-button state.
 */
package com.mm.android.deviceaddmodule.iot.view;

import com.mm.android.deviceaddmodule.base.BaseView;

public interface SummerTimeView extends BaseView<SummerTimePresenter> {

    String getSummerTimeText();

    void setDeviceId(String deviceId);

    boolean isSummerTimeEnabled();

    void setNextEnabled(boolean enabled);

    void setSummerTimeFrom(String time);

    void setSummerTimeSwitch(boolean selected);

    void setSummerTimeTo(String time);

    void setSummerTimeType(int type);

    void setTimeZoneText(String timezone);
}
