/*
 * Drives a device detail screen for one of three data types (AP, whole device or channel), chosen
 * by the DATA_TYPE intent extra. handleIntent reads the ids and resolves the AP, channel and
 * device from the device cache. It then fills the rows, decides which rows are visible, and sets
 * whether the name and password items are enabled. Later user actions each send a model request
 * through a LifecycleHandler. That handler's onStart and onFinish toggle a loading indicator, and
 * each new request replaces any earlier handler of the same kind. In those handlers a message with
 * what 1 is success, and what 3071 turns arg1 into a toast through ErrorMessageUtil.
 */
package com.mm.android.devicemodule.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.DeviceDetailView2;
import com.mm.android.devicemodule.devicemanager.constract.DeviceFragmentView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.DeviceUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The constructor always builds a DeviceSettingModel whatever F is, and the cast to F is
 * unchecked.
 */
public class DeviceDetailPresenter<T extends DeviceDetailView2, F extends DeviceModel> extends BasePresenterImpl<T> implements DeviceFragmentView {
    DHAp ap;
    String apId;
    /**
     * Set only when a non-empty channel_id extra was given, and looked up in the device cache by
     * deviceId plus channelId.
     */
    protected DHChannel channel;
    String channelId;
    /**
     * Expected to be DATA_AP, DATA_DEVICE or DATA_CHANNEL. When it is null or any other value,
     * updateDataView fills no rows and the label row is hidden.
     */
    private String dataType;
    String deviceId;
    DHDevice device;
    /**
     * Kept from handleIntent and later changed in place and reused as the argument bundle for the
     * rename screen.
     */
    Bundle extras;
    /**
     * Each handler field holds the handler of its latest request, so a new request can cancel the
     * one before it. onDestroy cancels only labelHandler.
     */
    BaseHandler labelHandler;
    protected F model;
    BaseHandler powerHandler;
    BaseHandler statusHandler;
    BaseHandler upgradeHandler;

    public DeviceDetailPresenter(T view) {
        super(view);
        this.model = (F) new DeviceSettingModel();
    }

    /**
     * Needs deviceId to be set first, because every cache lookup is keyed by it. The assignment
     * inside the first condition stores channelId even when it is empty, but the cache lookup runs
     * only for a non-empty id. handleIntent has already checked that device_id is non-empty, so
     * the device lookup runs on each call.
     */
    private void loadIntentParams(Intent intent) {
        if (intent.hasExtra("channel_id") && !TextUtils.isEmpty(this.channelId = intent.getStringExtra("channel_id"))) {
            this.channel = ProviderLocator.getDeviceCacheManager().getChannel(this.deviceId, this.channelId);
        }
        if (intent.hasExtra("ap_id")) {
            String stringExtra = intent.getStringExtra("ap_id");
            this.apId = stringExtra;
            if (!TextUtils.isEmpty(stringExtra)) {
                this.ap = ProviderLocator.getDeviceCacheManager().getAp(this.deviceId, this.apId);
            }
        }
        if (intent.hasExtra("device_id")) {
            this.device = ProviderLocator.getDeviceCacheManager().getDevice(this.deviceId);
        }
        if (intent.hasExtra("DATA_TYPE")) {
            this.dataType = intent.getStringExtra("DATA_TYPE");
        }
    }

    /**
     * Reads the device configs to drive the log switch in row 0. what 1 turns the switch on only
     * when obj is the exact string "on", and a null or other value turns it off. Any other what
     * marks row 0 as failed, and 3071 also shows the error toast.
     */
    private void subscribeStatus() {
        BaseHandler messageHandler = this.statusHandler;
        if (messageHandler != null) {
            messageHandler.cancel();
            this.statusHandler.removeCallbacksAndMessages(null);
            this.statusHandler = null;
        }
        this.statusHandler = new LifecycleHandler<T>(this.viewRef) {
            @Override
            protected void onHandleMessage(Message message) {
                if (DeviceDetailPresenter.this.viewRef.get().isViewActive()) {
                    if (message.what == 1) {
                        Object obj = message.obj;
                        DeviceDetailPresenter.this.viewRef.get().setLogSwitchSelected(obj != null && ((String) obj).equals("on"));
                        return;
                    }
                    DeviceDetailPresenter.this.viewRef.get().showLoadFailed(0);
                    if (message.what == 3071) {
                        DeviceDetailPresenter.this.viewRef.get().showErrorToast(ErrorMessageUtil.getErrorMessage(message.arg1, DeviceDetailPresenter.this.viewRef.get().getViewContext()));
                    }
                }
            }

            @Override
            protected void onFinish() {
                DeviceDetailPresenter.this.viewRef.get().setItemLoading(0, false);
            }

            @Override
            public void onStart() {
                DeviceDetailPresenter.this.viewRef.get().setItemLoading(0, true);
            }
        };
        this.model.queryDeviceConfigs(this.deviceId, this.statusHandler);
    }

