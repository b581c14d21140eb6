/*
 * Builds the "more" menu for a device home item and routes each choice to another page.
 * newInstance puts the device, an optional channel and a mode into the fragment arguments.
 * onCreate reads them back and fills moreItems through buildMoreItems, and onCreateView then hands
 * that list to a three-column grid. A tap on a grid cell finds the cell's type by its position and
 * opens a page through ARouter or DeviceHomeHelper. The camera-cover and mute cells keep their
 * icon and spinner in the shared fields cameraView and progressBar, so that the async reply
 * handlers can restore those views.
 */
package com.mm.android.devicehomemodule.views;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.dialog.DeviceHomeMoreData;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DeviceUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;

public class MoreSettingDialog extends BaseDialogFragment {

    /**
     * Bundle key for the channel id sent to the alarm message page, where "-1" stands for the
     * whole device rather than one channel.
     */
    public static String childIdKey = "childId";

    /**
     * Bundle key for the device id sent to the alarm message page.
     */
    public static String deviceIdKey = "deviceId";

    private MoreGridAdapter adapter;

    protected DeviceItemClickListener listener;
    protected RecyclerView recyclerView;
    private DHDevice device;
    private DHChannel channel;
    private int dialogType;
    private TextView cameraView;
    private ProgressBar progressBar;
    /**
     * Key under which the whole serialized DHDevice is passed to the call record and unlock record
     * pages.
     */
    String deviceInfoKey = "DHDEVICE_INFO";
    /**
     * Filled once in onCreate. The adapter and the click listener both index this list by
     * position, so the order in which buildMoreItems appends entries is the order of the grid
     * cells.
     */
    private ArrayList<DeviceHomeMoreData> moreItems = new ArrayList<>();
    /**
     * Read from the "key_type" argument and compared against DeviceMode.SMALL_DEVICE to decide
     * which cells appear.
     */
    private int deviceMode;

    /**
     * Without a channel, the page gets childId "-1", the device id and the device name. With a
     * channel, it gets the channel's ids and a display name formatted from the device and the
     * channel name.
     */
    private void showAlarmMessage() {
        Bundle bundle = new Bundle();
        if (null == channel) {
            bundle.putString(childIdKey, "-1");
            bundle.putString(deviceIdKey, device.getDeviceId());
            bundle.putString("CHANNEL_NAME", device.getName());
        } else {
            bundle.putString(childIdKey, channel.getChannelId());
            bundle.putString(deviceIdKey, channel.getDeviceId());
            bundle.putString("CHANNEL_NAME", DeviceUtils.formatChannelName(true, device,
                    false, channel.getChannelName()));
        }
        ARouter.getInstance().build("/MessageModule/activity/AlarmMessageActivity").with(bundle).navigation(getActivity());
    }

