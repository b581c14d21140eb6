/*
 * Presenter of the accessory alarm screen. It reads the alarm from the intent, loads its detail,
 * supplies the header texts and the SOS and playback state, and handles linkage playback, channel
 * taps, the alarm record query and mute.
 */
package com.mm.android.messagemodule.presentation.mvp.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;

import java.util.List;

/** What the accessory alarm screen asks of its presenter. */
public interface MessageDetailPresenter extends MvpPresenter {
    void readIntentExtras(Intent intent);

    void loadMessageDetail();

    String getName();

    String getMessageType();

    String getTimeText();

    boolean hasPlaybackSupport();

    boolean isS0sMsgDealt();

    void queryAlarmRecords();

    void playLinkageAlarm(List<UniLinkageMessageInfo> linkageInfos, int position);

    void onChannelClick(UniLinkageMessageInfo linkageInfo);

    void toggleMute();
}
