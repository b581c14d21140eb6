/*
 * View contract that receives the list of groups to display.
 */
package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHGroup;

import java.util.List;

public interface GroupDisplayView extends MvpView {
    void showGroupItems(List<DHGroup> groups);
}