    /**
     * Loads the channel's abilities by channel code to fill the version row (row 1). It is called
     * only from updateDataView, for channel-code devices whose extras lack DEVICE_VERSION.
     */
    private void requestUpgradeInfo() {
        if (this.channel == null) {
            return;
        }
        BaseHandler messageHandler = this.upgradeHandler;
        if (messageHandler != null) {
            messageHandler.cancel();
            this.upgradeHandler.removeCallbacksAndMessages(null);
            this.upgradeHandler = null;
        }
        this.upgradeHandler = new LifecycleHandler<T>(this.viewRef) {
            @Override
            protected void onHandleMessage(Message message) {
                if (DeviceDetailPresenter.this.viewRef.get().isViewActive()) {
                    // Error 3071 shows a toast without touching the version row; any other failure shows
                    // the load failure on row 1. A success with a null obj changes nothing.
                    if (message.what != 1) {
                        if (message.what == 3071) {
                            DeviceDetailPresenter.this.viewRef.get().showErrorToast(ErrorMessageUtil.getErrorMessage(message.arg1, DeviceDetailPresenter.this.viewRef.get().getViewContext()));
                            return;
                        }
                        DeviceDetailPresenter.this.viewRef.get().showLoadFailed(1);
                    } else if (message.obj == null) {
                    } else {
                        UpgradeInfo upgradeInfo = (UpgradeInfo) message.obj;
                        // The upgrade marker needs both that the device is not upgrade-restricted
                        // and that the result says it can be upgraded.
                        DeviceDetailPresenter.this.viewRef.get().setVersionName(upgradeInfo.getCurrentVersion(), !DeviceUtils.isUpgradeRestricted(DeviceDetailPresenter.this.device) && upgradeInfo.isCanBeUpgrade());
                    }
                }
            }

            @Override
            protected void onFinish() {
                DeviceDetailPresenter.this.viewRef.get().setItemLoading(1, false);
            }

            @Override
            public void onStart() {
                DeviceDetailPresenter.this.viewRef.get().setItemLoading(1, true);
            }
        };
        this.model.loadDeviceAbilities(this.channel.getChannelCode(), this.upgradeHandler);
    }

    /**
     * The channel takes precedence over the device. With a channel, its own status and
     * canConfigChannel decide. Otherwise the device's status and canConfigDevice decide. Enabled
     * means the status is not "offline" (ignoring case) and the item can be configured. The same
     * flag sets name clickability and feeds updateButtonState. With neither object nothing
     * changes.
     */
    private void refreshOnlineState() {
        boolean enabled;
        DHChannel dHChannel = this.channel;
        if (dHChannel == null) {
            DHDevice dHDevice = this.device;
            if (dHDevice == null) {
                return;
            }
            enabled = !"offline".equalsIgnoreCase(dHDevice.getStatus()) && DeviceUtils.canConfigDevice(this.device);
            this.viewRef.get().setNameClickable(enabled);
            updateButtonState(enabled);
            return;
        }
        enabled = !"offline".equalsIgnoreCase(dHChannel.getStatus()) && DeviceUtils.canConfigChannel(this.channel);
        this.viewRef.get().setNameClickable(enabled);
        updateButtonState(enabled);
    }

