/*
 * Shows a drag-sortable device list and passes every user action to the presenter, which holds the
 * order and answers through showDeviceList and setSaveEnabled. initData hands the launching intent
 * to the presenter; initContentView builds the title and the list, then asks the presenter for the
 * devices. A drop goes to moveDevice, and save goes to saveDeviceOrder before the screen closes.
 */
package com.mm.android.devicehomemodule.p_devicelist;

import android.app.Activity;

import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.adpater.DeviceSortAdapter;
import com.mm.android.devicehomemodule.constract.DeviceFilterView;
import com.mm.android.devicehomemodule.constract.PagingView;
import com.mm.android.devicehomemodule.presenter.GroupDevicePresenter;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

/**
 * Drag-to-reorder list of the devices handed over in "device_list_param" (of the group in
 * "group_id"). The presenter's PagingView calls are the sort actions. Save stays disabled until a device
 * has moved; a save returns RESULT_OK.
 */
public class DeviceSortActivity<T extends PagingView> extends BaseMvpFragmentActivity<T> implements DeviceFilterView,
        CommonTitle.OnTitleClickListener, DragSortListView.DropListener {
    protected DeviceSortAdapter adapter;
    protected DragSortListView dragListView;
    protected CommonTitle title;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_device_sort);
    }

    @Override
    public void createPresenter() {
        // Unchecked cast: a GroupDevicePresenter is created whatever T is.
        presenter = (T) new GroupDevicePresenter<>(this);
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void initContentView() {
        title = findViewById(R.id.device_sort_title);
        title.initView(R.drawable.common_image_nav_back, R.drawable.common_image_nav_save_disable, R.string.device_sort);
        title.setOnTitleClickListener(this);
        // The save item must start disabled; setSaveEnabled changes the icon and the enabled state
        // of title item 2 together.
        setSaveEnabled(false);
        dragListView = findViewById(R.id.device_list);
        adapter = new DeviceSortAdapter(this);
        dragListView.setAdapter(adapter);
        // One controller both draws the floating row and reads touches, so it is installed as the
        // float view manager and as the touch listener; drags start only from the device_image
        // handle.
        DragSortController controller = new DragSortController(dragListView);
        controller.setDragHandleId(R.id.device_image);
        dragListView.setFloatViewManager(controller);
        dragListView.setOnTouchListener(controller);
        dragListView.setDropListener(this);
        // showDeviceList writes into adapter, so the list and adapter must exist before the
        // devices are requested.
        presenter.showDevices();
    }

    @Override
    public void onTitleClick(int type) {
        switch (type) {
            // Back closes without setResult, so the caller gets the default RESULT_CANCELED.
            case CommonTitle.ID_LEFT:
                finish();
                break;
            case CommonTitle.ID_RIGHT:
                presenter.saveDeviceOrder();
                // setResult has to come before finish for the caller to receive RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void drop(int from, int to) {
        // Drops only report the old and new index; reordering is left to the presenter's
        // moveDevice.
        presenter.moveDevice(from, to);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // Icon and enabled state change together, so a disabled save never shows the active icon.
        title.setIconRight(enabled ? R.drawable.common_image_nav_save : R.drawable.common_image_nav_save_disable);
        title.setItemEnabled(enabled, 2);
    }

    @Override
    public void showDeviceList(List<DHDevice> devices) {
        adapter.replaceData(devices);
    }
}
