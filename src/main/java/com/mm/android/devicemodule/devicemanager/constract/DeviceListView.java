/*
 * View contract for the device list: shows the items, their count and the empty state, refreshes,
 * and takes an Intent result back.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.entity.DeviceListItem;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

public interface DeviceListView extends MvpView {

    void showDevices(List<DeviceListItem> devices);

    void setListCount(final int count);

    void setListEmpty(boolean empty);

    void refreshDevices();

    void onIntentResult(Intent data);
}
