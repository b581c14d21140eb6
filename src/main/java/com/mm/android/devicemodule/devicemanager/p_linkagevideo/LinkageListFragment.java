/*
 * An older list screen for cameras linked to a device, an AP or an IoT device, built on a ListView
 * with LinkageListAdapter and able to delete a link. onCreate picks a LinkageModel from the
 * arguments, onViewCreated wires the views and title, and onActivityCreated starts the first
 * query. The query's handler refills linkageList, refreshes the adapter with the owner's online
 * state and toggles the empty layout. Item taps open PreviewSettingActivity through ARouter, and
 * the add button opens AddLinkageActivity for result. The adapter's menu operation leads through a
 * confirm dialog to deleteLinkage, which removes the row before calling the model.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.LinkageListAdapter;
import com.mm.android.devicemodule.devicemanager.model.ApLinkageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceLinkageModel;
import com.mm.android.devicemodule.devicemanager.model.IotLinkageModel;
import com.mm.android.devicemodule.devicemanager.model.LinkageModel;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.DeviceUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
@SuppressLint("HandlerLeak")
public class LinkageListFragment extends BaseFragment implements AdapterView.OnItemClickListener, BaseListAdapter.OnItemOperationListener {

    private View rootView;
    private CommonTitle titleBar;
    /**
     * updateEmptyState shows these two one at a time.
     */
    private LinearLayout emptyLayout, contentLayout;
    private ListView listView;

    /**
     * Created on the first refreshAdapter call and given linkageList itself, so later changes to
     * the list only need notifyDataSetChanged.
     */
    private LinkageListAdapter adapter;
    private String deviceId;
    /**
     * Set only for IoT devices; it is sent to AddLinkageActivity and on the IoT settings route.
     */
    private String productId;
    /**
     * Non-null only in the AP case; initTitle and refreshAdapter read its status.
     */
    private DHAp apInfo;
    private LinkageModel model;
    private List<LinkageInfo> linkageList = new ArrayList<LinkageInfo>();
    private ELinkageDevType devType = ELinkageDevType.Device;
    /**
     * Built on the first load and reused for later loads until onDestroyView cancels it and sets
     * it to null.
     */
    private MessageHandler loadCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_linkage_list, container, false);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString("device_id");
            // product_id takes priority over ap_id, matching LinkageListActivity.
            if (bundle.containsKey("product_id")) {
                productId = bundle.getString("product_id");
                model = new IotLinkageModel(productId, deviceId);
                devType = ELinkageDevType.Iot;
            } else if(bundle.containsKey("ap_id")) {
                String apId = bundle.getString("ap_id");
                apInfo = ProviderLocator.getDeviceCacheManager().getAp(deviceId, apId);
                model = new ApLinkageModel(deviceId, apId);
                devType = ELinkageDevType.Ap;
            }else{
                model = new DeviceLinkageModel(deviceId);
                devType = ELinkageDevType.Device;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because it assigns titleBar, which initTitle uses.
        initViews();
        initTitle();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onViewCreated has set up listView and the layouts that
        // the handler updates.
        loadLinkageList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Cancelable.cancel(loadCallback);
        loadCallback = null;
    }

    private void initTitle() {
        // An AP whose status equals the offline name, ignoring case, gets the disabled add icon
        // and a disabled right button; a non-AP screen or any other status gets the active one.
        if (apInfo != null && DHAp.ApStatus.offline.name().equalsIgnoreCase(apInfo.getApStatus())) {
            titleBar.setTitleResources(R.drawable.mobile_common_title_back, R.drawable.common_nav_add_d, R.string.link_camera);
            titleBar.setTitleEnabled(false, 2);
        } else {
            titleBar.setTitleResources(R.drawable.mobile_common_title_back, R.drawable.common_nav_add, R.string.link_camera);
            titleBar.setTitleEnabled(true, 2);
        }
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int index) {
                switch (index) {
                    case 0:
                        getActivity().finish();
                        break;
                    case 2:
                        // At most four links: with 4 or more rows a toast is shown and the add
                        // screen is not opened, while with 3 it opens.
                        if(linkageList != null && linkageList.size() >= 4){
                            showToastRes(R.string.device_manager_ap_linkage_max_limit);
                            break;
                        }
                        startAddLinkage(-1);
                        break;
                }
            }
        });
    }

    private void initViews() {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        listView = (ListView) rootView.findViewById(R.id.alarm_set_linkage_listview);
        listView.setOnItemClickListener(this);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.no_alarm_set_linkage_layout);

        // Only the plain device case removes a fixed word from the shared tip string.
        if (devType == ELinkageDevType.Device) {
            TextView tipTv = (TextView) rootView.findViewById(R.id.tip);
            String tip = getString(R.string.device_manager_ap_linkage_tip);
            tipTv.setText(tip.replace("配件",""));
        }
    }

    /**
     * A null or empty list shows only the empty layout; otherwise only the content layout is
     * shown.
     */
    protected void updateEmptyState() {
        if (linkageList == null || linkageList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a progress dialog and queries the model. On success the list is refilled in place, the
     * adapter is refreshed and the empty state is updated; on failure only a toast appears and the
     * current rows stay.
     */
    private void loadLinkageList() {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        // Reusing the handler sends repeated loads to one object; after onDestroyView a new one is
        // built.
        if (loadCallback == null) {
            loadCallback = new MessageHandler() {

                @Override
                public void handleResult(Message msg) {
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }
                    dismissProgressDialog();
                    if (msg.what == 1) {
                        List<LinkageInfo> infos = (List<LinkageInfo>) msg.obj;
                        linkageList.clear();
                        linkageList.addAll(infos);
                        refreshAdapter();
                        updateEmptyState();
                    } else {
                        showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, getActivity()));
                    }
                }
            };
        }
        model.queryLinkages(loadCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from startAddLinkage; any RESULT_OK return reloads the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadLinkageList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position indexes linkageList directly, the same list the adapter was built
        // with.
        final LinkageInfo linkageInfo = linkageList.get(position);
        openLinkageSetting(linkageInfo, linkageInfo.getLinkDeviceId(), linkageInfo.getLinkChannelId());
    }

    /**
     * Passes the current list, the AP info, the owner id, the product id and the index (-1 from
     * the add button) to AddLinkageActivity.
     */
    private void startAddLinkage(int linkageIndex) {
        Intent intent = new Intent(getActivity(), AddLinkageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("result_object_list", (Serializable) linkageList);
        bundle.putSerializable("DHAP_INFO", apInfo);
        bundle.putSerializable("be_linkage_device_id", deviceId);
        bundle.putSerializable("product_id", productId);
        bundle.putInt("result_objcet_index", linkageIndex);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Uses the same route and flags for all three types; the AP branch adds ap_id and uses the
     * AP's device id as be_linkage_device_id, and the IoT branch adds product_id.
     */
    private void openLinkageSetting(LinkageInfo result, String devId, String channelId) {
        ProviderLocator.getPlayProvider().prepareForPreviewSetting();
        if (devType == ELinkageDevType.Device) {
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                    .withSerializable("linkage_info", result)
                    .withString("channel_id", channelId)
                    .withString("device_id", devId)
                    .withString("be_linkage_device_id", deviceId)
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_ADD_LINKAGE", false)
                    .navigation(getActivity(), 29295);

        } else if (devType == ELinkageDevType.Ap) {
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                    .withSerializable("linkage_info", result)
                    .withString("channel_id", channelId)
                    .withString("device_id", devId)
                    .withString("ap_id", apInfo.getApId())
                    .withString("be_linkage_device_id", apInfo.getDeviceId())
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_ADD_LINKAGE", false)
                    .navigation(getActivity(), 29295);

        } else if (devType == ELinkageDevType.Iot) {
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                    .withSerializable("linkage_info", result)
                    .withString("channel_id", channelId)
                    .withString("device_id", devId)
                    .withString("product_id", productId)
                    .withString("be_linkage_device_id", deviceId)
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_ADD_LINKAGE", false)
                    .navigation(getActivity(), 29295);
        }
    }

    /**
     * Called after each change to linkageList. After creating or notifying the adapter, it works
     * out the owner's online state: a device through DeviceUtils.isOffline, an AP by its status
     * matching the online name, and an IoT device by any status other than offline. A device or
     * IoT entry missing from the cache counts as offline.
     */
    private void refreshAdapter() {
        if (null == adapter) {
            adapter = new LinkageListAdapter(R.layout.item_linkage_list, linkageList, getActivity(), this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        boolean isOnline = false;
        if (devType == ELinkageDevType.Device) {
            DHDevice devInfo = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            if (devInfo != null) {
                isOnline = !DeviceUtils.isOffline(devInfo);
            }
        } else if (devType == ELinkageDevType.Ap) {
            isOnline = DHAp.ApStatus.online.name().equalsIgnoreCase(apInfo.getApStatus());
        } else if (devType == ELinkageDevType.Iot) {
            DHIot iotInfo = ProviderLocator.getDeviceCacheManager().getIot(deviceId, productId);
            if (iotInfo != null) {
                isOnline = !"offline".equalsIgnoreCase(iotInfo.getStatus());
            }
        }
        adapter.setDeviceOnline(isOnline);
    }

    @Override
    public void onItemOperation(int itemId, int subItemId, final int position) {
        // Only the row's menu view starts a delete, and only after the user confirms.
        if (itemId == R.id.ll_menu) {
            showDeleteDialog(position);
        }
    }

    /**
     * Deletes the link at index by removing it locally first and sending a one-item list to
     * model.saveLinkages. Example: with rows A, B, C and index 1, B is removed and A, C are shown
     * after the refresh. On success that stays. On failure with a code other than 3028, a toast is
     * shown and B is put back at 1, giving A, B, C again.
     */
    private void deleteLinkage(int index) {
        // An index past the end returns without showing a dialog or sending a request.
        if (index >= linkageList.size()) {
            return;
        }
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);

        final LinkageInfo linkageInfo = linkageList.get(index);
        final int position = index;
        List<LinkageInfo> deleteList = new ArrayList<>();
        deleteList.add(linkageInfo);
        linkageList.remove(linkageInfo);

        MessageHandler callback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    refreshAdapter();
                } else {
                    int errorCode = msg.arg1;
                    switch (errorCode) {
                        // For this code the entry is not restored and no toast is shown, so the
                        // removal stays.
                        case 3028:
                            break;
                        default:
                            showToast(ErrorMessageUtil.getErrorMessage(errorCode, getActivity()));
                            linkageList.add(position, linkageInfo);
                            break;
                    }
                    refreshAdapter();
                }
                // Runs after both outcomes so the empty layout matches the list, for example after
                // the last row is deleted.
                updateEmptyState();
            }
        };
        model.saveLinkages(deleteList, callback);
    }

    private void showDeleteDialog(final int itemPosition) {
        // The left button only closes the dialog; the right button deletes the row at the position
        // captured when the menu was tapped.
        BaseDialogFragment mAlertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitle3(getActivity().getResources().getString(R.string.device_manager_ap_delete_linkage_tip))
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_delete, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checkState) {
                        deleteLinkage(itemPosition);
                    }
                }).create();
        mAlertDialog.show(getFragmentManager(), mAlertDialog.getClass().getName());
    }

}
