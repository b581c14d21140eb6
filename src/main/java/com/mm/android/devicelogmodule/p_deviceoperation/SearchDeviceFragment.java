/*
 * Searches the LAN for devices and shows the results in one of two modes, chosen by the
 * isTargetDevice argument. The base class runs the search and reports back through these
 * callbacks: showDeviceListPage on each countdown tick with the seconds and the current list,
 * showDeviceList with the final list, and onSearchStateChanged. In target mode the list is hidden,
 * and each result batch is checked against the device id held in DeviceLogManager. A match stops
 * the search and either logs in or shows a NotSupport error. In list mode the user picks a device;
 * after camera permission is granted, it is stored in the manager and the log scan page opens. An
 * empty or failed search shows a not-found layout with retry, hotspot and scan options.
 */
package com.mm.android.devicelogmodule.p_deviceoperation;

import android.Manifest;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.contract.ActivityView;
import com.mm.android.devicelogmodule.contract.DeviceListView;
import com.mm.android.devicelogmodule.contract.ProgressView2;
import com.mm.android.devicelogmodule.base.BaseDeviceOperationFragment;
import com.mm.android.devicelogmodule.entity.DeviceLogParams;
import com.mm.android.devicelogmodule.entity.DeviceLogResult;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class SearchDeviceFragment extends BaseDeviceOperationFragment implements DeviceListView, AdapterView.OnItemClickListener,
        ActivityView, ProgressView2 {
    private Button retryButton;
    private Button hotspotButton;
    private TextView notFoundTip;
    private TextView searchTimeText;
    private ImageView searchIcon;
    private ListView deviceListView;
    /**
     * Created in initViews. updateDeviceList returns early while it is still null.
     */
    private ListAdapterBase<DEVICE_NET_INFO_EX> adapter;

    private PermissionHelper permissionHelper;
    /**
     * Read from the arguments in initData, and false when there are none. It picks the title, the
     * layouts and the button actions.
     */
    public boolean isTargetDevice = false;
    private TextView notFoundButton;

    public static SearchDeviceFragment newInstance(boolean isTargetDevice) {
        SearchDeviceFragment fragment = new SearchDeviceFragment();
        Bundle bundle = new Bundle();
        // initData reads this key back.
        bundle.putBoolean("BUNDLE_KEY_IS_TARGET_DEVICE", isTargetDevice);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Example: the manager's id is "ABC" and a result has serial "abc". The search stops; if
     * isThirdBitUnset is false for the mask, the device is logged in and true is returned. If it
     * is true, the NotSupport error shows, the loop ends and false is returned. No match also
     * returns false.
     */
    private boolean connectMatchedDevice(List<DEVICE_NET_INFO_EX> deviceList) {
        DeviceLogParams logParams = DeviceLogManager.getInstance().getDeviceLogParams();
        for (DEVICE_NET_INFO_EX device : deviceList) {
            // szSerialNo is a byte array. It is decoded with the platform default charset, and
            // trim strips padding characters at or below a space, including NUL.
            final String sn = new String(device.szSerialNo).trim();
            // A blank serial never matches, even when the stored id is blank too.
            if (!TextUtils.isEmpty(sn) && sn.equalsIgnoreCase(logParams.getDeviceId())) {
                stopSearch();
                if (!DeviceLogUtils.isThirdBitUnset(device.dwUnLoginFuncMask)) {
                    // The device returned by updateDevice is the one logged in.
                    loginDevice(DeviceLogManager.getInstance().updateDevice(device));
                    return true;
                } else {
                    DeviceLogUtils.showErrorFragment(DeviceLogResult.NotSupport, getActivity());
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Shows the final list and hides every not-found control. The refresh icon appears only in
     * list mode.
     */
    private void showDeviceList() {
        this.retryButton.setVisibility(View.GONE);
        this.hotspotButton.setVisibility(View.GONE);
        this.notFoundTip.setVisibility(View.GONE);

        this.deviceListView.setVisibility(View.VISIBLE);

        this.searchTimeText.setText(this.getString(R.string.p2p_play_search_done));

        searchIcon.setImageResource(R.drawable.me_tool_pic_devicelist_complete);
        if (!this.isTargetDevice) {
            commonTitle.setIconRight(R.drawable.common_navbar_refresh);
        }
    }

    /**
     * In target mode, retryButton is relabelled to start the hotspot flow and hotspotButton is
     * shown. In list mode it is relabelled to search again and the scan link is shown instead.
     */
    private void showNotFound() {
        if (this.isTargetDevice) {
            searchTimeText.setText(this.getString(R.string.p2p_play_search_no_device));
            retryButton.setText(R.string.start_connect_hotspot);
            retryButton.setVisibility(View.VISIBLE);
            hotspotButton.setVisibility(View.VISIBLE);

            this.notFoundButton.setVisibility(View.GONE);
        } else {
            searchTimeText.setText(this.getString(R.string.me_tools_device_unavailable));
            retryButton.setText(R.string.p2p_play_research_btn_text);
            retryButton.setVisibility(View.VISIBLE);
            hotspotButton.setVisibility(View.GONE);

            notFoundButton.setVisibility(View.VISIBLE);
        }
        
        notFoundTip.setVisibility(View.VISIBLE);
        deviceListView.setVisibility(View.GONE);

        searchIcon.setImageResource(R.drawable.me_tool_pic_devicelist_nor);
        // Passing 0 clears the right title icon, so no refresh is offered from this state.
        commonTitle.setIconRight(0);
    }

    /**
     * Replaces the adapter contents with the given list and redraws.
     */
    private void updateDeviceList(List<DEVICE_NET_INFO_EX> deviceList) {
        if (adapter == null) {
            return;
        }
        adapter.clearData();
        adapter.addData(deviceList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        // Created before any click listener can request camera permission.
        permissionHelper = new PermissionHelper(this);
        if (getArguments() != null) {
            // Assigned before startSearch, because showSearching picks its layout from this flag.
            this.isTargetDevice = getArguments().getBoolean("BUNDLE_KEY_IS_TARGET_DEVICE", false);
        }
        startSearch();
    }

    @Override
    public void onSearchStateChanged(int state) {
        super.onSearchStateChanged(state);
        // In state 2 the list is emptied and the search starts again, which also restores the
        // searching layout.
        if (state == 2) {
            updateDeviceList(new ArrayList<DEVICE_NET_INFO_EX>());
            startSearch();
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        deviceListView = (ListView) view.findViewById(R.id.list_view);
        // Starts empty and is filled by updateDeviceList on each tick.
        adapter = new DeviceListAdapter(R.layout.item_search_device_list, new ArrayList<DEVICE_NET_INFO_EX>(), getActivity());
        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(this);
        
        searchIcon = (ImageView) view.findViewById(R.id.iv_search_time_count);
        searchTimeText = (TextView) view.findViewById(R.id.search_time_count);
        retryButton = (Button) view.findViewById(R.id.search_failed_btn1);
        hotspotButton = (Button) view.findViewById(R.id.search_failed_btn2);
        notFoundTip = (TextView) view.findViewById(R.id.not_found_device_tip);
        notFoundButton = (TextView) view.findViewById(R.id.not_found_device_btn);
        notFoundButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        // Placeholder text until the first tick sets the real countdown.
        searchTimeText.setText("30s");

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }

                // In list mode this button searches again. In target mode it opens the soft AP
                // guide, matching the hotspot label set in showNotFound.
                if (!isTargetDevice) {
                    startSearch();
                } else {
                    DeviceLogUtils.showSoftApGuild(SearchDeviceFragment.this);
                }
            }
        });

        hotspotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }

                // Shown only in target mode, where it starts the search again.
                startSearch();
            }
        });

        notFoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }
                // 请求相机权限
                permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Opens the log scan with true here. onItemClick passes false.
                        DeviceLogUtils.showLogScan(SearchDeviceFragment.this, true);
                    }
                });
            }
        });
    }


    @Override
    protected CommonTitle createTitle(View view) {
        CommonTitle title = (CommonTitle) view.findViewById(R.id.title);
        // The title depends on isTargetDevice as it stands when this runs.
        final int title_string = this.isTargetDevice ? R.string.me_tools_start_searching : R.string.me_tools_device_list;
        title.initView(R.drawable.mobile_common_title_back, 0, title_string);
        return title;
    }


    @Override
    protected void startSearch() {
        // The base class starts the search, then the layout switches to the searching state.
        super.startSearch();
        showSearching();
    }

    @Override
    public void showDeviceList(List<DEVICE_NET_INFO_EX> deviceList) {
        // connectMatchedDevice runs only in target mode and only on a non-empty list. Example in
        // target mode: a match that logs in falls through to show the list, while no match, or an
        // unsupported match, shows the not-found layout. In list mode any non-empty list is shown.
        if (deviceList == null || deviceList.isEmpty()
                || (isTargetDevice && !connectMatchedDevice(deviceList))) {
            showNotFound();
            return;
        }
        updateDeviceList(deviceList);
        showDeviceList();
    }

    /**
     * Target mode shows the tip instead of the list while searching. All retry, hotspot and scan
     * controls stay hidden until a result arrives.
     */
    private void showSearching() {
        if (this.isTargetDevice) {
            deviceListView.setVisibility(View.GONE);
            notFoundTip.setVisibility(View.VISIBLE);
        } else {
            deviceListView.setVisibility(View.VISIBLE);
            notFoundTip.setVisibility(View.GONE);
        }

        notFoundButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        hotspotButton.setVisibility(View.GONE);

        searchIcon.setImageResource(R.drawable.me_tool_pic_devicelist_search_gif);
        commonTitle.setIconRight(0);
    }

    @Override
    public void showDeviceListPage(int seconds, List<DEVICE_NET_INFO_EX> deviceList) {
        // Example in list mode: the tick at 15 shows "15s" and reveals the scan link before the
        // search ends. In target mode, matching is tried on every tick, so a match can end the
        // search early.
        searchTimeText.setText(seconds + "s");
        updateDeviceList(deviceList);
        if (this.isTargetDevice) {
            connectMatchedDevice(deviceList);
        } else if (seconds == 15) {
            notFoundButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Opens the device login page whether visible is true or false.
        DeviceLogUtils.showDeviceLogin(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_device, container, false);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        final DEVICE_NET_INFO_EX info = adapter.getItem(position);
        // A null item ends the tap with no action.
        if (info == null) {
            return;
        }
        
        LogUtils.info("29217", "onItemClick(SearchDeviceFragment.java:214)------->>deviceId=" + new String(info.szSerialNo) + "     dwUnLoginFuncMask=" + info.dwUnLoginFuncMask);

        // When isThirdBitUnset is true for the mask, a toast is shown and no permission is
        // requested.
        if (DeviceLogUtils.isThirdBitUnset(info.dwUnLoginFuncMask)) {
            showToast(R.string.me_tools_device_log_no_support_tip);
            return;
        }

        // 请求相机权限
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onGranted() {
                //开始扫码
                DeviceLogManager.getInstance().updateDevice(info);
                DeviceLogUtils.showLogScan(SearchDeviceFragment.this, false);
            }
        });
    }

    /**
     * Binds each result row from its fixed-size byte fields: IP, formatted serial number and
     * model.
     */
    private class DeviceListAdapter extends ListAdapterBase<DEVICE_NET_INFO_EX> {

        private DeviceListAdapter(int resLayoutId, List<DEVICE_NET_INFO_EX> list, Context context) {
            super(resLayoutId, list, context);
        }

        @Override
        public void convert(ItemViewHolder baseViewHolder, DEVICE_NET_INFO_EX device, int position, ViewGroup parent) {
            final TextView ipTextView = (TextView) baseViewHolder.getView(R.id.value_ip);
            final TextView snTextView = (TextView) baseViewHolder.getView(R.id.value_sn);
            final TextView modelTextView = (TextView) baseViewHolder.getView(R.id.value_model);

            ipTextView.setText(new String(device.szIP).trim());
            final String serialNumber = new String(device.szSerialNo).trim();
            // An empty serial becomes "--" before it reaches formatSerialNo.
            snTextView.setText(StringUtils2.formatSerialNo(TextUtils.isEmpty(serialNumber) ? "--" : serialNumber));

            final String detailType = new String(device.szDetailType).trim();
            // An empty model also shows as "--".
            modelTextView.setText(TextUtils.isEmpty(detailType) ? "--" : detailType);
        }
    }
}
