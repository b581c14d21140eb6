/*
 * Shows the devices that can be linked to one target device and lets the user add or remove each
 * link. The factory arguments decide which LinkageModel variant (IoT product, AP, or plain device)
 * serves the screen. Startup queries linkable devices for the given linkage list and index, then
 * fills the adapter. Tapping a row either confirms and removes an existing link, or opens the
 * preview-setting screen with request code 29295. A successful removal or an OK result from that
 * screen reloads the linkage list and then the device list. Each MessageHandler is kept in a field
 * so onDestroyView can cancel it.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

public class DevLinkageEditFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initViews looks up every child from it, so it must be
     * set first.
     */
    View view;
    CommonTitle titleBar;
    TextView emptyTipView;
    RecyclerView linkageRecyclerView;

    LinkageEditAdapter linkageAdapter;

    /**
     * Single backing list for the adapter; it is cleared and refilled in place, so click listeners
     * read live rows by position.
     */
    List<LinkageDeviceInfo> deviceInfos = new ArrayList<>();

    /**
     * Linkages passed in the arguments, replaced by the server list after loadLinkageInfos
     * succeeds; queryLinkages uses it together with linkageIndex.
     */
    List<LinkageInfo> linkageInfos;
    /**
     * Stays -1 unless the arguments set it; isAddMode is derived from it in onCreateView.
     */
    int linkageIndex = -1;

    String productId;
    String beLinkageDeviceId;
    DHAp apInfo;

    /**
     * Chosen once in onCreateView from the arguments; every load and save goes through it.
     */
    LinkageModel linkageModel;
    ELinkageDevType devType = ELinkageDevType.Device;
    //添加联动模式
    boolean isAddMode = false;
    //是否已加载联动列表
    boolean linkageLoaded;

    /**
     * Each handler is kept so a pending reply can be cancelled in onDestroyView and skip UI work
     * after the view is gone.
     */
    MessageHandler deviceListCallback;
    MessageHandler pendingCallback;
    MessageHandler cancelRelateCallback;
    MessageHandler linkageInfoCallback;

    /**
     * Uses the same argument keys that onCreateView reads; the DHAP_INFO entry makes onCreateView
     * pick the AP model.
     */
    public static DevLinkageEditFragment newInstanceWithAp(DHAp apInfo, ArrayList<LinkageInfo> infos, int i, String beLinkageDeviceId) {

        Bundle args = new Bundle();
        args.putSerializable("DHAP_INFO", apInfo);
        args.putSerializable("result_object_list", infos);
        args.putInt("result_objcet_index", i);
        args.putSerializable("be_linkage_device_id", beLinkageDeviceId);
        DevLinkageEditFragment fragment = new DevLinkageEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The product_id key is checked first in onCreateView, so these arguments always select the
     * IoT model.
     */
    public static DevLinkageEditFragment newInstanceWithProduct(ArrayList<LinkageInfo> infos, int i, String beLinkageDeviceId, String productId) {

        Bundle args = new Bundle();
        args.putString("product_id", productId);
        args.putSerializable("result_object_list", infos);
        args.putInt("result_objcet_index", i);
        args.putSerializable("be_linkage_device_id", beLinkageDeviceId);
        DevLinkageEditFragment fragment = new DevLinkageEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    void cancelLinkage(final LinkageDeviceInfo deviceInfo, final int position) {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        LinkageInfo linkageInfo = new LinkageInfo();
        linkageInfo.setLinkDeviceId(deviceInfo.getDeviceId());
        linkageInfo.setLinkChannelId(deviceInfo.getChannelId());
        linkageInfo.setActionId(deviceInfo.getActionId());
        List<LinkageInfo> linkageInfoList = new ArrayList<>();
        linkageInfoList.add(linkageInfo);
        cancelRelateCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // Replies can arrive after the fragment is detached; returning early avoids
                // touching views or getActivity() then.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                hideProgressDialog();
                if (msg.what == 1) {
                    showToastRes(R.string.device_manager_cancel_relate_success);
                    // Marks the row unlinked and redraws only that position at once, before the
                    // full reload below finishes.
                    deviceInfo.setIsLinkage(false);
                    linkageAdapter.notifyItemChanged(position);
                    // Static flag read by the list screen so it refreshes when it is shown again.
                    DevLinkageListFragment.needRefresh = true;
                    loadLinkageInfos();

                } else {
                    int errorCode = msg.arg1;
                    // Any code except 3028 gets the message looked up from the error table; 3028
                    // shows the fixed cancel-failed string instead.
                    if (errorCode != 3028) {
                        showToast(ErrorMessageUtil.getErrorMessage(errorCode, getActivity()));
                    } else {
                        showToastRes(R.string.device_manager_cancel_relate_failed);
                    }

                }

            }
        };

        linkageModel.saveLinkages(linkageInfoList, cancelRelateCallback);

    }

    @SuppressLint("HandlerLeak")
    void loadLinkageDevices(boolean refreshOnlyOnSucc, final boolean isInit) {
        if (!refreshOnlyOnSucc) {
            showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        }
        deviceListCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                hideProgressDialog();
                if (msg.what == 1) {
                    List<LinkageDeviceInfo> respList = (List<LinkageDeviceInfo>) msg.obj;
                    // Only a non-empty list replaces the rows and hides the empty tip; an empty
                    // success falls through to the same path as a failure.
                    if (respList.size() > 0) {
                        emptyTipView.setVisibility(View.GONE);
                        deviceInfos.clear();
                        deviceInfos.addAll(respList);
                        linkageAdapter.setNewData(deviceInfos);
                        return;
                    }

                } else {
                    showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, getActivity()));
                }
                // 无数据或失败时，按需清除旧数据
                if (isInit) {
                    deviceInfos.clear();
                    linkageAdapter.setNewData(deviceInfos);
                }
                emptyTipView.setVisibility(View.VISIBLE);
            }
        };
        linkageModel.queryLinkages(linkageInfos, linkageIndex, deviceListCallback);
    }


    @SuppressLint("HandlerLeak")
    void loadLinkageInfos() {
        // Set before the request so later taps on the empty tip retry this full reload instead of
        // the device query alone.
        linkageLoaded = true;
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        linkageInfoCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                if (msg.what == 1) {
                    List<LinkageInfo> respList = (List<LinkageInfo>) msg.obj;
                    linkageInfos = respList;
                    // On success the progress dialog stays up; the device-list callback hides it,
                    // so the spinner covers both requests.
                    loadLinkageDevices(true, true);
                    return;

                } else {
                    showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, getActivity()));
                }
                // Reached only on failure: close the dialog and show an empty list with the retry
                // tip.
                hideProgressDialog();
                deviceInfos.clear();
                linkageAdapter.setNewData(deviceInfos);
                emptyTipView.setVisibility(View.VISIBLE);
            }
        };
        linkageModel.getLinkageInfos(linkageInfoCallback);
    }

    void openPreviewSetting(LinkageInfo info) {
        // The play provider is prepared before each of the three navigation branches.
        ProviderLocator.getPlayProvider().preparePreviewSetting();
        // Every branch sends the same linkage info, ids and flags; the AP branch adds ap_id and
        // uses the AP's device id as be_linkage_device_id, and the IoT branch adds product_id.
        if (devType == ELinkageDevType.Device) {
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                    .withSerializable("linkage_info", info)
                    .withString("channel_id", info.getLinkChannelId())
                    .withString("device_id", info.getLinkDeviceId())
                    .withString("be_linkage_device_id", beLinkageDeviceId)
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_ADD_LINKAGE", true)
                    .navigation(getActivity(), 29295);
        } else if (devType == ELinkageDevType.Ap) {
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                    .withSerializable("linkage_info", info)
                    .withString("channel_id", info.getLinkChannelId())
                    .withString("device_id", info.getLinkDeviceId())
                    .withString("ap_id", apInfo.getApId())
                    .withString("be_linkage_device_id", apInfo.getDeviceId())
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_ADD_LINKAGE", true)
                    .navigation(getActivity(), 29295);
        } else if (devType == ELinkageDevType.Iot) {
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                    .withSerializable("linkage_info", info)
                    .withString("channel_id", info.getLinkChannelId())
                    .withString("device_id", info.getLinkDeviceId())
                    .withString("product_id", productId)
                    .withString("be_linkage_device_id", beLinkageDeviceId)
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_ADD_LINKAGE", true)
                    .navigation(getActivity(), 29295);
        }

    }

    void initViews() {
        titleBar = view.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0,
                R.string.device_setting_link_camera_applicable_cameras);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                // Id 0 is the left (back) button set up in initViews; it closes the whole
                // activity.
                if (id == 0) {
                    getActivity().finish();
                }
            }
        });

        emptyTipView = view.findViewById(R.id.linkageEmptyTipTv);
        emptyTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: before any linkage reload, only the device query is repeated; after
                // one, the full chain runs again.
                if (linkageLoaded) {
                    loadLinkageInfos();
                } else {
                    loadLinkageDevices(false, false);
                }

            }
        });

        linkageRecyclerView = view.findViewById(R.id.linkageEditRv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linkageRecyclerView.setLayoutManager(mLayoutManager);
        linkageAdapter = new LinkageEditAdapter();
        linkageRecyclerView.setAdapter(linkageAdapter);
    }


    /**
     * Builds a new LinkageInfo from the tapped row, with the preset flag taken from isPTZ, and
     * hands it to the preview-setting screen; the link itself is saved only after that screen
     * returns OK.
     */
    void addLinkage(LinkageDeviceInfo deviceInfo, int position) {
        LinkageInfo linkageInfo = new LinkageInfo();
        linkageInfo.setLinkDeviceId(deviceInfo.getDeviceId());
        linkageInfo.setLinkChannelId(deviceInfo.getChannelId());
        linkageInfo.setHasPreset(deviceInfo.isPTZ());
        openPreviewSetting(linkageInfo);

    }

    /**
     * Cancel does nothing; only the right button runs cancelLinkage with the row and position it
     * was opened for.
     */
    void confirmCancelLinkage(LinkageDeviceInfo deviceInfo, int position) {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitle3(getActivity().getResources().getString(R.string.device_setting_link_camera_cancel_linkage))
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.device_setting_link_camera_not_link_button,
                        new LCAlertDialog.AlertButtonListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheckBoxChecked) {
                                cancelLinkage(deviceInfo, position);
                            }
                        }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 29295 matches the request code used in openPreviewSetting; other codes and non-OK
        // results are ignored.
        if (requestCode == 29295 && resultCode == Activity.RESULT_OK) {
            if (getActivity() != null) {
                DevLinkageListFragment.needRefresh = true;
                loadLinkageInfos();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Model choice order: product_id present selects IoT, otherwise a non-null AP selects AP,
        // otherwise the plain device model with beLinkageDeviceId.
        Bundle extras = getArguments();
        if (extras != null) {
            apInfo = (DHAp) extras.getSerializable("DHAP_INFO");
            linkageInfos = (List<LinkageInfo>) extras.getSerializable("result_object_list");
            linkageIndex = extras.getInt("result_objcet_index");
            beLinkageDeviceId = extras.getString("be_linkage_device_id");
            if (getArguments().containsKey("product_id")) {
                productId = getArguments().getString("product_id");
                //产品
                linkageModel = new IotLinkageModel(productId, beLinkageDeviceId);
                devType = ELinkageDevType.Iot;
            } else if (apInfo != null) {
                //AP
                linkageModel = new ApLinkageModel(apInfo.getDeviceId(), apInfo.getApId());
                devType = ELinkageDevType.Ap;
            } else {
                //设备
                linkageModel = new DeviceLinkageModel(beLinkageDeviceId);
                devType = ELinkageDevType.Device;
            }
        }
        // For example, an index of -1 gives add mode, while an index of 2 means an existing entry
        // of linkageInfos is being edited.
        isAddMode = linkageIndex == -1;
        this.view = inflater.inflate(R.layout.fragment_dev_linkage_edit, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the dialog and cancelling every handler stops late replies from running after
        // the views are destroyed.
        hideProgressDialog();
        Cancelable.cancel(deviceListCallback);
        Cancelable.cancel(pendingCallback);
        Cancelable.cancel(cancelRelateCallback);
        Cancelable.cancel(linkageInfoCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Initial load: dialog shown, and on empty or failure the list is not cleared because
        // isInit is false.
        loadLinkageDevices(false, false);
    }

    /**
     * Keeps the adapter position from bind time and reads the current row from deviceInfos when
     * tapped.
     */
    class LinkageItemClickListener implements View.OnClickListener {
        int position;

        public LinkageItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final LinkageDeviceInfo deviceInfo = deviceInfos.get(position);
            // Linked rows ask for confirmation before removal; unlinked rows go through two limit
            // checks before adding.
            if (deviceInfo.isLinkage()) {
                //点击已经联动设备，弹出提示框
                confirmCancelLinkage(deviceInfo, position);

            } else {
                //点击未联动设备
                if (deviceInfo.isLinkageMax()) {
                    showToastRes(R.string.device_linkage_max_limit);
                    return;
                }
                // Counts linked rows across the whole list; for example, with 4 rows already
                // checked, tapping a fifth shows the limit toast and opens nothing.
                int linkageCount = 0;
                for (LinkageDeviceInfo info : deviceInfos) {
                    if (info.isLinkage()) {
                        linkageCount++;
                    }
                }
                if (linkageCount >= 4) {
                    showToastRes(R.string.ap_linkage_max_limit);
                    return;
                }
                addLinkage(deviceInfo, position);

            }
        }
    }

    /**
     * Binds each LinkageDeviceInfo to a row whose checkbox image and enabled state depend on link
     * and online status.
     */
    class LinkageEditAdapter extends BaseQuickAdapter<LinkageDeviceInfo, BaseViewHolder> {

        public LinkageEditAdapter() {
            super(R.layout.item_dev_linkage_edit_layout);
        }

        @Override
        protected void convert(final BaseViewHolder helper, LinkageDeviceInfo item) {
            int position = helper.getAdapterPosition();
            // The divider's visibility depends only on whether this is the first row.
            helper.setGone(R.id.divLineView, position != 0);

            FrameLayout itemLinkageEditLayout = helper.getView(R.id.itemDevLinkageEditLayout);
            ImageView checkBoxIv = helper.getView(R.id.checkboxIv);
            boolean bOnline = item.isOnLine();

            //是否已联动
            if (item.isLinkage()) {
                //默认选中
                checkBoxIv.setImageResource(bOnline ? R.drawable.common_btn_checkbox_l
                        : R.drawable.common_btn_checkbox_l_d);
                itemLinkageEditLayout.setEnabled(bOnline);
            } else {
                checkBoxIv.setImageResource(bOnline && item.isEnable() ? R.drawable.common_btn_checkbox_n
                        : R.drawable.common_btn_checkbox_d);
                itemLinkageEditLayout.setEnabled(bOnline && item.isEnable());
            }
            // Disabled rows get no listener attached here, so taps on offline or disabled devices
            // start no action from this bind.
            if (itemLinkageEditLayout.isEnabled()) {
                itemLinkageEditLayout.setOnClickListener(new LinkageItemClickListener(position));
            }
            helper.setText(R.id.nameTv, item.getName());
            // The status label's visibility follows the online flag.
            helper.setGone(R.id.statusTv, !bOnline);
        }
    }


}