    /**
     * First fills rows from the object that matches dataType. It then hides the rows that don't
     * apply, and last sets the label row through updateChannelTabs.
     */
    private void updateDataView() {
        if (TextUtils.equals(this.dataType, "DATA_AP")) {
            DHAp dHAp = this.ap;
            if (dHAp != null) {
                // The AP version row is clickable only when the AP is not upgrade-restricted, is
                // not shared, and has the XUpgrade ability.
                boolean restricted = DeviceUtils.isApUpgradeRestricted(dHAp) || this.ap.isShared() || !this.ap.hasAbility("XUpgrade");
                this.viewRef.get().setVersionState(true, !restricted);
                // An AP version that formats to an empty string is shown as "--".
                String version = TextUtils.isEmpty(DeviceHelper.formatVersion(this.ap.getApVersion())) ? "--" : DeviceHelper.formatVersion(this.ap.getApVersion());
                // The upgrade marker checks the restriction of the parent device, not of the AP,
                // combined with the AP's own upgrade flag.
                this.viewRef.get().setVersionName(version, !DeviceUtils.isUpgradeRestricted(this.device) && this.ap.isCanBeUpgrade());
                this.viewRef.get().setDeviceName(TextUtils.isEmpty(this.ap.getApName()) ? "" : this.ap.getApName());
                this.viewRef.get().setModelName(!TextUtils.isEmpty(this.ap.getApModel()) ? this.ap.getApModel() : "");
                this.viewRef.get().setSerialNumber(this.ap.getApId());
            }
        } else if (TextUtils.equals(this.dataType, "DATA_DEVICE")) {
            DHDevice dHDevice = this.device;
            if (dHDevice != null) {
                String version = DeviceHelper.formatVersion(dHDevice.getVersion());
                // An offline device also disables the version row, but the upgrade marker on the
                // next lines ignores the online state.
                boolean restricted = "offline".equalsIgnoreCase(this.device.getStatus()) || DeviceUtils.isUpgradeRestricted(this.device);
                this.viewRef.get().setVersionState(true, !restricted);
                this.viewRef.get().setVersionName(version, !DeviceUtils.isUpgradeRestricted(this.device) && this.device.isCanBeUpgrade());
                this.viewRef.get().setDeviceName(TextUtils.isEmpty(this.device.getName()) ? "" : this.device.getName());
                this.viewRef.get().setModelName(this.device.getModeShowName());
            }
            // The device id is shown as the serial number even when the cached device is missing.
            this.viewRef.get().setSerialNumber(this.deviceId);
        } else if (TextUtils.equals(this.dataType, "DATA_CHANNEL") && this.channel != null) {
            if (!DeviceUtils.isDeviceInfoHidden(this.device)) {
                // In channel mode the name row holds the device name, and the channel name goes only
                // into the channel row.
                this.viewRef.get().setDeviceName(TextUtils.isEmpty(this.device.getName()) ? "" : this.device.getName());
            }
            this.viewRef.get().setChannelName(TextUtils.isEmpty(this.channel.getChannelName()) ? "" : this.channel.getChannelName());
            // A separate cache lookup from this.device, used for the model, serial, hub and
            // version decisions in channel mode.
            DHDevice cachedDevice = ProviderLocator.getDeviceCacheManager().getDevice(this.deviceId);
            this.viewRef.get().setModelName(cachedDevice.getModeShowName());
            // Channel-code devices show the channel code as the serial number. Other devices show
            // the device id stored on the channel.
            this.viewRef.get().setSerialNumber(DeviceUtils.isChannelCodeDevice(cachedDevice) ? this.channel.getChannelCode() : this.channel.getDeviceId());
            this.viewRef.get().showPairHub(DeviceUtils.isChannelCodeDevice(cachedDevice), cachedDevice.getName());
            boolean restricted = DeviceUtils.isChannelUpgradeRestricted(this.device, this.channel) || DeviceUtils.isUpgradeRestricted(cachedDevice);
            this.viewRef.get().setVersionState(true, !restricted);
            if (DeviceUtils.isChannelCodeDevice(cachedDevice)) {
                // A version passed in through the extras avoids a network request.
                // IS_NEW_DEVICE_VERSION defaults to false when it is missing.
                if (this.extras.containsKey("DEVICE_VERSION")) {
                    this.viewRef.get().setVersionName(this.extras.getString("DEVICE_VERSION"), this.extras.getBoolean("IS_NEW_DEVICE_VERSION", false));
                } else {
                    requestUpgradeInfo();
                }
            } else if (!DeviceUtils.isDeviceInfoHidden(this.device)) {
                // Non-channel-code devices show the cached device's version, with the upgrade flag
                // taken from this.device.
                String version = DeviceHelper.formatVersion(cachedDevice.getVersion());
                this.viewRef.get().setVersionName(version, !DeviceUtils.isUpgradeRestricted(this.device) && this.device.isCanBeUpgrade());
            }
        }
        // A channel view of a multi-channel device hides the model and name rows, and shows the
        // serial row only for channel-code devices. A channel view of a single-channel device
        // keeps the device rows and hides the channel row. AP and device views always hide the
        // channel row.
        if (TextUtils.equals(this.dataType, "DATA_CHANNEL") && this.device != null) {
            if (this.device.getChannelNum() > 1) {
                this.viewRef.get().setModelVisible(false);
                this.viewRef.get().setNameVisible(false);
                this.viewRef.get().setSnVisible(DeviceUtils.isChannelCodeDevice(this.device));
            } else {
                this.viewRef.get().setChannelVisible(false);
            }
        } else if (TextUtils.equals(this.dataType, "DATA_AP") || TextUtils.equals(this.dataType, "DATA_DEVICE")) {
            this.viewRef.get().setChannelVisible(false);
        }
        updateChannelTabs();
    }

