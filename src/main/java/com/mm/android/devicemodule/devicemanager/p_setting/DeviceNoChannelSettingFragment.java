/*
 * Builds the settings screen for a device with no separate channel view. createPresenter makes a
 * DeviceSettingPresenter from the fragment arguments. initDeleteLayout then binds the device info
 * and status headers and fills a series of view stubs, each with either a dedicated section or a
 * SimpleSettingSection built from a SettingItemBuilder. Each row's visibility, clickability and
 * target come from the device's abilities, status and share flag. The delete and transfer buttons
 * open bottom-menu dialogs whose picks are routed back to the presenter. Almost every method reads
 * the device through mPresenter, so they depend on createPresenter having set it.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.BaseDeviceInfoBinding;
import com.mm.android.devicemodule.binding.DeviceStatusBinding;
import com.mm.android.devicemodule.presenter.DeviceSettingPresenter;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSwitchProvider;
import com.mm.android.devicemodule.devicemanager.constract.DeviceDetailSubView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.p_notifications.NotificationsSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.LocalStorageSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.AddShortcutSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.MoreSettingSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.WifiSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SimpleSettingSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.VideoEncryptionSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.CarrierSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceElectricItemController;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceDetailPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceShareSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceStatusInfoController;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceWorkModePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.InstantDisAlarmSection;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.AlarmDurationConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.VolumeConfigActivity;
import com.mm.android.mobilecommon.dialog.DeviceRemoveBottomMenuDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter is satisfied by casting a DeviceSettingPresenter in createPresenter, and that
 * presenter is constructed with this fragment as its DeviceDetailSubView, so the two call into
 * each other.
 */
public class DeviceNoChannelSettingFragment<T extends DeviceSwitchProvider> extends BaseSettingFragment<T> implements DeviceDetailSubView {

