/*
 * A header row for one channel of a multi-channel device: it inflates its layout and shows the
 * channel name plus share, upgrade, cloud, power and wifi icons. setData is the entry point. It
 * stores the channel, hides the state icons, stores the position and listener, then runs each
 * update method; each one hides its own view and shows it again only if all of its checks pass.
 * The update methods look up the device in ProviderLocator's device cache using the channel's
 * device id. Taps on the more, upgrade, cloud, power and wifi icons go to the
 * DeviceItemClickListener with the stored position and a ClickType.
 */
package com.mm.android.devicehomemodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper.ClickType;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannel.StorageStatus;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class ChannelChildTitle extends LinearLayout implements View.OnClickListener {
    /**
     * 分享状态
     */
    protected ImageView shareStateImage;

    /**
     * 通道名称
     */
    protected TextView channelNameText;

    /**
     * 升级状态
     */
    protected ImageView upgradeStateImage;

    /**
     * 更多按钮
     */
    protected ImageView moreOptionsImage;

    /**
     * 云存储状态
     */
    protected ImageView cloudStateImage;

    /**
     * 供电状态
     */
    protected ImageView powerStateImage;

    /**
     * 无线状态
     */
    protected ImageView wifiStateImage;

    /**
     * 通道
     */
    protected DHChannel channel;

    /**
     * Receives the icon clicks; while it is null, onClick drops every click.
     */
    protected DeviceItemClickListener itemClickListener;

    /**
     * Defaults to LARGE_DEVICE. setData replaces it after the update methods run, and SMALL_DEVICE
     * then hides the four state icons they may have shown.
     */
    protected DeviceMode deviceMode = DeviceMode.LARGE_DEVICE;

    /**
     * Passed back unchanged in every click callback so the listener can tell which list item was
     * tapped.
     */
    protected int position = 0;

    public ChannelChildTitle(Context context) {
        super(context);

        initView(context);
    }

    public ChannelChildTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public ChannelChildTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Every constructor calls this, so all view fields are bound before setData or any update
     * method can run.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_channel_child_title, this);

        findViews();
    }

    private void setChannel(DHChannel channel) {
        this.channel = channel;
    }

    private void findViews() {
        shareStateImage = (ImageView) findViewById(R.id.share_state);
        channelNameText = (TextView) findViewById(R.id.tv_channel_name);
        upgradeStateImage = (ImageView) findViewById(R.id.img_upgrade_state);
        moreOptionsImage = (ImageView) findViewById(R.id.more_options_img);
        cloudStateImage = (ImageView) findViewById(R.id.cloud_state_img);
        powerStateImage = (ImageView) findViewById(R.id.power_state_img);
        wifiStateImage = (ImageView) findViewById(R.id.wifi_state_img);

        // The share icon and the name text get no listener, so taps on them never reach onClick.
        moreOptionsImage.setOnClickListener(this);
        upgradeStateImage.setOnClickListener(this);
        cloudStateImage.setOnClickListener(this);
        powerStateImage.setOnClickListener(this);
        wifiStateImage.setOnClickListener(this);
    }

    /**
     * Leaves the share icon alone because updateShareState sets its visibility itself; the more
     * button is the only view forced visible.
     */
    public void resetStateIcons() {
        upgradeStateImage.setVisibility(View.GONE);
        wifiStateImage.setVisibility(View.GONE);
        powerStateImage.setVisibility(View.GONE);
        cloudStateImage.setVisibility(View.GONE);

        moreOptionsImage.setVisibility(View.VISIBLE);
    }

    /**
     * The channel must be stored first because every update method reads this.channel. The mode
     * switch runs last so that SMALL_DEVICE overrides whatever the updates made visible.
     */
    public void setData(DeviceMode deviceMode, DHChannel channel, int position, DeviceItemClickListener
            itemClickListener) {
        setChannel(channel);
        resetStateIcons();
        setPosition(position);
        setItemClickListener(itemClickListener);

        updateShareState();
        updateChannelName();
        updateUpgradeState();

        updateCloudState();
        updatePowerState();
        updateWifiState();

        this.deviceMode = deviceMode;
        switch (deviceMode) {
            case SMALL_DEVICE: {
                upgradeStateImage.setVisibility(View.GONE);
                wifiStateImage.setVisibility(View.GONE);
                powerStateImage.setVisibility(View.GONE);
                cloudStateImage.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * A null channel gives empty text, and isChannelOffline still receives that null to pick the
     * colour: c52 when offline, c40 otherwise.
     */
    public void updateChannelName() {
        channelNameText.setText(channel == null ? "" : channel.getChannelName());
        channelNameText.setTextColor(getResources().getColor(DeviceDataModuleHelper.isChannelOffline(channel) ? R.color.c52 :
                R.color.c40));
    }

    /**
     * The icon stays hidden unless every check passes: the channel is not shared, the OEM config
     * supports cloud storage, the config provider enables cloud status, the channel has the
     * "CloudStorage" ability, and its device is cached and not P2P.
     */
    public void updateCloudState() {
        cloudStateImage.setVisibility(View.GONE);
        if (null == channel) {
            return;
        }

        if (channel.isShared()) {
            return;
        }

        boolean isSupportCSModel = OemConfigManager.getInstance().isSupportCloudStorage();
        if (!isSupportCSModel) {
            return;
        }

        boolean cloudStatusConfigSwitch = ProviderLocator.getConfigProvider().isCloudStatusEnabled();
        if (!cloudStatusConfigSwitch) {
            return;
        }

        if (!channel.hasAbilityInDevice("CloudStorage")) {
            return;
        }

        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        if (device == null || device.isP2PDevice()) {
            return;
        }

        cloudStateImage.setVisibility(View.VISIBLE);
        // For "imouProtect" channels, a status of "using" with grade "Basic" or "Plus" picks that
        // grade's icon, and any other grade picks the no-cloud icon. Soon-expiring or expired
        // status picks the unusual icon. Status matching ignores case but grade matching does not,
        // so status "USING" with grade "basic" ends on the no-cloud icon.
        if (channel.getVasRights() != null && "imouProtect".equalsIgnoreCase(channel.getVasRights().getSupportVasType
                ())) {
            if (StorageStatus.using.name().equalsIgnoreCase(channel.getStorageStrategyStatus())) {
                if (channel.getVasRights() != null && "Basic".equals(channel.getVasRights().getCurrentImouProtectGrade())) {
                    cloudStateImage.setImageResource(R.drawable.home_icon_protect_using_basic);
                } else if (channel.getVasRights() != null && "Plus".equals(channel.getVasRights().getCurrentImouProtectGrade())) {
                    cloudStateImage.setImageResource(R.drawable.home_icon_protect_using_plus);
                } else {
                    cloudStateImage.setImageResource(R.drawable.home_icon_imou_protect_nocloudoffline);
                }
            } else if (StorageStatus.soonExpire.name().equalsIgnoreCase(channel.getStorageStrategyStatus()) || StorageStatus.expired.name().equalsIgnoreCase
                    (channel.getStorageStrategyStatus())) {
                cloudStateImage.setImageResource(R.drawable.home_icon_protect_unsual);
            } else {
                cloudStateImage.setImageResource(R.drawable.home_icon_imou_protect_nocloudoffline);
            }
        } else {
            if (StorageStatus.using.name().equalsIgnoreCase(channel.getStorageStrategyStatus())) {

                // When vasRights is null, endTime stays 0 and is still passed to
                // isCloudExpiringSoon. Otherwise the end time is parsed from the compact UTC
                // pattern.
                long endTime = 0;
                if (channel.getVasRights() != null) {
                    String channelEndTime = channel.getVasRights().getEndTime();
                    endTime = DateUtils.parseTime(channelEndTime, "yyyyMMdd'T'HHmmss'Z'");
                }

                if (DeviceUtils.isCloudExpiringSoon(endTime)) {
                    cloudStateImage.setImageResource(R.drawable.home_icon_cloud_unsual);
                } else {
                    cloudStateImage.setImageResource(R.drawable.home_icon_cloud_using);
                }
            } else {
                // Any status other than "using", including null, shows the no-cloud icon.
                cloudStateImage.setImageResource(R.drawable.home_icon_nocloudoffline);
            }
        }
    }

    /**
     * The battery icon appears only when the channel's device is cached, is not P2P, and
     * DeviceHomeHelper.supportsElectric accepts the pair.
     */
    public void updatePowerState() {
        powerStateImage.setVisibility(View.GONE);

        if (channel == null) {
            return;
        }

        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        if (device == null) {
            return;
        }

        if (device.isP2PDevice()) {
            return;
        }

        if (!DeviceHomeHelper.supportsElectric(device, channel)) {
            return;
        }

        // 优先使用通道自身的电量信息，否则使用设备的
        int minElectric = (channel != null && channel.getElectricInfo() != null
                ? channel.getElectricInfo() : device.getElectricInfo()).getMinElectric();

        // The electric type is chosen separately from the level, so the type can come from the
        // device while the level comes from the channel.
        String electricType = null;
        if (channel != null && channel.getElectricType() != null) {
            electricType = channel.getElectricType();
        } else {
            electricType = device.getElectricType();
        }

        // The channel status is passed along with the type and the level.
        DeviceHomeHelper.bindBatteryIcon(powerStateImage, electricType, minElectric, channel.getStatus());
    }

    /**
     * The icon appears only for multi-channel devices. When a channel is both shared to this user
     * and shared to others, the "shared" icon wins over the "share" icon.
     */
    public void updateShareState() {
        shareStateImage.setVisibility(View.GONE);
        if (channel == null) {
            return;
        }

        if (!DeviceDataModuleHelper.hasMultiChannelDevice(channel)) {
            return;
        }

        if (channel.isShared() || channel.hasSharedToOthers()) {
            shareStateImage.setVisibility(View.VISIBLE);
            if (channel.isShared()) {
                shareStateImage.setImageResource(R.drawable.home_icon_shared_dark);
            } else {
                shareStateImage.setImageResource(R.drawable.home_icon_share_dark);
            }
        }
    }

    /**
     * The icon is shown only when the device is cached and not P2P, the channel is online, the
     * device is not a shared one, and the channel reports it can be upgraded.
     */
    public void updateUpgradeState() {
        upgradeStateImage.setVisibility(View.GONE);
        if (channel == null) {
            return;
        }

        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        if (device == null || device.isP2PDevice()) {
            return;
        }

        if (DeviceDataModuleHelper.isChannelOffline(channel)) {
            return;
        }

        //非所有者不能升级
        if (device.isShare()) {
            return;
        }

        if (channel.isCanBeUpgrade()) {
            upgradeStateImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown only when the cached, non-P2P device passes supportsWifi.
     */
    public void updateWifiState() {
        wifiStateImage.setVisibility(View.GONE);
        if (channel == null) {
            return;
        }

        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        if (device == null || device.isP2PDevice()) {
            return;
        }

        if (!DeviceHomeHelper.supportsWifi(device, channel)) {
            return;
        }

        // Each field falls back to the device on its own, so intensity may come from the channel
        // while link state comes from the device.
        String wifiStrength = null;
        if (channel.getWifiIntensity() != null) {
            wifiStrength = channel.getWifiIntensity();
        } else {
            wifiStrength = device.getWifiIntensity();
        }

        String wifiState = null;
        if (channel.getWifiLinkEnable() != null) {
            wifiState = channel.getWifiLinkEnable();
        } else {
            wifiState = device.getWifiLinkEnable();
        }

        // The channel status goes to the binder together with the link state and strength.
        DeviceHomeHelper.bindWifiSignalIcon(wifiStateImage, wifiState, wifiStrength, channel.getStatus());
    }

    /**
     * A click is ignored when no listener is set or when ScreenUtils reports a fast double click.
     * Otherwise the view id is mapped to one ClickType and sent with the stored position.
     */
    @Override
    public void onClick(View v) {
        if (null == itemClickListener) {
            return;
        }

        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }

        int i = v.getId();
        if (R.id.more_options_img == i) {
            itemClickListener.onItemClick(position, ClickType.MORE_OPTIONS);
        } else if (R.id.power_state_img == i) {
            itemClickListener.onItemClick(position, ClickType.POWER_STATE);
        } else if (R.id.wifi_state_img == i) {
            itemClickListener.onItemClick(position, ClickType.WIFI_STATE);
        } else if (R.id.cloud_state_img == i) {
            itemClickListener.onItemClick(position, ClickType.CLOUD_STATE);
        } else if (R.id.img_upgrade_state == i) {
            itemClickListener.onItemClick(position, ClickType.UPGRADE_STATE);
        }
    }

    /**
     * setData calls this on every bind; calling it alone retargets the clicks without refreshing
     * any icons.
     */
    public void setItemClickListener(DeviceItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Changes only the index reported in click callbacks; nothing is redrawn.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