    private void updateChannelTabs() {
        // In channel mode the label row shows only for a known device with at most one channel. In
        // other modes it shows only in device mode. Example: DATA_CHANNEL on a 4-channel device
        // hides it, and DATA_AP always hides it.
        this.viewRef.get().setLabelVisible(TextUtils.equals(this.dataType, "DATA_CHANNEL") ? this.device != null && this.device.getChannelNum() <= 1 : TextUtils.equals(this.dataType, "DATA_DEVICE"));
    }

    private void updateButtonState(boolean enabled) {
        // Only single-channel devices and channels of single-channel devices (never APs) can be toggled
        if ((DeviceHelper.isCustomBuild() || this.device == null || this.device.hasAbility("SCCode") || this.device.hasAbility("TCM"))
                && (!TextUtils.equals(this.dataType, "DATA_CHANNEL") || this.device == null || this.device.getChannelNum() <= 1)
                && !TextUtils.equals(this.dataType, "DATA_AP") && !DeviceUtils.isUpgradeRestricted(this.device)) {
            // The row is governed by the online/configurable flag only when all of these hold: a
            // custom build, an unknown device or a device with the SCCode or TCM ability; not a
            // channel of a multi-channel device; not an AP; not upgrade-restricted. Example: a
            // channel of a 2-channel device stays hidden even when online.
            this.viewRef.get().setPasswordVisible(enabled);
            return;
        }
        this.viewRef.get().setPasswordVisible(false);
    }

    @Override
    public void openCloudUpgrade(Fragment fragment) {
        DHDevice dHDevice = this.device;
        if (dHDevice == null || !DeviceUtils.isPowerLimited(dHDevice.getPowerStatus())) {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", this.deviceId);
            if (TextUtils.equals(this.dataType, "DATA_AP")) {
                bundle.putString("ap_id", this.apId);
            } else if (TextUtils.equals(this.dataType, "DATA_CHANNEL")) {
                bundle.putString("channel_id", this.channelId);
            }
            DeviceNavigator.openCloudUpgrade(this.viewRef.get().getActivity(), bundle, 207);
            return;
        }
        this.viewRef.get().showLowPowerNotice();
    }

