/*
 * MessageCenterFragment calls methods of these names on its presenter. After
 * createPushCenterTypeMap and registerSubscriber, it calls showLatestMessages and then
 * loadMessages. It calls refreshMessages when the device list is refreshed, openMessage and
 * deleteAlarmMessage on taps and long presses, and release when its view is destroyed.
 */
package com.mm.android.messagemodule.presentation.mvp.contract;

import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniPushCenterMessageInfo;

import java.util.HashMap;

/**
 * What the message centre screen asks of its presenter.
 */
public interface MessagePresenterApi {
    void loadMessages();

    void refreshMessages();

    void showLatestMessages();

    void clearMessages();

    void deleteAlarmMessage(UniChannelLatestMessageInfo message, int position);

    void openMessage(UniChannelLatestMessageInfo message);

    void receiveAlarmMessage(String messageStr);

    HashMap<String, UniPushCenterMessageInfo> createPushCenterTypeMap();

    void updatePushCenterMessages(HashMap<String, UniPushCenterMessageInfo> typeMap);

    void queryPushCenterUnread();

    void registerSubscriber();

    void release();
}
