/*
 * View calls made by TimeSettingPresenterImpl: it reads the summer-time switch, shows zone text
 * and bounds, and is told when the request finishes.
 */
package com.mm.android.deviceaddmodule.iot.view;

import com.mm.android.deviceaddmodule.base.BaseView;

public interface TimeSettingView extends BaseView<TimeSettingPresenter> {

    void setTimeZoneText(String timezone);

    boolean isSummerTimeEnabled();

    void onDataLoaded();

    void setSummerTimeFrom(String time);

    void setSummerTimeTo(String time);

    void setSummerTimeType(int type);
}
