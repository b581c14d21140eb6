package com.mm.android.devicemodule.devicemanager.constract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;

/**
 * restoreState returns void here, unlike DeviceView.restoreState, which returns boolean.
 */
public interface ChannelView extends BasePresenter {
    void finishView();

    DHChannel getChannel();

    void onRetry();

    void refreshChannel();

    void restoreState(Bundle bundle);

    void showEmpty();

    /**
     * The index is a plain int with no range declared by this interface.
     */
    void showIndex(int index);

    void showName(String name);
}
