/*
 * Lets the message-centre presenter read and replace the rows of per-channel latest messages, mark
 * each push-centre entry unread, and switch the loading state for alarms and push-centre entries
 * separately.
 */
package com.mm.android.messagemodule.presentation.mvp.contract;

import android.app.Activity;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniPushCenterMessageInfo;

import java.util.List;

/**
 * The message centre screen: the latest alarm of each channel and the push-centre entries.
 */
public interface MessageCenterView extends MvpView {
    boolean isActive();

    Activity getActivity();

    void showMessages(List<UniChannelLatestMessageInfo> messages);

    /**
     * MessageCenterFragment returns its own backing list, so passing that list back to
     * showMessages only redraws the rows.
     */
    List<UniChannelLatestMessageInfo> getMessages();

    void onMessagesCleared();

    void updatePushCenterItem(UniPushCenterMessageInfo info, boolean hasUnread);

    void setLoading(boolean loading);

    void setAlarmLoading(boolean loading);

    void setPushCenterLoading(boolean loading);

    void onRefreshComplete();
}