    @Override
    public DHDevice getDevice() {
        return this.device;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent.getExtras() != null) {
            this.extras = intent.getExtras();
            this.deviceId = intent.getStringExtra("device_id");
            if (TextUtils.isEmpty(this.deviceId)) {
                return;
            }
            loadIntentParams(intent);
            updateDataView();
            refreshOnlineState();
        }
    }

    @Override
    public void onDestroy() {
        F currentModel = this.model;
        if (currentModel != null) {
            currentModel.onDestroy();
            this.model = null;
        }
        BaseHandler messageHandler = this.labelHandler;
        if (messageHandler != null) {
            messageHandler.cancel();
            this.labelHandler.removeCallbacksAndMessages(null);
            this.labelHandler = null;
        }
    }

    @Override
    public void revealLogItem() {
        boolean supported;
        if (this.device == null || !this.device.isShare()) {
            if (TextUtils.equals(this.dataType, "DATA_CHANNEL")) {
                supported = this.channel != null && DeviceHelper.supportsChannelConfig(this.channel);
            } else if (TextUtils.equals(this.dataType, "DATA_DEVICE")) {
                supported = this.device != null && DeviceHelper.supportsDeviceConfig(this.device);
            } else {
                supported = false;
            }
        } else {
            supported = false;
        }
        this.viewRef.get().setLogVisible(supported);
        subscribeStatus();
    }

    @Override
    public void openModifyPassword() {
        DHDevice dHDevice = this.device;
        if (dHDevice != null && DeviceUtils.isPowerLimited(dHDevice.getPowerStatus())) {
            this.viewRef.get().showLowPowerNotice();
        } else {
            DeviceNavigator.openModifyDevicePassword(this.viewRef.get().getActivity(), this.deviceId);
        }
    }

    @Override
    public void setDeviceNotify(boolean enable) {
        // Turning the option on for a power-limited device only shows the low power notice and sends no
        // request. Turning it off is always sent.
        if (enable && this.device != null && DeviceUtils.isPowerLimited(this.device.getPowerStatus())) {
            this.viewRef.get().showLowPowerNotice();
            return;
        }
        BaseHandler messageHandler = this.powerHandler;
        if (messageHandler != null) {
            messageHandler.cancel();
            this.powerHandler = null;
        }
        this.powerHandler = new LifecycleHandler<T>(this.viewRef) {
            @Override
            protected void onHandleMessage(Message message) {
                if (DeviceDetailPresenter.this.viewRef.get().isViewActive()) {
                    // On success with obj true, the switch follows enable, and turning it off also
                    // hides the whole log row. Success with obj false changes nothing. Any failure
                    // puts the switch back to !enable, with an error-code toast for 3071 or a
                    // generic failure toast otherwise.
                    if (message.what == 1) {
                        if (((Boolean) message.obj).booleanValue()) {
                            DeviceDetailPresenter.this.viewRef.get().setLogSwitchSelected(enable);
                            if (enable) {
                                return;
                            }
                            DeviceDetailPresenter.this.viewRef.get().setLogVisible(enable);
                            return;
                        }
                        return;
                    }
                    DeviceDetailPresenter.this.viewRef.get().setLogSwitchSelected(!enable);
                    if (message.what == 3071) {
                        DeviceDetailPresenter.this.viewRef.get().showErrorToast(ErrorMessageUtil.getErrorMessage(message.arg1, DeviceDetailPresenter.this.viewRef.get().getViewContext()));
                    } else {
                        DeviceDetailPresenter.this.viewRef.get().showToast(R.string.mobile_common_bec_operate_fail);
                    }
                }
            }

            @Override
            protected void onFinish() {
                DeviceDetailPresenter.this.viewRef.get().setItemLoading(0, false);
            }

            @Override
            public void onStart() {
                DeviceDetailPresenter.this.viewRef.get().setItemLoading(0, true);
            }
        };
        // Uses the device id from the intent.
        this.model.setDeviceNotify(this.deviceId, enable, this.powerHandler);
    }

    @Override
    public void openModifyName(boolean isChannel) {
        if (this.extras != null) {
            if (DeviceHelper.isCustomBuild()) {
                if (!isChannel) {
                    this.extras.remove("channel_id");
                } else {
                    this.extras.putString("channel_id", this.channelId);
                }
            }
            this.extras.putString("DEVICE_NAME", isChannel ? this.viewRef.get().getChannelNameText() : this.viewRef.get().getDeviceNameText());
            DeviceNavigator.openModifyDeviceName(this.viewRef.get().getActivity(), this.extras, 201);
        }
    }

    @Override
    public void copySerialNumber() {
        ClipboardManager clipboardManager = (ClipboardManager) this.viewRef.get().getActivity().getSystemService("clipboard");
        if (clipboardManager != null) {
            // Copies the same identifier the serial number row shows for each dataType; an unknown dataType
            // copies an empty string. The toast appears only when the clipboard service is
            // available.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, TextUtils.equals(this.dataType, "DATA_AP") ? this.ap.getApId() : TextUtils.equals(this.dataType, "DATA_DEVICE") ? this.deviceId : TextUtils.equals(this.dataType, "DATA_CHANNEL") ? DeviceUtils.isChannelCodeDevice(ProviderLocator.getDeviceCacheManager().getDevice(this.deviceId)) ? this.channel.getChannelCode() : this.channel.getDeviceId() : ""));
            this.viewRef.get().showToast(R.string.common_copy_success);
        }
    }

    @Override
    public void openDeviceLabel() {
        BaseHandler messageHandler = this.labelHandler;
        if (messageHandler != null) {
            messageHandler.cancel();
            this.labelHandler = null;
        }
        this.labelHandler = new LifecycleHandler(this.viewRef) {
            @Override
            protected void onHandleMessage(Message message) {
                if (message.what != 1) {
                    DeviceDetailPresenter.this.viewRef.get().showToast(R.string.mobile_common_bec_operate_fail);
                    return;
                }
                DeviceLabelInfo deviceLabelInfo = (DeviceLabelInfo) message.obj;
                deviceLabelInfo.setType(DeviceDetailPresenter.this.device.getModeShowName());
                DeviceNavigator.openDeviceLabel(DeviceDetailPresenter.this.viewRef.get().getActivity(), DeviceDetailPresenter.this.device, deviceLabelInfo);
            }

            @Override
            protected void onFinish() {
                DeviceDetailPresenter.this.viewRef.get().hideProgressDialog();
            }

            @Override
            public void onStart() {
                DeviceDetailPresenter.this.viewRef.get().showProgressDialog();
            }
        };
        this.model.queryDeviceCapability(this.deviceId, this.labelHandler);
    }
}
