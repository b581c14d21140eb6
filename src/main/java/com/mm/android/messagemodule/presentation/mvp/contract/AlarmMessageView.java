/*
 * Adds to the pull-to-refresh list a loading indicator, the outcome of a delete, the last shown
 * message, the end of a refresh and opening one alarm's detail.
 */
package com.mm.android.messagemodule.presentation.mvp.contract;

import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.util.List;

/** One channel's alarm list of one day. */
public interface AlarmMessageView extends MessageListView2 {
    void showLoading();

    void hideLoading();

    void onDeleteFinished(boolean selectAll, List<UniAlarmMessageInfo> deletedList);

    void refreshList();

    UniAlarmMessageInfo getLastMessage();

    void stopRefreshing();

    void openDetail(UniAlarmMessageInfo info);
}
