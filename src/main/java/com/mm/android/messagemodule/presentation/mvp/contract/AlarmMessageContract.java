/*
 * Presenter operations of one alarm list: reading its arguments, loading, deleting and removing
 * messages, opening a Bluetooth alarm detail and filtering by label, on top of the paging in
 * BaseMessagePresenter.
 */
package com.mm.android.messagemodule.presentation.mvp.contract;

import android.os.Bundle;

import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.util.List;

/** What the alarm list asks of its presenter. */
public interface AlarmMessageContract extends BaseMessagePresenter {
    void readArguments(Bundle extras);

    void loadMessages();

    void deleteMessages(boolean deleteAll, List<UniAlarmMessageInfo> messages);

    void removeMessages(List<UniAlarmMessageInfo> messages);

    void loadBluetoothAlarmDetail(String deviceSn, long id);

    List<UniAlarmMessageInfo> filterByLabel(List<UniAlarmMessageInfo> list);

    void setLabelFilter(List<String> labels);
}
