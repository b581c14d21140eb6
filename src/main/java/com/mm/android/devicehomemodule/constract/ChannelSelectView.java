/*
 * Contract for picking a channel type by button id, opening the channel page, confirming, and
 * showing or hiding loading.
 */
package com.mm.android.devicehomemodule.constract;

import android.app.Activity;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface ChannelSelectView extends BasePresenter {
    void selectChannelType(int buttonId);

    void openChannelPage(Activity activity, int flag);

    void showChannelLoading();

    void onChannelConfirm();

    void hideChannelLoading();
}
