/*
 * Shows the cameras linked to a device, an AP or an IoT device, and lets the user open a link's
 * preview settings or add a new link. onCreate reads the arguments and picks a LinkageModel and an
 * ELinkageDevType. onViewCreated builds the views and queries the model through a MessageHandler,
 * whose result refills linkageList and is pushed into LinkageAdapter. Online rows open
 * PreviewSettingActivity through ARouter, and the title's right button opens AddLinkageActivity
 * for result. A RESULT_OK return, or the static needRefresh flag checked in onResume, reloads the
 * list.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.model.ApLinkageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceLinkageModel;
import com.mm.android.devicemodule.devicemanager.model.IotLinkageModel;
import com.mm.android.devicemodule.devicemanager.model.LinkageModel;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.DeviceUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  联动视频列表
 */
@SuppressLint("HandlerLeak")
public class DevLinkageListFragment extends BaseFragment {
    CommonTitle titleBar;
    RecyclerView recyclerView;
    TextView emptyTipView;
    View rootView;
    /**
     * Gets linkageList through setNewData after each load; LinkageItemClickListener reads rows
     * back from linkageList by position, so both must keep the same order.
     */
    LinkageAdapter adapter;
    /**
     * Id of the device whose links are listed; in the AP case it is paired with the ap id for the
     * cache lookup and the model.
     */
    String deviceId;
    String productId;//IOT设备
    /**
     * Filled from the device cache only in the AP case and null otherwise; it is sent to
     * AddLinkageActivity and read by the AP branch of openLinkageSetting.
     */
    DHAp apInfo;
    /**
     * Chosen once in onCreate; every load goes through its queryLinkages.
     */
    LinkageModel model;
    /**
     * Holds the last successful result; it is handed to the adapter and, cast to Serializable, to
     * AddLinkageActivity.
     */
    List<LinkageInfo> linkageList = new ArrayList<>();
    /**
     * Chooses the extras sent by openLinkageSetting and whether initView rewrites the tip; it
     * stays Device when there are no arguments.
     */
    ELinkageDevType devType = ELinkageDevType.Device;

    /**
     * Handler of the latest list request; onDestroyView cancels it and nulls it so a late result
     * does not reach views that are gone.
     */
    MessageHandler loadCallback;

    //设置完成是否刷新
    static boolean needRefresh = false;

    /**
     * onCreate treats ap_id without product_id as the AP case.
     */
    public static DevLinkageListFragment newInstanceForAp(String deviceId, String apId) {
        DevLinkageListFragment fragment = new DevLinkageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("ap_id", apId);
        fragment.setArguments(bundle);
        return fragment;
    }