    /**
     * Used for shared devices, which this user can only remove, not delete. It builds one red menu
     * item, and picking that item asks the presenter to unbind the share.
     */
    private void showRemoveDeviceDialog() {
        // The title is passed on as a resource id, while the message is resolved to a string with
        // getString before it reaches the helper.
        int title = R.string.device_manager_is_remove_device;
        int message = R.string.device_manager_remove_device_no_use;

        ArrayList<CommonMenu4Lc> menu4Lcs = new ArrayList<>();
        // 删除
        CommonMenu4Lc deleteItem = new CommonMenu4Lc();
        deleteItem.setStringId(R.string.device_manager_remove_device);
        deleteItem.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
        deleteItem.setDrawId(R.drawable.device_manager_grey_line_btn);
        menu4Lcs.add(deleteItem);

        DeviceRemoveBottomMenuDialog bottomMenuDialog = new DeviceRemoveBottomMenuDialog();
        bottomMenuDialog.setOnMenuClickListener(new DeviceRemoveBottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(CommonMenu4Lc item) {
                // Items are matched by their string resource id, not by object identity, so every
                // item in one menu needs a distinct string id for the listener to tell them apart.
                if (item.getStringId() == R.string.device_manager_remove_device) {
                    mPresenter.unbindSharedDevice();
                }
            }

        });
        DeviceHelper.showBottomMenuDialog(title, this.getString(message), -1, menu4Lcs, bottomMenuDialog, this.getActivity());
    }

    /**
     * Storage devices get two options (transfer and clear data, or transfer only) and other
     * devices get one. Every choice ends in onTransferResult with a flag; for example, a storage
     * device whose user picks "transfer only" leads to onTransferResult(false).
     */
    private void showTransferDeviceDialog() {

        ArrayList<CommonMenu4Lc> menu4Lcs = new ArrayList<>();

        int title;
        int message;
        // The presenter's isStorageDevice decides both the title/message pair and how many menu
        // items the dialog shows.
        if (!mPresenter.isStorageDevice()) {
            // 纯设备
            title = R.string.device_manager_is_transfer_device;
            message = R.string.device_manager_transfer_device_no_use;

            CommonMenu4Lc deleteItem = new CommonMenu4Lc();
            deleteItem.setStringId(R.string.device_manager_transfer_device);
            // The 16dp text size is converted to pixels against the current activity, so this runs
            // only while the fragment has an activity.
            deleteItem.setTextSize(ScreenUtils.dp2px(getActivity(), 16f));
            deleteItem.setColorId(R.color.c32);
            deleteItem.setDrawId(R.drawable.device_manager_grey_line_btn);
            menu4Lcs.add(deleteItem);
        } else {
            // 存储设备
            title = R.string.device_manager_is_transfer_storage_device;
            message = R.string.device_manager_transfer_device_and_service_close;
            // 转让并清除数据
            CommonMenu4Lc deleteData = new CommonMenu4Lc();
            deleteData.setStringId(R.string.device_manager_transfer_device_and_clear_data);
            deleteData.setTextSize(ScreenUtils.dp2px(getActivity(), 16f));
            deleteData.setColorId(R.color.c32);
            deleteData.setDrawId(R.drawable.device_manager_grey_line_btn);
            menu4Lcs.add(deleteData);
            // 仅转让设备
            CommonMenu4Lc deleteItem = new CommonMenu4Lc();
            deleteItem.setStringId(R.string.device_manager_transfer_device_only);
            deleteItem.setTextSize(ScreenUtils.dp2px(getActivity(), 16f));
            deleteItem.setColorId(R.color.c32);
            deleteItem.setDrawId(R.drawable.device_manager_grey_line_btn);
            menu4Lcs.add(deleteItem);
        }

        DeviceRemoveBottomMenuDialog bottomMenuDialog = new DeviceRemoveBottomMenuDialog();
        bottomMenuDialog.setOnMenuClickListener(new DeviceRemoveBottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(CommonMenu4Lc item) {
                // Only the clear-data choice passes true; both the plain-device "transfer" item
                // and the storage-device "transfer only" item pass false.
                if (item.getStringId() == R.string.device_manager_transfer_device_and_clear_data) {
                    onTransferResult(true);
                } else if (item.getStringId() == R.string.device_manager_transfer_device_only
                        || item.getStringId() == R.string.device_manager_transfer_device) {
                    onTransferResult(false);
                }
            }

        });
        DeviceHelper.showBottomMenuDialog(title, this.getString(message), -1, menu4Lcs, bottomMenuDialog, this.getActivity());
    }

    private void onTransferResult(boolean isDeleteClould) {

    }

    @Override
    public void createPresenter() {
        // This unchecked cast is what lets every later call use DeviceSettingPresenter methods
        // such as isStorageDevice, deleteDevice and unbindSharedDevice through mPresenter.
        mPresenter = (T) new DeviceSettingPresenter(this);

        // When the arguments cannot be parsed, the host activity is asked to finish. finish() does
        // not stop this method, so the detail check below still runs with whatever device the
        // presenter holds.
        if (!mPresenter.initFromArguments(getArguments())) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        // When the helper decides this device should go to its detail page, that page is opened
        // straight away during presenter creation.
        if (DeviceHelper.shouldOpenDeviceDetail(mPresenter.getDevice())) {
            DeviceHelper.openDeviceDetail(getActivity(), mPresenter.getDevice());
        }
    }

    /**
     * The storage section is handed the progress-bar layout found in rootView, so rootView must
     * already be inflated when this is called.
     */
    public void addLocalStorageView() {
        View includeDataActionLayout = rootView.findViewById(R.id.include_storage_progressbar);
        LocalStorageSection presenter = new LocalStorageSection(this, mPresenter.getDevice(), includeDataActionLayout);
        // Each add method pairs a ViewStub id from the layout with the section that supplies its
        // content, and hands both to addItem.
        addItem(R.id.viewstub_local_storage, presenter);
    }

    public void addMoreSettingView() {
        BaseSettingPresenter presenter = new MoreSettingSection(this, mPresenter.getDevice());
        // Only this section, the volume row and the alarm duration row ask for a top divider in
        // this fragment.
        presenter.showTopDivider();
        addItem(R.id.viewstub_device_more_setting, presenter);
    }

    public void addNetworkConfigView() {
        WifiSettingPresenter presenter = new WifiSettingPresenter(this, mPresenter.getDevice());
        addItem(R.id.viewstub_network_config, presenter);
    }

    public void addNetworkTypeView() {
        // The row is shown only when the device reports the "SIMCA" ability. Its subtitle comes
        // from getNetworkAccessTypeName, and it is clickable unless DeviceUtils marks the device
        // unavailable.
        boolean isShowSim = mPresenter.getDevice().hasAbility("SIMCA");
        SettingItemBuilder item = new SettingItemBuilder();
        item.setTitle(getString(R.string.add_doorbell_wifidetail_network_name))
                .setSubtitle(getNetworkAccessTypeName())
                .setVisible(isShowSim)
                .setClickable(!DeviceUtils.isUnavailable(mPresenter.getDevice()))
                .setIconRes(R.drawable.dsetting_icon_ds_network);
        SimpleSettingSection presenter = new SimpleSettingSection(this, item);
        addItem(R.id.viewstub_network_type, presenter);
    }


    public void addNotificationView() {
        // All six conditions must hold for the notifications row to be visible. Any single one
        // failing (for example, an unavailable device or a non-PaaS device) hides it.
        boolean isShowNotificationSetting = !DeviceUtils.isUnavailable(mPresenter.getDevice())
                && DeviceHelper.hasFunction(mPresenter.getDevice(), DHDevice.Function.seniorConfigure.name())
                && DeviceHelper.isAdvancedSettingEnabled()
                && !mPresenter.getDevice().isNonPaasDevice()
                && !DeviceHelper.isRestrictedDevice(mPresenter.getDevice())
                && !DeviceUtils.isNotificationRestricted(mPresenter.getDevice());
        Bundle param = new Bundle();
        param.putString("device_id", mPresenter.getDevice().getDeviceId());
        // channel_id is set to the empty string, alongside the device id, in the bundle passed to
        // NotificationsSettingActivity.
        param.putString("channel_id", "");
        SettingItemBuilder item = new SettingItemBuilder();
        item.setTitle(getString(R.string.device_manager_notifications))
                .setTargetActivity(NotificationsSettingActivity.class)
                .setVisible(isShowNotificationSetting)
                .setBundle(param)
                .setHint(getString(R.string.notifications_hint))
                .setIconRes(R.drawable.dsetting_icon_alarm_notification);
        SimpleSettingSection presenter = new SimpleSettingSection(this, item);
        addItem(R.id.viewstub_notification, presenter);
    }

    public void addPowerSourceView() {
        // Visibility needs an available device with the "Electric" ability.
        boolean isShowPowerSource = !DeviceUtils.isUnavailable(mPresenter.getDevice()) && mPresenter.getDevice().hasAbility("Electric");
        SettingItemBuilder item = new SettingItemBuilder();
        // The literals are the receivers of equals, so a null electric type is handled:
        // "batteryAdapter" or "adapter" gives the adapter subtitle, and any other value, including
        // null, gives the battery subtitle.
        item.setTitle(getString(R.string.device_power_adapter))
                .setSubtitle(getString("batteryAdapter".equals(mPresenter.getDevice().getElectricType()) || "adapter".equals(mPresenter.getDevice().getElectricType())
                        ? R.string.device_manager_power_type_adapter : R.string.mobile_common_battery))
                .setVisible(isShowPowerSource)
                .setIconRes(R.drawable.dsetting_icon_ds_powersupply);
        SimpleSettingSection presenter = new SimpleSettingSection(this, item);
        addItem(R.id.viewstub_power_source, presenter);
    }

    public void addRelateDoorbellView() {
        // The row is visible only for a chime device whose status is not "offline" (ignoring
        // case), that is not a sub-device, and only when advanced settings are enabled. The target
        // is a route path rather than an activity class.
        boolean isLinkDoorbell = mPresenter.getDevice() != null
                && DeviceUtils.isChimeDevice(mPresenter.getDevice())
                && !"offline".equalsIgnoreCase(mPresenter.getDevice().getStatus())
                && DeviceHelper.isAdvancedSettingEnabled()
                && !DeviceUtils.isSubDevice(mPresenter.getDevice());
        Bundle param = new Bundle();
        param.putString("device_id", mPresenter.getDevice().getDeviceId());

        SettingItemBuilder item = new SettingItemBuilder();
        item.setTitle(getString(R.string.link_doorbell))
                .setTargetRoute("/DHDeviceModule/activity/RelateDoorbellActivity")
                .setBundle(param)
                .setVisible(isLinkDoorbell)
                .setHint(getString(R.string.link_doorbell_hint))
                .setIconRes(R.drawable.dsetting_icon_ds_linkdoorbell);
        SimpleSettingSection presenter = new SimpleSettingSection(this, item);
        addItem(R.id.viewstub_relate_doorbell, presenter);
    }

    public void addChimeVoiceView() {
        SettingItemBuilder item = new SettingItemBuilder();
        Bundle param = new Bundle();
        // Visibility depends only on the "PSE" ability, while clickability depends separately on
        // availability. An unavailable device with "PSE" therefore gets a visible row with
        // clickable set to false.
        boolean isShowChimeVoice = mPresenter.getDevice().hasAbility("PSE");
        param.putString("device_id", mPresenter.getDevice().getDeviceId());
        item.setTitle(getString(R.string.device_manage_chime_voice))
                .setTargetRoute("/DHDeviceModule/activity/ChimeVoiceActivity")
                .setVisible(isShowChimeVoice)
                .setClickable(!DeviceUtils.isUnavailable(mPresenter.getDevice()))
                .setIconRes(R.drawable.dsetting_icon_alarm_chimesound)
                .setBundle(param);
        SimpleSettingSection presenter = new SimpleSettingSection(this, item);
        addItem(R.id.viewstub_remind_sound, presenter);
    }


    public void addVideoEncryptionView() {
        VideoEncryptionSettingPresenter presenter = new VideoEncryptionSettingPresenter(this, mPresenter.getDevice());
        addItem(R.id.viewstub_video_encryption, presenter);
    }

    public void addVolumeView() {
        // Any one of the six sources qualifies the device, and it must then also be not offline
        // and not a sub-device. For example, a device with only "RingAlarmSound", status "online"
        // and no sub-device flag shows the row.
        boolean isShowVolume = (DeviceUtils.isChimeDevice(mPresenter.getDevice()) || DeviceHelper.hasVolumeConfig(mPresenter.getDevice()) || mPresenter.getDevice().hasAbility("AccessoryAlarmSound") || mPresenter.getDevice().hasAbility("DeviceAlarmSound") || mPresenter.getDevice().hasAbility("RingAlarmSound") || mPresenter.getDevice().hasAbility("PlaySoundModify"))
                && !"offline".equalsIgnoreCase(mPresenter.getDevice().getStatus())
                && !DeviceUtils.isSubDevice(mPresenter.getDevice());
        Bundle param = new Bundle();
        param.putString("device_id", mPresenter.getDevice().getDeviceId());

        SettingItemBuilder item = new SettingItemBuilder();
        item.setTitle(getString(R.string.mobile_common_volume))
                .setTargetActivity(VolumeConfigActivity.class)
                .setBundle(param)
                .setVisible(isShowVolume)
                .setIconRes(R.drawable.dsetting_icon_ds_dvolum);
        BaseSettingPresenter presenter = new SimpleSettingSection(this, item);
        presenter.showTopDivider();
        addItem(R.id.viewstub_volume_setting, presenter);
    }

    public void addWifiSignalView() {
        // Both the "WIFI" ability and a Wifi network access type (compared to the enum name
        // ignoring case) are needed, so a device with Wi-Fi ability but on LAN hides this row.
        boolean isShowSignalStrength = mPresenter.getDevice().hasAbility("WIFI")
                && DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(mPresenter.getDevice().getNetworkAccessType());
        SettingItemBuilder item = new SettingItemBuilder();
        // Doorbell-type devices get the older title and the text from getSigStrengthText. All
        // other devices get the newer title and the level text from getWifiIntensityText.
        boolean isShowSignalStrengthOld = DeviceUtils.isDoorbellType(mPresenter.getDevice());

        item.setTitle(getString(isShowSignalStrengthOld ? R.string.device_manager_signal_strength : R.string.signal_strength))
                .setSubtitle(isShowSignalStrengthOld ? getSigStrengthText() : getWifiIntensityText())
                .setVisible(isShowSignalStrength)
                .setClickable(!DeviceUtils.isUnavailable(mPresenter.getDevice()))
                .setIconRes(R.drawable.dsetting_icon_ds_wifi);
        SimpleSettingSection presenter = new SimpleSettingSection(this, item);
        addItem(R.id.viewstub_wifi_signal, presenter);
    }

    public void addWorkModeView() {
        DeviceWorkModePresenter workModePresenter = new DeviceWorkModePresenter(this, mPresenter.getDevice());
        addItem(R.id.viewstub_work_mode, workModePresenter);
    }

    private String getSigStrengthText() {
        String sigStrength = mPresenter.getDevice().getNetworkSignal().getSigStrength();
        // The signal value is returned only when it is non-empty and equals the network access
        // type ignoring case; otherwise the error string is shown. For example, "Wifi" against
        // access type "WIFI" returns "Wifi", while "strong" against "Wifi" returns the error text.
        if (sigStrength == null || sigStrength.equals("") || !sigStrength.equalsIgnoreCase(mPresenter.getDevice().getNetworkAccessType())) {
            return this.getString(R.string.device_manager_wifi_signal_error);
        } else {
            return sigStrength;
        }
    }

    @Override
    protected void initDeleteButton(View tvDeleteDevice) {
        // Without a device there is nothing to delete or remove, so no text, visibility or click
        // listener is set.
        if (mPresenter.getDevice() == null) {
            return;
        }
        // For a shared device the button is relabelled as "remove" and made visible. For owned
        // devices the visibility is left as the layout or base class set it.
        if (mPresenter.getDevice().isShare()) {
            ((TextView) tvDeleteDevice).setText(R.string.device_manager_remove);
            tvDeleteDevice.setVisibility(View.VISIBLE);
        }
        tvDeleteDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared devices go to the unbind dialog. Owned devices go to a VAS-aware delete
                // dialog when the app provider reports VAS support, and to the plain delete dialog
                // otherwise.
                if (mPresenter.getDevice().isShare()) {
                    showRemoveDeviceDialog();
                } else {
                    // 设备删除弹框
                    if (ProviderLocator.getAppProvider().isVasSupported()) {
                        DHChannel vasOpenedChannel = null;
                        // The loop keeps the last non-null channel whose VAS rights report the
                        // VasRight.VasType constant checked here, so a later matching channel
                        // replaces an earlier one.
                        for (DHChannel channel : mPresenter.getDevice().getChannels()) {
                            if (channel == null) {
                                continue;
                            }
                            if (channel.getVasRights() == null) {
                                continue;
                            }
                            if (VasRight.VasType.imouProtect.name().equals(channel.getVasRights().getSupportVasType())) {
                                vasOpenedChannel = channel;
                            }
                        }
                        // Deletion is allowed and the generic message is used unless a matching
                        // channel exists and the device is not PaaS.
                        boolean isDelete = true;
                        String deleteContent = getString(R.string.device_manager_delete_device_no_use);
                        if (vasOpenedChannel != null && vasOpenedChannel.getVasRights() != null && (VasRight.VasType.imouProtect.name().equals(vasOpenedChannel.getVasRights().getSupportVasType()))) {
                            if (!DeviceUtils.isPaasDevice(mPresenter.getDevice())) {
                                isDelete = false;
                                // The message is chosen as follows. A status other than "using" or
                                // "soonExpire" gives the generic text. Otherwise, auto renewal
                                // "on" and not bound by others gives the auto-renew tip, "off" and
                                // not bound by others gives the not-auto-renew tip, and anything
                                // else gives the generic text.
                                if (!("using".equalsIgnoreCase(vasOpenedChannel.getVasRights().getVasCurrentStatus()) || "soonExpire".equalsIgnoreCase(vasOpenedChannel.getVasRights().getVasCurrentStatus()))) {
                                    deleteContent = getString(R.string.device_manager_delete_device_no_use);
                                } else if ("on".equals(vasOpenedChannel.getVasRights().getAutoRenewalStatus()) && vasOpenedChannel.getVasRights().isBindByOthers().equals("false")) {
                                    deleteContent = getString(R.string.device_setting_delete_device_auto_renew_tip);
                                } else if ("off".equals(vasOpenedChannel.getVasRights().getAutoRenewalStatus()) && vasOpenedChannel.getVasRights().isBindByOthers().equals("false")) {
                                    deleteContent = getString(R.string.device_setting_delete_device_not_auto_renew_tip);
                                } else {
                                    deleteContent = getString(R.string.device_manager_delete_device_no_use);
                                }
                                // isDelete is switched back on only for auto renewal "on" with
                                // isBindByOthers "false", whatever the status. For example, status
                                // "expired" with renewal "on" and bind flag "false" gets the
                                // generic message and isDelete true.
                                if ("on".equals(vasOpenedChannel.getVasRights().getAutoRenewalStatus()) && vasOpenedChannel.getVasRights().isBindByOthers().equals("false")) {
                                    isDelete = true;
                                }
                            } else {
                                // PaaS devices always keep deletion allowed with the generic
                                // message, even when a channel holds the matching VAS type.
                                isDelete = true;
                                deleteContent = getString(R.string.device_manager_delete_device_no_use);
                            }
                        }
                        DeviceHelper.showDeleteDeviceDialogWithVas(mPresenter.getDevice(), mPresenter.isStorageDevice(), mPresenter.isCloudStorageOpened(), isDelete,
                                true, new DeviceHelper.OnSettingResultListener() {
                                    @Override
                                    public void onOptionsSelected(List<String> notSelectedButtons) {
                                        // Options are matched by their localized label, so these
                                        // getString values must be the same strings the helper put
                                        // in the dialog. isDeleteData is true when the
                                        // erase-cloud-data label is in the returned list.
                                        boolean isDeleteData = notSelectedButtons.contains(getString(R.string.device_setting_delete_device_erase_cloud_data));
                                        // Cloud renewal is cancelled when the disable-auto-renew
                                        // label is in the list, or in any case for a PaaS device.
                                        boolean delCloudRenewal = notSelectedButtons.contains(getString(R.string.device_setting_delete_device_disable_auto_renew))
                                                || DeviceUtils.isPaasDevice(mPresenter.getDevice());
                                        mPresenter.deleteDevice(isDeleteData, delCloudRenewal);
                                    }

                                    @Override
                                    public void onConfirm(boolean av) {
                                    }
                                }, getActivity(), deleteContent);
                    } else {
                        // In this path, the boolean from onConfirm goes directly into deleteDevice
                        // as its first argument, and the renewal argument is always false.
                        DeviceHelper.showDeleteDeviceDialog(mPresenter.getDevice(), mPresenter.isStorageDevice(), mPresenter.isCloudStorageOpened(),
                                true, new DeviceHelper.OnSettingResultListener() {
                                    @Override
                                    public void onConfirm(boolean notSelectedButtons) {
                                        mPresenter.deleteDevice(notSelectedButtons, false);
                                    }

                                    @Override
                                    public void onOptionsSelected(List<String> av) {
                                    }
                                }, getActivity());
                    }
                }
            }
        });
    }

    @Override
    protected void initDeleteLayout() {
        // Nothing is built while the fragment is detached or has no device, because every bind and
        // add call below reads the device from the presenter.
        if (!isAdded() || mPresenter.getDevice() == null) {
            return;
        }
        // The two header bindings run first, and then each row section is attached to its own view
        // stub in the order below.
        bindDeviceInfo();
        bindDeviceStatusInfo();
        addNotificationView();
        //即时布防
        addInstantDisAlarmView();
        //组网模式
        addGatewayModeView();
        //提醒音
        addChimeVoiceView();

        addLocalStorageView();

        addLocalAlarmView();
        //供电方式
        addPowerSourceView();
        //电量管理
        addElectricView();
        addWorkModeView();
        addVolumeView();
        //报警时长
        addAlarmDurationView();

        addCarrierView();

        addNetworkTypeView();

        addWifiSignalView();

        addRelateDoorbellView();

        addVideoEncryptionView();

        addDeviceShareView();

        addNetworkConfigView();

        addShortcutView();

        addMoreSettingView();

        addLinkCameraView();

    }

    @Override
    protected void initTransferButton(View tvTransferDevice) {
        // The button is shown only for a device that is not a sub-device, is not offline, and only
        // when advanced settings are disabled. That last condition is the reverse of the one used
        // by the notification and doorbell rows. The click listener is attached whether or not the
        // button is shown.
        if (!DeviceUtils.isSubDevice(mPresenter.getDevice()) &&
                (mPresenter.getDevice() == null || !"offline".equalsIgnoreCase(mPresenter.getDevice().getStatus())) &&
                !DeviceHelper.isAdvancedSettingEnabled()) {
            tvTransferDevice.setVisibility(View.VISIBLE);
        } else {
            tvTransferDevice.setVisibility(View.GONE);
        }
        tvTransferDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransferDeviceDialog();
            }
        });
    }

    @Override
    protected List<Integer> getShortcutItems() {
        DHDevice device = mPresenter.getDevice();

        List<Integer> shortcutItems = new ArrayList<>();
        if (device == null) {
            return shortcutItems;
        }

        shortcutItems.add(device.isShare() ? R.string.shared_device : R.string.mobile_common_device_share);

        if (device.hasAbility("SDR") && !device.isShare()) {
            shortcutItems.add(R.string.device_settings_quick_setup);
        }
        return shortcutItems;
    }

    @Override
    public void showDeviceDetail(DHDevice device) {
        DeviceHelper.openDeviceDetail(getActivity(), device);
    }

    protected String getNetworkAccessTypeName() {
        // The access type is compared with enum names ignoring case. Null or unrecognised values
        // fall through to the "no network" text; for example, "lan" maps to wired.
        String networkAccessType = mPresenter.getDevice().getNetworkAccessType();
        if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(networkAccessType)) {
            return getString(R.string.mobile_common_cellular);
        } else if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(networkAccessType)) {
            return getString(R.string.mobile_common_wired);
        } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(networkAccessType)) {
            return getString(R.string.mobile_common_wifi);
        } else {
            return getString(R.string.mobile_common_no_network);
        }
    }

    protected String getWifiIntensityText() {
        int intensity;
        // A null or empty intensity counts as 0, which maps to "weak".
        if (TextUtils.isEmpty(mPresenter.getDevice().getWifiIntensity())) {
            intensity = 0;
        } else {
            intensity = Integer.parseInt(mPresenter.getDevice().getWifiIntensity());
        }
        // The levels map as follows: 0–1 weak, 2–3 normal, 4–5 strong, and any other number
        // (negative or above 5) normal. For example, "4" gives strong and "7" gives normal.
        if (intensity == 0 || intensity == 1) {
            return getString(R.string.mobile_common_weak);
        } else if (intensity == 2 || intensity == 3) {
            return getString(R.string.mobile_common_normal);
        } else if (intensity == 4 || intensity == 5) {
            return getString(R.string.mobile_common_strong);
        } else {
            return getString(R.string.mobile_common_normal);
        }
    }

    public void addShortcutView() {
        AddShortcutSection presenter = new AddShortcutSection(this, mPresenter.getDevice());
        addItem(R.id.viewstub_add_shortcut, presenter);
    }

    public void addAlarmDurationView() {
        // Visibility comes from the "ACT" ability, the disabled state from
        // DeviceUtils.isAlarmDurationLocked, and clickability from availability. The bundle takes
        // its id from mPresenter.getDeviceId() rather than from the device object.
        boolean isAlarmDurationAbility = mPresenter.getDevice().hasAbility("ACT");
        boolean isEnable = !DeviceUtils.isAlarmDurationLocked(mPresenter.getDevice());
        Bundle param = new Bundle();
        param.putString("device_id", mPresenter.getDeviceId());

        SettingItemBuilder item = new SettingItemBuilder();
        item.setTitle(getString(R.string.device_manager_alarm_duration))
                .setTargetActivity(AlarmDurationConfigActivity.class)
                .setBundle(param)
                .setVisible(isAlarmDurationAbility)
                .setDisabled(!isEnable)
                .setClickable(!DeviceUtils.isUnavailable(mPresenter.getDevice()))
                .setIconRes(R.drawable.dsetting_icon_ds_alarmduration)
                .setHint(getString(R.string.alarm_duration_hint));
        BaseSettingPresenter presenter = new SimpleSettingSection(this, item);
        presenter.showTopDivider();
        addItem(R.id.viewstub_alarm_duration, presenter);
    }

    public void addCarrierView() {
        CarrierSettingPresenter presenter = new CarrierSettingPresenter(this, mPresenter.getDevice());
        addItem(R.id.viewstub_carrier, presenter);
    }

    public void addLocalAlarmView() {
        // The row needs advanced settings enabled, an owned device and at least one alarm-in
        // channel. A device with zero alarm-in channels hides it.
        boolean isShowLocalAlarm = DeviceHelper.isAdvancedSettingEnabled()
                && !mPresenter.getDevice().isShare()
                && mPresenter.getDevice().getAlarmInChannels() > 0;
        Bundle param = new Bundle();
        // The whole device is put into the bundle as a Serializable under "DHDEVICE_INFO",
        // together with a sub-page type. The gateway mode row uses the same route with a different
        // type string.
        param.putSerializable("DHDEVICE_INFO", mPresenter.getDevice());
        param.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_LOCAL_ALARM");

        SettingItemBuilder item = new SettingItemBuilder();
        item.setTitle(getString(R.string.device_manager_local_alarm))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setVisible(isShowLocalAlarm)
                .setClickable(!DeviceUtils.isUnavailable(mPresenter.getDevice()))
                .setBundle(param)
                .setIconRes(R.drawable.dsetting_icon_alarm_localarm);
        SimpleSettingSection presenter = new SimpleSettingSection(this, item);
        addItem(R.id.viewstub_local_alarm, presenter);
    }

    public void bindDeviceInfo() {
        // The header's view model is bound to the included layout. When DataBindingUtil returns no
        // binding, the view model is simply not set.
        DeviceDetailPresenter presenter = new DeviceDetailPresenter(getActivity(), mPresenter.getDevice());
        BaseDeviceInfoBinding binding = DataBindingUtil.bind(rootView.findViewById(R.id.include_device_info));
        if (binding != null) {
            binding.setViewModel(presenter);
        }
    }

    public void addDeviceShareView() {
        DeviceShareSection presenter = new DeviceShareSection(this, mPresenter.getDevice());
        addItem(R.id.viewstub_device_share, presenter);
    }

    public void bindDeviceStatusInfo() {
        // Same pattern as bindDeviceInfo, using the status include and DeviceStatusInfoController
        // as the view model.
        DeviceStatusInfoController presenter = new DeviceStatusInfoController(getActivity(), mPresenter.getDevice());
        DeviceStatusBinding binding = DataBindingUtil.bind(rootView.findViewById(R.id.include_device_status_info));
        if (binding != null) {
            binding.setViewModel(presenter);
        }
    }

    public void addElectricView() {
        DeviceElectricItemController presenter = new DeviceElectricItemController(this, mPresenter.getDevice());
        addItem(R.id.viewstub_electric, presenter);
    }

    public void addGatewayModeView() {
        // The row is visible only for an available, owned device with the "SceneMode" ability, and
        // it opens the shared sub-page activity with the scene-mode page type.
        boolean isShowGatewayMode = !DeviceUtils.isUnavailable(mPresenter.getDevice()) && mPresenter.getDevice().hasAbility("SceneMode")
                && !mPresenter.getDevice().isShare();
        Bundle param = new Bundle();
        param.putSerializable("DHDEVICE_INFO", mPresenter.getDevice());
        param.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SCENE_MODE_SETTING");

        SettingItemBuilder item = new SettingItemBuilder();
        item.setTitle(getString(R.string.hub_mode))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setVisible(isShowGatewayMode)
                .setBundle(param)
                .setIconRes(R.drawable.dsetting_icon_alarm_smartdetection);
        SimpleSettingSection presenter = new SimpleSettingSection(this, item);
        addItem(R.id.viewstub_gateway_mode_setting, presenter);
    }

    public void addInstantDisAlarmView() {
        InstantDisAlarmSection presenter = new InstantDisAlarmSection(this, mPresenter.getDevice());
        addItem(R.id.viewstub_instant_dis_alarm_setting, presenter);
    }

    public void addLinkCameraView() {
        // Unlike the other rows, this one is not added at all unless the device is an available
        // doorbell type; no setVisible call is made.
        boolean isLinkCamera = !DeviceUtils.isUnavailable(mPresenter.getDevice()) && DeviceUtils.isDoorbellType(mPresenter.getDevice());
        if (!isLinkCamera) {
            return;
        }
        boolean isShare = mPresenter.getDevice().isShare();
        Bundle param = new Bundle();
        param.putString("device_id", mPresenter.getDevice().getDeviceId());

        SettingItemBuilder item = new SettingItemBuilder();
        // For shared devices the row is still added but marked disabled.
        item.setTitle(getString(R.string.device_manager_link_camera))
                .setDisabled(isShare)
                .setTargetRoute("/DHDeviceModule/activity/LinkageListActivity")
                .setBundle(param);
        SimpleSettingSection presenter = new SimpleSettingSection(this, item);
        addItem(R.id.viewstub_link_camera, presenter);
    }
}
