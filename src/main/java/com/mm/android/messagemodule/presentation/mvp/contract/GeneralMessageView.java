/*
 * Gives one method per form the general alarm detail can take. GeneralMessagePresenterImpl picks
 * one from the alarm type and passes the alarm's remark as the power text.
 */
package com.mm.android.messagemodule.presentation.mvp.contract;

import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

/** The general alarm detail: one of its forms, by alarm type. */
public interface GeneralMessageView extends BaseDetailView {
    void showLockMessage(String id, String type, long time);

    void showRemoteMessage(UniAlarmMessageInfo alarmMessageInfo);

    void showLitelecLowPower(String power);

    void showAlkelecLowPower(String power);

    void showDb10LowPower(String power);

    void showDb10LowBattery(String power);

    void showWirelessLowPower();

    void showChargeCompleted(String power);
}
