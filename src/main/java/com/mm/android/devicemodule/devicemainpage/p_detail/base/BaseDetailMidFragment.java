/*
 * Builds a device's detail page. It shows the device name, one feature entry for each function the
 * subclass reports as supported, and an expandable list of the device's groups. The presenter
 * reads the fragment arguments and supplies the device and the groups. The adapter is created in
 * initView but attached only in initData, once its device and data are set. A plain click on a row
 * opens that child's settings with the device id and the channel or accessory id.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceMidExpandChildAdapter;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.DeviceChildItem;
import com.mm.android.devicemodule.mvp.contract.DetailMidPresenter;
import com.mm.android.devicemodule.mvp.presenter.DetailMidPresenterImpl;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The detail page of a device with channels or accessories: its name, the functions its kind of
 * device offers (each subclass says which), and its channels and accessories. Tapping a row opens
 * that row's settings.
 */
public abstract class BaseDetailMidFragment<T extends DetailMidPresenter> extends BaseMvpFragment<T>
        implements DeviceMidExpandChildAdapter.OnChildClickListener {

    private TextView nameView;
    private LinearLayout featureLayout;
    private ExpandableListView childList;
    private DeviceMidExpandChildAdapter adapter;

    /**
     * Each subclass answers these five checks, and initData adds one feature entry for each one
     * that returns true.
     */
    public abstract boolean isAlarmSupported();

    public abstract boolean isSceneModeSupported();

    public abstract boolean isWirelessSupported();

    public abstract boolean isAudioTalkSupported();

    public abstract boolean isSirenSupported();

    @Override
    public void initPresenter() {
        // The presenter is always a DetailMidPresenterImpl cast to T.
        presenter = (T) new DetailMidPresenterImpl<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_mid_detail, container, false);
    }

    @Override
    protected void initView(View view) {
        nameView = (TextView) view.findViewById(R.id.mid_device_name);
        featureLayout = (LinearLayout) view.findViewById(R.id.mid_feature_layout);
        childList = (ExpandableListView) view.findViewById(R.id.mid_child_list);
        // The fragment listens to its own adapter; onChildClick receives every click type the
        // adapter reports.
        adapter = new DeviceMidExpandChildAdapter(getContext());
        adapter.setListener(this);
    }

    @Override
    protected void initData() {
        // The arguments must reach the presenter before getDevice and getGroups are called. With
        // no device the page keeps an empty name, no features and no list.
        presenter.initArguments(getArguments());
        DHDevice device = presenter.getDevice();
        if (device == null) {
            return;
        }
        nameView.setText(device.getName());
        // Feature entries appear in this fixed order: scene mode, alarm, siren, talk, wireless,
        // with unsupported ones left out.
        addFeature(isSceneModeSupported(), R.string.device_manager_scenemode_setting);
        addFeature(isAlarmSupported(), R.string.device_mid_page_alarm);
        addFeature(isSirenSupported(), R.string.device_mid_page_siren);
        addFeature(isAudioTalkSupported(), R.string.device_mid_page_talk);
        addFeature(isWirelessSupported(), R.string.device_mid_page_wireless);
        adapter.setDevice(device);
        adapter.setData(presenter.getGroups());
        childList.setAdapter(adapter);
        // Every group starts expanded, so all channels and accessories are visible without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            childList.expandGroup(i);
        }
    }

    private void addFeature(boolean supported, int textRes) {
        if (!supported) {
            return;
        }
        // Inflated with featureLayout as parent for its layout parameters but not attached, then
        // added explicitly below.
        TextView feature = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_device_mid_feature, featureLayout, false);
        feature.setText(textRes);
        featureLayout.addView(feature);
    }

    @Override
    public void onChildClick(int groupPosition, DeviceChildItem childItem, DeviceMainPageHelper.ChildType type,
                             DeviceMidExpandChildAdapter.ChildClickType clickType) {
        // Only ITEM_CLICK opens settings; other click types, and clicks after the fragment has
        // left its activity, do nothing.
        if (clickType != DeviceMidExpandChildAdapter.ChildClickType.ITEM_CLICK || getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("device_id", childItem.getDeviceId());
        // An accessory row passes its id as "ap_id"; any other row passes it as "channel_id".
        bundle.putString(type == DeviceMainPageHelper.ChildType.AP ? "ap_id" : "channel_id", childItem.getChildId());
        ProviderLocator.getDeviceModuleHelperProvider().goDeviceSettings(getActivity(), bundle);
    }
}
