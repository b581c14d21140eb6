package com.mm.android.deviceaddmodule.iot.view;

import com.mm.android.deviceaddmodule.base.BaseView;

/**
 * Summer time screen; the switch and the from and to fields feed the presenter's save.
 */
public interface SummerTimeView extends BaseView<SummerTimePresenter> {

    String getSummerTimeText();

    void setDeviceId(String string);

    boolean isSummerTimeEnabled();

    void setNextEnabled(boolean z);

    void setSummerTimeFrom(String string);

    void setSummerTimeSwitch(boolean z);

    void setSummerTimeTo(String str);

    void setSummerTimeType(int i);

    void setTimeZoneText(String string);
}