    //普通IPC设备
    public static DevLinkageListFragment newInstance(String deviceId) {
        DevLinkageListFragment fragment = new DevLinkageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    //IOT设备
    public static DevLinkageListFragment newInstanceForIot(String deviceId, String productId) {
        DevLinkageListFragment fragment = new DevLinkageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("product_id", productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the inflated root so initView can find child views from it.
        return rootView = inflater.inflate(R.layout.fragment_dev_linkage_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString("device_id");
            // product_id is checked first, so arguments that also hold ap_id are still handled as
            // IoT.
            if (bundle.containsKey("product_id")) {
                productId = bundle.getString("product_id");
                model = new IotLinkageModel(productId, deviceId);
                devType = ELinkageDevType.Iot;
            } else if (bundle.containsKey("ap_id")) {
                String apId = bundle.getString("ap_id");
                // AP details come from the device cache, not from the arguments.
                apInfo = ProviderLocator.getDeviceCacheManager().getAp(deviceId, apId);
                model = new ApLinkageModel(deviceId, apId);
                devType = ELinkageDevType.Ap;
            } else {
                model = new DeviceLinkageModel(deviceId);
                devType = ELinkageDevType.Device;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the first request, because the result handler writes to emptyTipView and
        // adapter.
        initView();
        // false keeps the current rows if this first load fails; only the empty tip is shown.
        requestLinkageList(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Cancelable.cancel(loadCallback);
        loadCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            requestLinkageList(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one startAddLinkage uses; the reload passes true, so if it fails
        // the stale rows are cleared.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            requestLinkageList(true);
        }
    }

    /**
     * Shows a progress dialog, stores a new handler in loadCallback and queries the model.
     * runOnError decides whether a failure also clears the shown rows: a retry from the empty tip
     * passes false and keeps them, while a reload after editing passes true and empties the list.
     */
    void requestLinkageList(boolean runOnError) {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        loadCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // The result can arrive after the fragment is detached; then nothing is touched,
                // not even the progress dialog.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                // what == 1 means success with the list in obj; any other value carries an error
                // code in arg1, which is turned into a toast message.
                if (msg.what == 1) {
                    List<LinkageInfo> infos = (List<LinkageInfo>) msg.obj;
                    // Example: 3 links hide the tip and replace the list with those three; 0 links
                    // show the tip and empty the list.
                    if (infos.size() > 0) {
                        emptyTipView.setVisibility(View.GONE);
                        linkageList.clear();
                        linkageList.addAll(infos);
                    } else {
                        emptyTipView.setVisibility(View.VISIBLE);
                        linkageList.clear();
                    }
                    // The same list object is passed each time after being refilled in place.
                    adapter.setNewData(linkageList);
                } else {
                    showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, getActivity()));
                    if (runOnError) {
                        linkageList.clear();
                        adapter.setNewData(linkageList);
                    }
                    // The tip shows after every failure, even while old rows stay on screen, and
                    // tapping it retries.
                    emptyTipView.setVisibility(View.VISIBLE);
                }
            }
        };
        model.queryLinkages(loadCallback);
    }


    void startAddLinkage(int linkageIndex) {
        // Cleared so that returning from the add screen reloads through onActivityResult and not
        // also through onResume.
        needRefresh = false;
        Intent intent = new Intent(getActivity(), AddLinkageActivity.class);
        Bundle bundle = new Bundle();
        // The field is an ArrayList, which is Serializable, so the cast holds.
        bundle.putSerializable("result_object_list", (Serializable) linkageList);
        bundle.putSerializable("DHAP_INFO", apInfo);
        bundle.putSerializable("be_linkage_device_id", deviceId);
        bundle.putSerializable("product_id", productId);
        // The title's add button passes -1 here.
        bundle.putInt("result_objcet_index", linkageIndex);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Calls prepareForPreviewSetting and then routes to PreviewSettingActivity. All three branches
     * send linkage_info, channel_id, device_id and the two flags. The AP branch adds ap_id and
     * takes be_linkage_device_id from apInfo; the IoT branch adds product_id.
     */
    void openLinkageSetting(LinkageInfo linkageInfo) {
        ProviderLocator.getPlayProvider().prepareForPreviewSetting();
        if(devType == ELinkageDevType.Device){
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                    .withSerializable("linkage_info", linkageInfo)
                    .withString("channel_id", linkageInfo.getLinkChannelId())
                    .withString("device_id", linkageInfo.getLinkDeviceId())
                    .withString("be_linkage_device_id", deviceId)
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_ADD_LINKAGE", false)
                    .navigation(getActivity(), 29295);
        }else if(devType == ELinkageDevType.Ap){
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                    .withSerializable("linkage_info", linkageInfo)
                    .withString("channel_id", linkageInfo.getLinkChannelId())
                    .withString("device_id", linkageInfo.getLinkDeviceId())
                    .withString("ap_id", apInfo.getApId())
                    .withString("be_linkage_device_id", apInfo.getDeviceId())
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_ADD_LINKAGE", false)
                    .navigation(getActivity(), 29295);
        }else if(devType == ELinkageDevType.Iot){
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                    .withSerializable("linkage_info", linkageInfo)
                    .withString("channel_id", linkageInfo.getLinkChannelId())
                    .withString("device_id", linkageInfo.getLinkDeviceId())
                    .withString("product_id", productId)
                    .withString("be_linkage_device_id", deviceId)
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_ADD_LINKAGE", false)
                    .navigation(getActivity(), 29295);
        }
    }

    void initView() {
        titleBar = rootView.findViewById(R.id.title);
        titleBar.setTitleResources(R.drawable.mobile_common_title_back,
                R.drawable.common_nav_edit,
                R.string.device_setting_link_camera_Linked_cameras);
        titleBar.setTitleEnabled(true, 2);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int index) {
                // Index 0 closes the host activity and index 2 starts adding a link with index -1;
                // other indexes do nothing.
                switch (index) {
                    case 0:
                        getActivity().finish();
                        break;
                    case 2:
                        startAddLinkage(-1);
                        break;
                }
            }
        });

