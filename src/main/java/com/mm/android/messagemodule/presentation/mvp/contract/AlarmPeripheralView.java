package com.mm.android.messagemodule.presentation.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;

import java.util.List;

/** The accessory alarm screen: the linked camera channels, the SOS state and the mute button. */
public interface AlarmPeripheralView extends MvpView {
    void showLoading();

    void hideLoading();

    void showChannelList(List<UniLinkageMessageInfo> channelList);

    void showLoadingState();

    void refreshMessageInfo();

    void setIgnoreVisible(boolean visible);

    void updateSosState(boolean isSosDealt);
}
