/*
 * Lets the user reorder the devices of one group. The device list and group id arrive in the
 * launching Intent, and each drag move rearranges the list in place and redraws it. Saving sends
 * the device ids in their current order to the device provider and posts a sorted event.
 * dispatchIntentData has to run before the other methods, since devices stays null until then.
 */
package com.mm.android.devicehomemodule.presenter;

import android.content.Intent;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.constract.DeviceFilterView;
import com.mm.android.devicehomemodule.constract.PagingView;
import com.mm.android.mobilecommon.base.mvp.ViewPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupDevicePresenter<T extends DeviceFilterView> extends ViewPresenter<T> implements PagingView {
    List<DHDevice> devices;
    long groupId;

    public GroupDevicePresenter(T t) {
        super(t);
    }

    @Override
    public void showDevices() {
        this.view.get().showDeviceList(this.devices);
    }

    @Override
    public void release() {
    }

    @Override
    public void moveDevice(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            // Removal comes before insertion, so toPosition indexes the shortened list. For example,
            // moving 0 to 2 in [A,B,C] gives [B,C,A].
            DHDevice dHDevice = this.devices.get(fromPosition);
            this.devices.remove(fromPosition);
            this.devices.add(toPosition, dHDevice);
            this.view.get().showDeviceList(this.devices);
            // The save action is enabled only after a real move, because equal positions change
            // nothing.
            this.view.get().setSaveEnabled(true);
        }
    }

    @Override
    public void saveDeviceOrder() {
        // Ids are collected in list order, so a device's position in this list is the order sent
        // for the group.
        List arrayList = new ArrayList();
        for (DHDevice device : this.devices) {
            arrayList.add(device.getDeviceId());
        }
        ProviderLocator.getDeviceProvider().saveGroupDevices(this.groupId, arrayList);
        EventBus.getDefault().post(new BundleEvent(BundleEvent.GROUP_DEVICES_SORTED));
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            this.devices = (List) intent.getSerializableExtra("device_list_param");
            // A missing group id falls back to INVALID_VALUE.
            this.groupId = intent.getLongExtra("group_id", DeviceDataModuleHelper.INVALID_VALUE);
        }
    }
}