        // Only the plain device case rewrites the tip, removing a fixed word from the shared tip
        // string; the AP and IoT cases keep the resource text.
        if (devType == ELinkageDevType.Device) {
            TextView tipTv = rootView.findViewById(R.id.devDescTipTv);
            String tip = getString(R.string.device_manager_ap_linkage_tip);
            tipTv.setText(tip.replace("配件", ""));
        }


        emptyTipView = rootView.findViewById(R.id.linkageEmptyTipTv);
        // Tapping the empty tip retries the load without clearing rows if it fails.
        emptyTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLinkageList(false);
            }
        });
        recyclerView = rootView.findViewById(R.id.linkageRv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LinkageAdapter();
        recyclerView.setAdapter(adapter);
    }


    /**
     * Binds one LinkageInfo per row. Each bind looks up the linked channel and device in the
     * device cache and writes the derived online state back into the item.
     */
    class LinkageAdapter extends BaseQuickAdapter<LinkageInfo, BaseViewHolder> {

        public LinkageAdapter() {
            super(R.layout.item_dev_linkage_layout);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, LinkageInfo item) {
            int position = baseViewHolder.getAdapterPosition();
            DHDevice linkageDevice;
            DHChannel linkageChannel = ProviderLocator.getDeviceCacheManager().getChannel(item.getLinkDeviceId(), item.getLinkChannelId());
            linkageDevice = ProviderLocator.getDeviceCacheManager().getDevice(item.getLinkDeviceId());
            // Online state comes from the cached channel, then from the cached device, and is
            // otherwise false. Example: with the channel missing but the device cached and online,
            // the row is online.
            if (linkageChannel != null) {
                item.setDevOnline(linkageChannel.isOnlineOrSleep());
            } else if (linkageDevice != null) {
                item.setDevOnline(linkageDevice.isOnlineOrSleep());
            } else {
                item.setDevOnline(false);
            }
            // The first row (position 0) gets a different divider flag from every other row.
            baseViewHolder.setGone(R.id.divLineView, position != 0);
            FrameLayout linkageLayout = (FrameLayout) baseViewHolder.getView(R.id.itemDevLinkageLayout);
            // Online rows get a click listener and offline rows lose it, so only online links open
            // settings; the arrow and the status view always get opposite flags.
            if (item.isDevOnline()) {
                // The position is captured at bind time and later used as an index into
                // linkageList.
                linkageLayout.setOnClickListener(new LinkageItemClickListener(position));
                baseViewHolder.setGone(R.id.nextArrowIv, true);
                baseViewHolder.setGone(R.id.statusTv, false);
            } else {
                linkageLayout.setOnClickListener(null);
                baseViewHolder.setGone(R.id.nextArrowIv, false);
                baseViewHolder.setGone(R.id.statusTv, true);
            }
            String deviceName = "";
            // A non-empty channel name goes to DeviceUtils.getDisplayName as its last argument,
            // otherwise an empty string, together with the cached device, which may be null.
            boolean hasLinkChannelName = linkageChannel != null && !TextUtils.isEmpty(linkageChannel.getChannelName());
            if (hasLinkChannelName) {
                deviceName = linkageChannel.getChannelName();
            }
            deviceName = DeviceUtils.getDisplayName(true, linkageDevice, false, deviceName);
            baseViewHolder.setText(R.id.nameTv, deviceName);
        }


    }

    /**
     * At click time, reads the link at the bound position from linkageList and opens its settings.
     */
    class LinkageItemClickListener implements View.OnClickListener {
        int position = -1;

        public LinkageItemClickListener(int index) {
            position = index;
        }

        @Override
        public void onClick(View v) {
            LinkageInfo currLinkageInfo = linkageList.get(position);
            openLinkageSetting(currLinkageInfo);
        }
    }

}