    private void openRecordManager() {
        // Play state is cleared before the record manager opens. This method dereferences channel,
        // and it is only reached from the allRecord cell, which buildMoreItems adds only when a
        // channel is present.
        ProviderLocator.getPlayProvider().clearPlayState();

        DHDevice dhDevice = device;

        DHChannel dhChannel = channel;
        // For example, a device with the CloudStorage ability and a channel status of "expired"
        // gives true. A device without that ability gives false whatever the status is.
        boolean cloudStorageNotOpen = dhDevice.hasAbility("CloudStorage") && (DHChannel.StorageStatus.notExist.name().equals(dhChannel.getStorageStrategyStatus()) ||
                DHChannel.StorageStatus.expired.name().equals(dhChannel.getStorageStrategyStatus()));
        Bundle args = new Bundle();
        args.putString("DEVICE_SNCODE", dhChannel.getDeviceId());
        args.putString("CHANNEL_INDEX", dhChannel.getChannelId());
        // In PaaS mode the local-record flag is true no matter what the channel's functions are.
        args.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", DeviceDataModuleHelper.isPaasMode() ||
                DeviceUtils.hasFunction(channel, DHDevice.Function.localVideoRecord.name()));
        // P2P devices always get both the video record flag and the cloud record manage flag set
        // to false. Other devices take these flags from the channel's functions.
        if (device.isP2PDevice()) {
            args.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY",false);
            args.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
        } else {
            //非P2P设备
            args.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", DeviceUtils.hasFunction(channel, DHDevice.Function.videoRecord.name()));
            args.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", DeviceUtils.hasFunction(channel, DHDevice.Function.cloudRecordManage.name()));
        }
        args.putString("CHANNEL_UUID", dhChannel.getUuid());
        args.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", dhDevice.hasAbility("HeaderDetect"));
        args.putBoolean("issharefrom", dhChannel.isShared());
        args.putBoolean("cloud_storage_not_open", cloudStorageNotOpen);
        // The record manager is always asked to open on its cloud view first.
        args.putBoolean("IS_DEFAULT_SHOW_CLOUD", true);
        ARouter.getInstance().build("/playModule/activity/RecordManagerActivity").with(args).navigation(getActivity());
    }
    /**
     * Only reachable from the callRecord cell, which exists only when a channel is present,
     * although only the device is passed on.
     */
    private void openCallRecord() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(deviceInfoKey, device);
        ARouter.getInstance().build("/DHDeviceModule/activity/CallRecordActivity").with(bundle).navigation(getActivity());
    }

    /**
     * Only reachable from the openDoorRecord cell, which buildMoreItems adds only in its channel
     * branch.
     */
    private void openUnlockRecord() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(deviceInfoKey, device);
        ARouter.getInstance().build("/DHDeviceModule/activity/UnlockRecordActivity").with(bundle).navigation(getActivity());
    }

    /**
     * Appends cells to moreItems according to the device, the channel, the mode and PaaS mode.
     * With a null device it returns early and the grid shows nothing. The null-channel branch
     * describes the device as a whole, and the other branch describes one channel.
     */
    private void buildMoreItems() {
        if (null == device) {
            return;
        }

        if (null == channel) {
            // At device level, alarm messages appear only outside PaaS mode, in small-device mode,
            // and for devices that are not restricted.
            if (!DeviceDataModuleHelper.isPaasMode() &&
                    DeviceMode.SMALL_DEVICE.getDeviceModeType() == deviceMode && !DeviceUtils.isRestrictedDevice(device)) {
                //报警消息
                DeviceHomeMoreData alarMsg = new DeviceHomeMoreData();
                alarMsg.setName(getResources().getString(R.string.device_settings_alarm_message));
                alarMsg.setResId(R.drawable.home_icon_more_alarmmessage);
                alarMsg.setType(DeviceHomeMoreData.DHHomeMoreFun.alarmMsg.ordinal());
                moreItems.add(alarMsg);
            }

            //设备详情
            DeviceHomeMoreData deviceDetail = new DeviceHomeMoreData();
            deviceDetail.setName(getResources().getString(R.string.device_detail));
            deviceDetail.setResId(R.drawable.home_icon_more_devicedetail);
            deviceDetail.setType(DeviceHomeMoreData.DHHomeMoreFun.deviceDetail.ordinal());
            moreItems.add(deviceDetail);

            // The mute cell uses the same mode and PaaS conditions as alarm messages, but it
            // excludes accessory devices instead of restricted ones.
            if (!DeviceDataModuleHelper.isPaasMode() && DeviceMode.SMALL_DEVICE.getDeviceModeType() == deviceMode && !DeviceUtils.isAccessoryDevice(device)) {
                DeviceHomeMoreData closeCamera = new DeviceHomeMoreData();
                closeCamera.setName(getResources().getString(R.string.home_more_alarm_sound));
                closeCamera.setResId(R.drawable.home_btn_mute);
                closeCamera.setType(DeviceHomeMoreData.DHHomeMoreFun.mute.ordinal());
                moreItems.add(closeCamera);
            }
            //设备分享
            if (!DeviceUtils.isAccessoryDevice(device) && DeviceUtils.canShare(device)) {
                // Sharing is offered only for a device that is not already shared, that is not an
                // accessory, and that DeviceUtils.canShare accepts.
                if (!device.isShare()) {
                    DeviceHomeMoreData deviceShare = new DeviceHomeMoreData();
                    deviceShare.setName(getResources().getString(R.string.mobile_common_device_share));
                    deviceShare.setType(DeviceHomeMoreData.DHHomeMoreFun.deviceShare.ordinal());
                    deviceShare.setResId(R.drawable.home_icon_more_deviceshare);
                    moreItems.add(deviceShare);
                }
            }
        } else {
            // Unlike the device-level branch, alarm messages here also need the channel's alarmMsg
            // function, and there is no PaaS check.
            boolean alarmMessageAuth = DeviceUtils.hasFunction(channel, DHDevice.Function.alarmMsg.name());
            if (deviceMode == DeviceMode.SMALL_DEVICE.getDeviceModeType() && !DeviceUtils.isRestrictedDevice(device) && alarmMessageAuth) {
                //报警消息
                DeviceHomeMoreData alarMsg = new DeviceHomeMoreData();
                alarMsg.setName(getResources().getString(R.string.device_settings_alarm_message));
                alarMsg.setResId(R.drawable.home_icon_more_alarmmessage);
                alarMsg.setType(DeviceHomeMoreData.DHHomeMoreFun.alarmMsg.ordinal());
                moreItems.add(alarMsg);
            }

            // Message settings are hidden when either the channel or the device is restricted.
            if (!DeviceDataModuleHelper.isRestrictedChannel(channel) && !DeviceUtils.isRestrictedDevice(device)) {
                //消息设置
                DeviceHomeMoreData msgSetting = new DeviceHomeMoreData();
                msgSetting.setName(getResources().getString(R.string.home_more_dialog_message_setting));
                msgSetting.setResId(R.drawable.home_icon_more_messageset);
                msgSetting.setType(DeviceHomeMoreData.DHHomeMoreFun.msgSetting.ordinal());
                moreItems.add(msgSetting);
            }

            // All records appears when the device is not restricted and the channel has at least
            // one of the videoRecord, localVideoRecord or cloudRecordManage functions.
            if (!DeviceUtils.isRestrictedDevice(device) && (DeviceUtils.hasFunction(channel,
                    DHDevice.Function.videoRecord.name()) || DeviceUtils.hasFunction(channel, DHDevice.Function.localVideoRecord.name())
                    || DeviceUtils.hasFunction(channel, DHDevice.Function.cloudRecordManage.name()))) {
                //全部录像
                DeviceHomeMoreData allRecord = new DeviceHomeMoreData();
                allRecord.setName(getResources().getString(R.string.home_more_dialog_all_records));
                allRecord.setResId(R.drawable.home_icon_more_allvideo);
                allRecord.setType(DeviceHomeMoreData.DHHomeMoreFun.allRecord.ordinal());
                moreItems.add(allRecord);
            }

            // Sharing needs an unshared, unrestricted channel and device. In PaaS mode it also
            // needs a single-channel device: PaaS with a multi-channel device hides it, while the
            // same device outside PaaS shows it.
            if (!DeviceDataModuleHelper.isRestrictedChannel(channel) && !channel.isShared() && !DeviceUtils.isRestrictedDevice(device)
                    && (!DeviceDataModuleHelper.isPaasMode() || !DeviceUtils.isMultiChannel(device))) {
                //设备分享
                DeviceHomeMoreData deviceShare = new DeviceHomeMoreData();
                deviceShare.setName(getResources().getString(R.string.mobile_common_device_share));
                deviceShare.setResId(R.drawable.home_icon_more_deviceshare);
                deviceShare.setType(DeviceHomeMoreData.DHHomeMoreFun.deviceShare.ordinal());
                moreItems.add(deviceShare);
            }

            // Share detail is shown only for shared channels, and the share cell above requires an
            // unshared one, so at most one of the two appears.
            if (!DeviceDataModuleHelper.isPaasMode() && channel.isShared()) {
                //分享详情
                DeviceHomeMoreData shareDetail = new DeviceHomeMoreData();
                shareDetail.setName(getResources().getString(R.string.shared_device));
                shareDetail.setResId(R.drawable.home_icon_sharedetails);
                shareDetail.setType(DeviceHomeMoreData.DHHomeMoreFun.shareDetail.ordinal());
                moreItems.add(shareDetail);
            }

            // Exactly one of channel detail and device detail is added, chosen by whether the
            // device has several channels.
            if (DeviceUtils.isMultiChannel(device)) {
                //通道详情
                DeviceHomeMoreData channelDetail = new DeviceHomeMoreData();
                channelDetail.setName(getResources().getString(R.string.device_option_channel_detail));
                channelDetail.setResId(R.drawable.home_icon_more_channel);
                channelDetail.setType(DeviceHomeMoreData.DHHomeMoreFun.channelDetail.ordinal());
                moreItems.add(channelDetail);
            } else {
                //设备详情
                DeviceHomeMoreData deviceDetail = new DeviceHomeMoreData();
                deviceDetail.setName(getResources().getString(R.string.device_detail));
                deviceDetail.setResId(R.drawable.home_icon_more_devicedetail);
                deviceDetail.setType(DeviceHomeMoreData.DHHomeMoreFun.deviceDetail.ordinal());
                moreItems.add(deviceDetail);
            }
            //开锁记录
            if (!DeviceDataModuleHelper.isRestrictedChannel(channel) && DeviceDataModuleHelper.supportsUnlockRecord(device) && !DeviceDataModuleHelper.isPaasMode() && DeviceUtils.hasFunction(channel, DHDevice.Function.configure.name())) {
                // Unlock records need an unrestricted channel, device support for unlock records,
                // non-PaaS mode and the channel's configure function.
                DeviceHomeMoreData openDoorRecord = new DeviceHomeMoreData();
                openDoorRecord.setName(getResources().getString(R.string.device_manager_unlock_record));
                openDoorRecord.setResId(R.drawable.home_icon_more_unlockrecord);
                openDoorRecord.setType(DeviceHomeMoreData.DHHomeMoreFun.openDoorRecord.ordinal());
                moreItems.add(openDoorRecord);
            }

            //通话记录
            if (!DeviceDataModuleHelper.isRestrictedChannel(channel) && DeviceUtils.hasFunction(channel, DHDevice.Function.configure.name()) && (DeviceUtils.isDoorbell(device) || DeviceUtils.isIntercom(device))) {
                // Call records need an unrestricted channel with the configure function on a
                // doorbell or intercom device.
                DeviceHomeMoreData callRecord = new DeviceHomeMoreData();
                callRecord.setName(getResources().getString(R.string.device_manager_call_record));
                callRecord.setResId(R.drawable.home_icon_more_callrecord);
                callRecord.setType(DeviceHomeMoreData.DHHomeMoreFun.callRecord.ordinal());
                moreItems.add(callRecord);
            }

            //摄像头遮蔽
            if (DeviceMode.SMALL_DEVICE.getDeviceModeType() == deviceMode && !DeviceDataModuleHelper.isRestrictedChannel(channel)
                    && channel.hasAbilityInDevice("CloseCamera") && DeviceUtils.hasFunction(channel, DHDevice.Function.configure.name())) {
                // The camera cover cell is limited to small-device mode and needs the CloseCamera
                // ability and the configure function. It uses a selector drawable so that the
                // selected state can show whether the camera is on.
                DeviceHomeMoreData closeCamera = new DeviceHomeMoreData();
                closeCamera.setName(getResources().getString(R.string.device_manager_camera_cover));
                closeCamera.setResId(R.drawable.more_dialog_camera_state_selector);
                closeCamera.setType(DeviceHomeMoreData.DHHomeMoreFun.closeCamera.ordinal());
                moreItems.add(closeCamera);
            }
        }
    }

    /**
     * The channel may be null, which selects the device-level menu. The type becomes deviceMode in
     * onCreate.
     */
    public static MoreSettingDialog newInstance(DHDevice device, DHChannel channel, int type) {
        MoreSettingDialog dialog = new MoreSettingDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_device", device);
        bundle.putSerializable("key_channel", channel);
        bundle.putInt("key_type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Called after the cover icon has been hidden and the spinner shown. The reply restores both
     * views, and flips the icon's selected state only when the reply reports success (what == 1).
     */
    public void setCameraState(String deviceUuid, String channelId, boolean cameraState) {

        // The reply may arrive after the dialog has gone, so the handler checks for that before it
        // touches any views.
        MessageHandler callBackHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                // If the fragment is detached or has no activity, the stored views are stale, so
                // the reply is dropped.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                cameraView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (msg.what == 1) {
                    cameraView.setSelected(!cameraView.isSelected());
                }
            }
        };

        // Sends the closeCamera ability switch for this device and channel with the requested
        // state, and the reply comes back to the handler above.
        ProviderLocator.getDeviceRequestApi().setAbilitySwitch(deviceUuid, channelId, DHDevice.AbilitysSwitch.closeCamera.name(), cameraState, callBackHandler);
    }

    public void setListener(DeviceItemClickListener listener) {
        this.listener = listener;
    }

    public void toggleAlarmSound(final DHDevice dhDevice) {
        MessageHandler callbackHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // The icon and spinner are restored before the result is checked, so they return
                // to normal on both success and failure.
                cameraView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // A reply with what == 1 needs no message.
                if (msg.what == 1) {
                    return;
                }
                // Codes 11 and 12 in arg1 get a text from ErrorMessageUtil. Any other failure code
                // gets the generic text for failing to turn off the alarm sound.
                if (12 == msg.arg1 || 11 == msg.arg1) {
                    Toast.makeText(getActivity(), ErrorMessageUtil.getErrorResId(msg.arg1), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.message_linkage_turinoffalarmaudiofailed, Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A touch outside the dialog window cancels it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set before the argument check, so it applies even when no arguments were
        // given.
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
        // Without arguments, or without "key_device", moreItems stays empty and the grid has no
        // cells.
        if (null == getArguments()) {
            return;
        }
        if (getArguments().containsKey("key_device")) {
            this.device = (DHDevice) getArguments().getSerializable("key_device");
            this.channel = (DHChannel) getArguments().getSerializable("key_channel");
            deviceMode = getArguments().getInt("key_type");
            // Items are built here so the list is ready before onCreateView passes it to the
            // adapter.
            buildMoreItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_common_more_grid_dialog_layout, null, false);


        recyclerView = view.findViewById(R.id.recycler_view);
        // The grid has three columns, so for example seven cells fill three rows, the last of them
        // holding one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MoreGridAdapter(recyclerView);
        // The adapter shows moreItems, the same list the click listener reads by position.
        adapter.setData(moreItems);
        recyclerView.setAdapter(adapter);
        // Each tap looks up the type of the cell at that position, opens the matching page, and
        // then dismisses the dialog.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ImageOptions() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position) {
                // msgSetting cells exist only in the channel branch, so channel is not null here.
                if (DeviceHomeMoreData.DHHomeMoreFun.msgSetting.ordinal() == moreItems.get(position).getType()) {
                    //打开消息设置

                    if (DHDevice.AccessType.PaaS.name().equalsIgnoreCase(device.getAccessType())) {
                        // Devices whose access type is PaaS (compared ignoring case) open
                        // notification settings. Other devices open alarm subscription settings.
                        DeviceHomeHelper.startDeviceSettings(getActivity(), device.getDeviceId(),
                                channel.getChannelId(), DeviceHomeHelper.ChildType.CHANNEL,
                                Constants.DeviceSettingType.DEV_NOTIFICATION);
                    } else {
                        DeviceHomeHelper.startDeviceSettings(getActivity(), device.getDeviceId(),
                                channel.getChannelId(), DeviceHomeHelper.ChildType.CHANNEL,
                                Constants.DeviceSettingType.DEV_ALARM_SUBSCRIBE);
                    }
                } else if (DeviceHomeMoreData.DHHomeMoreFun.allRecord.ordinal() == moreItems.get(position).getType()) {
                    openRecordManager();
                } else if (DeviceHomeMoreData.DHHomeMoreFun.channelDetail.ordinal() == moreItems.get(position).getType()) {
                    //通道详情
                    DeviceHomeHelper.startDeviceSettings(getActivity(), device.getDeviceId(),
                            channel.getChannelId(), DeviceHomeHelper.ChildType.CHANNEL,
                            Constants.DeviceSettingType.DEV_SETTING);
                } else if (DeviceHomeMoreData.DHHomeMoreFun.deviceDetail.ordinal() == moreItems.get(position).getType()) {
                    //设备详情
                    if (null == channel) {
                        // Without a channel, "-1" is passed as the child id, the same convention
                        // that showAlarmMessage uses for the whole device.
                        DeviceHomeHelper.startDeviceSettings(getActivity(), device.getDeviceId(),
                                "-1", DeviceHomeHelper.ChildType.CHANNEL,
                                Constants.DeviceSettingType.DEV_SETTING);
                    } else {
                        DeviceHomeHelper.startDeviceSettings(getActivity(), device.getDeviceId(),
                                channel.getChannelId(), DeviceHomeHelper.ChildType.CHANNEL,
                                Constants.DeviceSettingType.DEV_SETTING);
                    }
                } else if (DeviceHomeMoreData.DHHomeMoreFun.deviceShare.ordinal() == moreItems.get(position).getType()) {
                    //设备共享
                    DeviceHomeHelper.startDeviceSettingsWithModel(getActivity(), device.getDeviceId(),
                            null == channel ? "" : channel.getChannelId(), device.getDeviceModelName(), DeviceHomeHelper.ChildType.CHANNEL,
                            Constants.DeviceSettingType.DEV_SHARE);
                } else if (DeviceHomeMoreData.DHHomeMoreFun.shareDetail.ordinal() == moreItems.get(position).getType()) {
                    //分享详情
                    DeviceHomeHelper.startDeviceSettingsWithModel(getActivity(), device.getDeviceId(),
                            null == channel ? "" : channel.getChannelId(), device.getDeviceModelName(), DeviceHomeHelper.ChildType.CHANNEL,
                            Constants.DeviceSettingType.DEV_SHARE_RIGHT);
                } else if (DeviceHomeMoreData.DHHomeMoreFun.callRecord.ordinal() == moreItems.get(position).getType()) {
                    openCallRecord();
                } else if (DeviceHomeMoreData.DHHomeMoreFun.openDoorRecord.ordinal() == moreItems.get(position).getType()) {
                    openUnlockRecord();
                } else if (DeviceHomeMoreData.DHHomeMoreFun.alarmMsg.ordinal() == moreItems.get(position).getType()) {
                    showAlarmMessage();
                } else if (DeviceHomeMoreData.DHHomeMoreFun.mute.ordinal() == moreItems.get(position).getType()) {
                } else if (DeviceHomeMoreData.DHHomeMoreFun.closeCamera.ordinal() == moreItems.get(position).getType()) {
                } else {
                }
                // Every tap ends here, including types that have no action of their own.
                dismiss();
            }
        });

        View moreDialog = view.findViewById(R.id.more_ll_view);
        // Setting a click listener, even a null one, makes the content area clickable. Taps inside
        // it are then consumed and do not reach the root view's dismiss handler.
        moreDialog.setOnClickListener(null);
        // Taps on the root view outside the content area close the dialog.
        view.findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Binds each grid cell from one DeviceHomeMoreData entry. The camera cover and mute cells also
     * get their own click handling and a spinner.
     */
    class MoreGridAdapter extends BaseRecyclerAdapter<DeviceHomeMoreData> {

        public MoreGridAdapter(RecyclerView recyclerView) {
            // Every cell uses the same item layout, which holds a name, an icon view and a
            // progress bar.
            super(recyclerView, R.layout.mobile_common_more_grid_dialog_item);
        }

        @Override
        public void bindItem(RecyclerViewHolder holder, DeviceHomeMoreData item, int position) {
            TextView gridname = (TextView) holder.findViewById(R.id.tv_more_name);
            gridname.setText(item.getName());
            // The camera cover cell and the mute cell come from different branches of
            // buildMoreItems (with a channel and without one), so at most one of them writes
            // cameraView and progressBar.
            if (DeviceHomeMoreData.DHHomeMoreFun.closeCamera.ordinal() == moreItems.get(position).getType()) {
                TextView iv_more_img = (TextView) holder.findViewById(R.id.iv_more_img);
                iv_more_img.setBackgroundResource(item.getResId());
                // These are stored in dialog fields so that the reply handler in setCameraState
                // can restore them later.
                cameraView = iv_more_img;
                ProgressBar camera_state_progress = (ProgressBar) holder.findViewById(R.id.camera_state_progress);
                progressBar = camera_state_progress;
                // The icon is selected when the channel reports camera status "on", ignoring case.
                // Any other status, including none, leaves it unselected.
                if (DHChannel.CameraStatus.on.name().equalsIgnoreCase(channel.getCameraStatus())) {
                    iv_more_img.setSelected(true);
                } else {
                    iv_more_img.setSelected(false);
                }
                // The icon can only be tapped when DeviceUtils.canSwitchCamera allows it for this
                // channel.
                iv_more_img.setEnabled(DeviceUtils.canSwitchCamera(channel));
                iv_more_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request asks for the inverse of the current selection. For example,
                        // a selected icon sends false, and the icon is flipped only after a
                        // successful reply.
                        boolean value = !iv_more_img.isSelected();
                        // The icon is hidden and the spinner shown until the reply handler
                        // restores them.
                        iv_more_img.setVisibility(View.GONE);
                        camera_state_progress.setVisibility(View.VISIBLE);
                        setCameraState(device.getDeviceId(), channel.getChannelId(), value);
                    }
                });
            } else if (DeviceHomeMoreData.DHHomeMoreFun.mute.ordinal() == moreItems.get(position).getType()) {
                // The mute cell stores its icon and spinner in the same shared fields as the
                // camera cover cell.
                TextView iv_more_img = (TextView) holder.findViewById(R.id.iv_more_img);
                iv_more_img.setBackgroundResource(item.getResId());
                cameraView = iv_more_img;
                ProgressBar camera_state_progress = (ProgressBar) holder.findViewById(R.id.camera_state_progress);
                progressBar = camera_state_progress;
                iv_more_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon is hidden and the spinner shown before toggleAlarmSound is
                        // called for this device.
                        iv_more_img.setVisibility(View.GONE);
                        camera_state_progress.setVisibility(View.VISIBLE);
                        toggleAlarmSound(device);
                    }
                });
            } else {
                // Cells without special handling only get their icon, and taps on them go through
                // the grid's item click listener.
                TextView iv_more_img = (TextView) holder.findViewById(R.id.iv_more_img);
                iv_more_img.setBackgroundResource(item.getResId());
            }
        }
    }
}
