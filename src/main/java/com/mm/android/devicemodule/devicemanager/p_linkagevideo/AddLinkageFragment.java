/*
 * Lets the user choose the channel that a video linkage of a device, AP or IoT product points to,
 * either as a new linkage or as a replacement for an existing one. The arguments select the
 * matching LinkageModel. On view creation the fragment asks that model for candidate devices and
 * shows them in a list or an empty-state layout. Tapping a PTZ candidate opens the preview
 * settings screen to choose a preset. A non-PTZ candidate first needs confirmation and is then
 * saved directly. Both handlers drop messages once the fragment is detached. A successful save, or
 * an OK from preview settings, finishes the activity with RESULT_OK.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.LinkageDeviceAdapter;
import com.mm.android.devicemodule.devicemanager.model.ApLinkageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceLinkageModel;
import com.mm.android.devicemodule.devicemanager.model.IotLinkageModel;
import com.mm.android.devicemodule.devicemanager.model.LinkageModel;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AddLinkageFragment extends BaseFragment implements LinkageDeviceAdapter.OnLinkageDeviceClickListener {
    private View rootView;
    private CommonTitle titleBar;
    private LinearLayout noLinkageLayout;
    private ListView deviceListView;

    /**
     * Set only for AP linkages; it also supplies the AP id and its device id for the preview
     * screen.
     */
    private DHAp apInfo;
    /**
     * Existing linkages, where linkageIndex selects the one being replaced when editing.
     */
    private List<LinkageInfo> linkageInfos;
    private String beLinkageDeviceId;
    private String productId;

    private LinkageModel linkageModel;
    /**
     * Candidates from the last successful load; each success clears and refills it, so results are
     * never merged.
     */
    private List<LinkageDeviceInfo> linkageDevices = new ArrayList<>();

    /**
     * -1 marks a new linkage. When arguments are present but lack the index key, getInt reads it
     * as 0.
     */
    private int linkageIndex = -1;
    private boolean isNewLinkage = false;
    /**
     * Chosen together with linkageModel in onCreateView; it decides which extras are sent and
     * which name lookup is used.
     */
    private ELinkageDevType linkageDevType = ELinkageDevType.Device;

    @SuppressLint("HandlerLeak")
    private MessageHandler linkHandler = new MessageHandler() {
        @Override
        public void handleBusiness(Message message) {
            // Results can arrive after the fragment is gone, and touching its views then would
            // fail.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            dismissProgressDialog();
            // what 1 carries the device list in obj; any other value carries an error code in
            // arg1.
            if (message.what == 1) {
                List<LinkageDeviceInfo> devices = (List<LinkageDeviceInfo>) message.obj;
                linkageDevices.clear();
                linkageDevices.addAll(devices);
            } else {
                showToast(ErrorMessageUtil.getErrorMessage(message.arg1, getActivity()));
            }
            // The adapter is rebuilt only when there is something to show. On failure the earlier
            // list is kept and shown again.
            if (!updateEmptyState()) {
                setupDeviceAdapter();
            }
        }
    };

    /**
     * Opens the preview settings screen so a preset can be chosen for a PTZ channel. The request
     * is started from the activity with code 29295, so onActivityResult below sees the answer only
     * if the host activity forwards it.
     */
    private void openPreviewSettings(LinkageInfo info, String deviceId, String channelId) {
        // The play module is prepared before the route is opened.
        ProviderLocator.getPlayProvider().preparePreviewSetting();
        // All three routes open the same screen and differ only in the ids passed. The device type
        // sends beLinkageDeviceId, the AP type sends the AP id plus the AP's device id, and the
        // IoT type also adds the product id.
        if (linkageDevType == ELinkageDevType.Device) {
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity").withSerializable("linkage_info", info).
                    withString("channel_id", channelId).withString("device_id", deviceId).withString("be_linkage_device_id", beLinkageDeviceId).
                    withBoolean("IS_LINKAGE_VIDEO_SETTINT", true).withBoolean("IS_ADD_LINKAGE", true).
                    navigation(getActivity(), 29295);
        } else if (linkageDevType == ELinkageDevType.Ap) {
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity").withSerializable("linkage_info", info).
                    withString("channel_id", channelId).withString("device_id", deviceId).withString("ap_id", apInfo.getApId()).withString("be_linkage_device_id", apInfo.getDeviceId()).
                    withBoolean("IS_LINKAGE_VIDEO_SETTINT", true).withBoolean("IS_ADD_LINKAGE", true).
                    navigation(getActivity(), 29295);
        } else if (linkageDevType == ELinkageDevType.Iot) {
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity").withSerializable("linkage_info", info).
                    withString("channel_id", channelId).withString("device_id", deviceId).withString("product_id", productId).withString("be_linkage_device_id", beLinkageDeviceId).
                    withBoolean("IS_LINKAGE_VIDEO_SETTINT", true).withBoolean("IS_ADD_LINKAGE", true).
                    navigation(getActivity(), 29295);
        }
    }

    @SuppressLint("HandlerLeak")
    private MessageHandler linkResultHandler = new MessageHandler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleBusiness(Message message) {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            dismissProgressDialog();
            // what 1 carries a Boolean in obj telling whether the save went through.
            if (message.what == 1) {
                boolean isSuccess = (Boolean) message.obj;
                if (isSuccess) {
                    showToastRes(R.string.common_linked);
                    // Success ends the flow and gives the caller RESULT_OK.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    showToastRes(R.string.ap_linkage_failed);
                }
            } else {
                // These error codes have their own message, the rest fall back to a generic one
                switch (message.arg1) {
                    case 11:
                    case 12:
                    case 8003:
                    case 3009:
                        showToast(ErrorMessageUtil.getErrorMessage(message.arg1, getActivity()));
                        break;
                    case 3025:
                    case 3026:
                        showToast(ErrorMessageUtil.getErrorMessage(message.arg1, getActivity()));
                        break;
                    default:
                        showToastRes(R.string.ap_linkage_failed);
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            apInfo = (DHAp) bundle.getSerializable("DHAP_INFO");
            linkageInfos = (List<LinkageInfo>) bundle.getSerializable("result_object_list");
            linkageIndex = bundle.getInt("result_objcet_index");
            beLinkageDeviceId = bundle.getString("be_linkage_device_id");
            // A "product_id" key takes precedence over the AP info; only when neither is present
            // is the plain device model used.
            if (getArguments().containsKey("product_id")) {
                productId = getArguments().getString("product_id");
                linkageModel = new IotLinkageModel(productId, beLinkageDeviceId);
                linkageDevType = ELinkageDevType.Iot;
            } else {
                if (apInfo != null) {
                    linkageModel = new ApLinkageModel(apInfo.getDeviceId(), apInfo.getApId());
                    linkageDevType = ELinkageDevType.Ap;
                } else {
                    linkageModel = new DeviceLinkageModel(beLinkageDeviceId);
                    linkageDevType = ELinkageDevType.Device;
                }
            }
        }
        // Also computed without arguments, where linkageIndex keeps its -1 default.
        isNewLinkage = linkageIndex == -1;
        rootView = inflater.inflate(R.layout.fragment_add_linkage, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        // Views must be bound before the request starts, because its handler writes to them.
        bindViews();
        initTitleBar();
        startLinkRequest();
    }

    private void startLinkRequest() {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        // The result comes back on linkHandler, which fills the candidate list.
        linkageModel.saveLinkagesForChannel(linkageInfos, linkageIndex, linkHandler);
    }

    private void initTitleBar() {
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_add_linkage_title);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int rightId) {
                if (rightId == 0) {
                    getActivity().finish();
                }
            }
        });
    }

    private void bindViews() {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        noLinkageLayout = (LinearLayout) rootView.findViewById(R.id.no_alarm_set_linkage_layout);
        deviceListView = (ListView) rootView.findViewById(R.id.alarm_set_linkage_devices_listview);
    }

    private boolean updateEmptyState() {
        // Returns true when the empty layout is shown, which tells the caller to skip building the
        // adapter.
        if (linkageDevices.isEmpty()) {
            deviceListView.setVisibility(View.GONE);
            noLinkageLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            noLinkageLayout.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Builds the linkage record for the picked channel. hasPreset is set again in both branches
     * below, so this first false is always overwritten.
     */
    private void linkDevice(LinkageDeviceInfo info) {
        LinkageInfo linkageInfo = new LinkageInfo();
        linkageInfo.setLinkDeviceId(info.getDeviceId());
        linkageInfo.setLinkChannelId(info.getChannelId());
        linkageInfo.setHasPreset(false);
        // When editing, the record also names the channel being replaced, which requires
        // linkageIndex to be a valid position in linkageInfos.
        if (!isNewLinkage) {
            LinkageInfo oldInfo = linkageInfos.get(linkageIndex);
            linkageInfo.setOldLinkDeviceId(oldInfo.getLinkDeviceId());
            linkageInfo.setOldLinkChannelId(oldInfo.getLinkChannelId());
        }
        // PTZ channels defer saving to the preview screen; all others are saved at once with no
        // preset.
        if (info.isPTZ()) {
            linkageInfo.setHasPreset(true);
            openPreviewSettings(linkageInfo, info.getDeviceId(), info.getChannelId());
        } else {
            linkageInfo.setHasPreset(false);
            linkWithoutPreset(linkageInfo);
        }
    }

    private void setupDeviceAdapter() {
        // The adapter gets a copy, so later changes to linkageDevices reach it only through a new
        // adapter.
        ArrayList<LinkageDeviceInfo> items = new ArrayList<>(linkageDevices);
        LinkageDeviceAdapter adapter = new LinkageDeviceAdapter(R.layout.item_linkage_device_list, items, getActivity(), this);
        deviceListView.setAdapter(adapter);
    }

    @Override
    public void onLinkageDeviceClick(LinkageDeviceInfo info, int index) {
        // Non-PTZ channels need confirmation first, because they can only be linked without a
        // preset.
        if (info.isPTZ()) {
            linkDevice(info);
        } else {
            showNoPtzDialog(info);
        }
    }

    private void showNoPtzDialog(LinkageDeviceInfo info) {
        // Stays empty when the source is not found in the cache or the AP info is missing.
        String deviceName = "";
        if (linkageDevType == ELinkageDevType.Device) {
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(beLinkageDeviceId);
            if (device != null) {
                deviceName = device.getName();
            }
        } else if (linkageDevType == ELinkageDevType.Ap) {
            if (apInfo != null) {
                deviceName = apInfo.getApName();
            }
        } else if (linkageDevType == ELinkageDevType.Iot) {
            DHIot iot = ProviderLocator.getDeviceCacheManager().getIot(beLinkageDeviceId, productId);
            if (iot != null) {
                deviceName = iot.getName();
            }
        }

        // The tip names the candidate first and the linked-from source second.
        String msg = String.format(getString(R.string.ap_linkage_no_ptz_tip), info.getName(), deviceName);
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitle3(getString(R.string.common_notice))
                .setMessage(msg).setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.ap_linkage_dialog_link, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
                        linkDevice(info);
                    }
                })
                .create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    private void linkWithoutPreset(LinkageInfo info) {
        // linkResultHandler dismisses this progress dialog when the answer arrives.
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        linkageModel.saveLinkage(info, linkResultHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the preview settings screen finishes; a cancelled preview leaves the
        // list open for another pick.
        if (requestCode == 29295 && resultCode == Activity.RESULT_OK) {
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }
}
