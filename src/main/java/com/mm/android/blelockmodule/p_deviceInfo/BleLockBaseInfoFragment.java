/*
 * Shows a lock device's name, model and serial on a settings screen and passes the user's taps to
 * a DeviceInfoPresenter. createPresenter ties a DeviceInfoPresenterImpl to this view, and loadData
 * hands that presenter the host activity's intent. showDeviceInfo then fills the rows and chooses,
 * by bound state, whether the name can be edited and whether the label section shows. Taps on the
 * name, copy and label views go back to the presenter. A rename result with request code 201 comes
 * back through onActivityResult and updates the name row directly.
 */
package com.mm.android.blelockmodule.p_deviceInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerFragment;
import com.mm.android.blelockmodule.contract.DeviceInfoPresenter;
import com.mm.android.blelockmodule.contract.DeviceInfoView;
import com.mm.android.blelockmodule.presenter.DeviceInfoPresenterImpl;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class BleLockBaseInfoFragment<T extends DeviceInfoPresenter> extends BaseManagerFragment<T> implements DeviceInfoView, CommonTitle.OnTitleClickListener, View.OnClickListener {

    protected View rootView;

    protected CommonTitle titleView;

    protected CommonItem deviceNameItem;

    protected CommonItem deviceModelItem;

    protected CommonItem deviceSnItem;

    protected ImageView deviceCopyItem;

    protected CommonItem deviceLabelItem;

    protected RelativeLayout snLayout;

    protected RelativeLayout labelLayout;

    /**
     * Called from initView. Every view field below stays null until then.
     */
    private void bindViews(View rootView) {
        this.rootView = rootView;
        // The two layouts are kept so that showDeviceInfo can hide or show the label section.
        snLayout = (RelativeLayout) rootView.findViewById(R.id.device_sn_layout);
        labelLayout = (RelativeLayout) rootView.findViewById(R.id.device_label_layout);

        deviceNameItem = (CommonItem) rootView.findViewById(R.id.device_name_item);
        deviceModelItem = (CommonItem) rootView.findViewById(R.id.device_model_item);
        deviceSnItem = (CommonItem) rootView.findViewById(R.id.device_sn_item);
        deviceCopyItem = (ImageView) rootView.findViewById(R.id.device_copy_item);
        deviceLabelItem = (CommonItem) rootView.findViewById(R.id.device_label_item);

        deviceNameItem.setTitle(R.string.device_manager_device_name);
        deviceNameItem.setBottomLineLeftMargin(15);
        deviceModelItem.setTitle(R.string.device_manager_device_model);
        deviceModelItem.setBottomLineLeftMargin(15);
        deviceSnItem.setTitle(R.string.device_manager_device_sn);
        deviceSnItem.setBottomLineLeftMargin(15);
        // The serial and label rows are last in their sections, so their bottom dividers are
        // hidden.
        deviceSnItem.setBottomLineVisible(false);
        deviceLabelItem.setTitle(R.string.device_manager_device_label);
        deviceLabelItem.setBottomLineVisible(false);

        // The copy icon and label row get listeners here. The name row gets its listener only in
        // showDeviceInfo, and only for an unbound device.
        deviceCopyItem.setOnClickListener(this);
        deviceLabelItem.setOnClickListener(this);
        // Model and serial are display-only, so their sub indicators stay hidden.
        deviceModelItem.setSubVisible(false);
        deviceSnItem.setSubVisible(false);
    }

    @Override
    protected void loadData() {
        ((DeviceInfoPresenter) presenter).initData(getActivity().getIntent());
    }

    @Override
    public void createPresenter() {
        // The cast to T is unchecked.
        presenter = (T) new DeviceInfoPresenterImpl<>(this);
    }

    @Override
    protected void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    protected View createContentView(View rootView) {
        titleView = (CommonTitle) rootView.findViewById(R.id.title);
        titleView.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_setting);
        titleView.setOnTitleClickListener(this);
        // The title view, not the whole layout, is what this hook returns to the base class.
        return titleView;
    }

    @Override
    public void onDialogResult(int requestCode) {
        // Only request code 0 closes the host activity; other codes are ignored.
        if (requestCode == 0) {
            getActivity().finish();
        }
    }

    @Override
    public void showDeviceInfo(String deviceName, String deviceModel, String deviceSn, boolean isBindedDevice) {
        deviceNameItem.setName(deviceName);
        deviceModelItem.setName(deviceModel);
        deviceSnItem.setName(deviceSn);

        // A bound device keeps a fixed name with no sub indicator and hides the label section.
        // Otherwise the name row becomes clickable and the label section is shown.
        if (isBindedDevice) {
            deviceNameItem.setSubVisible(false);
            labelLayout.setVisibility(View.GONE);
        } else {
            deviceNameItem.setOnClickListener(this);
            deviceNameItem.setSubVisible(true);
            labelLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data are dropped before the request code is
        // checked.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            // Request 201 carries the new name in the DEVICE_NAME extra. If the extra is missing,
            // the row stays as it was; a null or empty value becomes "" before it is shown.
            case 201:
                if (data.hasExtra("DEVICE_NAME")) {
                    String name = data.getStringExtra("DEVICE_NAME");
                    if (TextUtils.isEmpty(name)) {
                        name = "";
                    }
                    deviceNameItem.setName(name);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Matches views by identity against the bound fields; clicks on any other view do nothing.
        if (v == deviceNameItem) {
            ((DeviceInfoPresenter) presenter).modifyDeviceName();
        } else if (v == deviceCopyItem) {
            ((DeviceInfoPresenter) presenter).copyDeviceSn();
        } else if (v == deviceLabelItem) {
            ((DeviceInfoPresenter) presenter).showDeviceLabel();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout, without attaching it; the view fields are filled later through
        // initView.
        return inflater.inflate(R.layout.fragment_ble_lock_base_info, container, false);
    }
}
