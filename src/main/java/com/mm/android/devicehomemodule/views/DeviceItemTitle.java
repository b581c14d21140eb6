/*
 * Draws the title row of one device in a device list: the name, the online dot and a set of status
 * icons (share, upgrade, SD card, cloud, play-all, carrier signal, battery, network), plus a
 * fold/unfold control and either a more-options or a next arrow. bindData is the entry point. It
 * stores the device and fold flag, hides everything through resetViews, then has each update
 * method rebuild its own icon from the device's flags, the cached channel "0" and config checks.
 * Several methods prefer channel "0" values over the device's own values, but only for devices
 * that are not multi-channel. Icon taps go to a DeviceItemClickListener as the stored position
 * plus a click type.
 */
package com.mm.android.devicehomemodule.views;

import android.content.Context;
import android.text.TextUtils;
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
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.utils.ClickUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

public class DeviceItemTitle extends LinearLayout implements View.OnClickListener {
    public static final String TAG = DeviceItemTitle.class.getSimpleName();

    protected ImageView shareStateImg;
    protected ImageView onlineStateImg;
    protected TextView deviceNameTv;
    protected ImageView moreOptionsImg;

    protected ImageView playAllImg;
    protected ImageView cloudStateImg;
    protected ImageView powerStateImg;
    protected ImageView wifiStateImg;
    protected ImageView upgradeStateImg;
    protected ImageView sdStateImg;
    protected ImageView wifiSignalImg;
    protected TextView childUnfoldTv;
    protected ImageView childUnfoldImg;
    protected View childUnfoldLayout;
    protected ImageView nextImg;
    protected ImageView unfoldStateImg;
    /**
     * Set to the mode given on each bindData call; the mode-dependent methods take the mode as a
     * parameter instead of reading this field.
     */
    protected DeviceMode mode = DeviceMode.LARGE_DEVICE;
    protected DeviceItemClickListener itemClickListener;
    /**
     * Fold flag supplied by the caller; setChildUnfold reads it only to choose between the
     * unfolded and folded drawables.
     */
    protected boolean isUnfold;
    /**
     * List position sent back with every click so the listener can tell which row was tapped.
     */
    protected int position = 0;
    /**
     * Can be null; most update methods return early with their icon hidden when it is.
     */
    protected DHDevice device;

    public DeviceItemTitle(Context context) {
        super(context);
        init(context);

    }

    public DeviceItemTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeviceItemTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is attached to this view, so the findViewById calls in initViews find its
     * children; initViews has to run after the inflate.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_device_item_title, this);
        initViews();
    }

    private void setData(DHDevice vDHDevice, boolean vIsUnfold) {
        device = vDHDevice;
        isUnfold = vIsUnfold;
    }

    /**
     * The share, online and name views and the channel-count text and image get no click listener.
     * The remaining views, including the whole child-unfold layout, route taps to onClick.
     */
    private void initViews() {
        shareStateImg = (ImageView) findViewById(R.id.share_state);
        onlineStateImg = (ImageView) findViewById(R.id.img_online_state);
        deviceNameTv = (TextView) findViewById(R.id.device_name);
        wifiSignalImg = (ImageView) findViewById(R.id.wifi_signal);
        moreOptionsImg = (ImageView) findViewById(R.id.more_options_img);
        playAllImg = (ImageView) findViewById(R.id.play_all_img);
        cloudStateImg = (ImageView) findViewById(R.id.cloud_state_img);
        powerStateImg = (ImageView) findViewById(R.id.power_state_img);
        wifiStateImg = (ImageView) findViewById(R.id.wifi_state_img);
        upgradeStateImg = (ImageView) findViewById(R.id.img_upgrade_state);
        sdStateImg = (ImageView) findViewById(R.id.img_sd_state);
        childUnfoldLayout = findViewById(R.id.layout_child_unfold);

        childUnfoldTv = (TextView) findViewById(R.id.tv_child_unfold);
        childUnfoldImg = (ImageView) findViewById(R.id.iv_child_unfold);

        nextImg = (ImageView) findViewById(R.id.img_next);
        unfoldStateImg = (ImageView) findViewById(R.id.unfold_state_img);
        moreOptionsImg.setOnClickListener(this);
        wifiSignalImg.setOnClickListener(this);
        playAllImg.setOnClickListener(this);
        cloudStateImg.setOnClickListener(this);
        powerStateImg.setOnClickListener(this);
        wifiStateImg.setOnClickListener(this);
        upgradeStateImg.setOnClickListener(this);
        sdStateImg.setOnClickListener(this);

        childUnfoldLayout.setOnClickListener(this);
        nextImg.setOnClickListener(this);
        unfoldStateImg.setOnClickListener(this);
    }

    /**
     * Restores default visibility so a recycled row does not keep icons from the device it showed
     * before; only the more-options icon starts visible.
     */
    public void resetViews() {
        shareStateImg.setVisibility(GONE);
        wifiSignalImg.setVisibility(GONE);
        wifiStateImg.setVisibility(GONE);
        powerStateImg.setVisibility(GONE);
        cloudStateImg.setVisibility(GONE);
        moreOptionsImg.setVisibility(VISIBLE);
        playAllImg.setVisibility(GONE);
        upgradeStateImg.setVisibility(GONE);
        sdStateImg.setVisibility(GONE);
        childUnfoldLayout.setVisibility(GONE);
        nextImg.setVisibility(View.GONE);
        unfoldStateImg.setVisibility(View.GONE);
    }

    /**
     * setData must run first because every later step reads device and isUnfold. resetViews then
     * clears leftovers, and each update method hides its own icon again before deciding whether to
     * show it.
     */
    public void bindData(DeviceMode vMode, DHDevice vDHDevice, int vPosition, boolean vIsUnfold,
                         DeviceItemClickListener vDeviceItemClickListener) {
        setData(vDHDevice, vIsUnfold);
        resetViews();
        setPosition(vPosition);
        setItemClickListener(vDeviceItemClickListener);
        setShareState(vMode);
        updateOnlineState();
        updateDeviceName();
        updateUpgradeState();
        updateSdCardState();
        updateCloudState();
        setChildUnfold(vMode);
        updatePlayAllState();
        updateSignalState();
        updatePowerState();
        updateWifiState();
        setMoreIconVisibile(vMode);
        mode = vMode;
        // Small mode hides the status icons after they were computed. Share, online, name,
        // play-all, the unfold controls and the more/next icon keep whatever the earlier steps
        // set.
        switch (vMode) {
            case SMALL_DEVICE:
                wifiSignalImg.setVisibility(GONE);
                wifiStateImg.setVisibility(GONE);
                powerStateImg.setVisibility(GONE);
                cloudStateImg.setVisibility(GONE);
                upgradeStateImg.setVisibility(GONE);
                sdStateImg.setVisibility(GONE);
                break;
        }
    }

    /**
     * The cloud icon stays hidden if any guard matches: null device, P2P device, shared device,
     * helper-hidden, multi-channel, cloud storage disabled in the OEM config, or cloud not
     * supported for the user. Otherwise channel "0" must exist and report the CloudStorage
     * ability.
     */
    public void updateCloudState() {
        cloudStateImg.setVisibility(GONE);
        if (device == null) {
            return;
        }
        if (device.isP2PDevice()) {
            return;
        }
        if (device.isShare()) {
            return;
        }
        if (DeviceUtils.hidesCloudState(device)) {
            return;
        }
        if (DeviceUtils.isMultiChannelDevice(device)) {
            return;
        }
        if (!OemConfigManager.getInstance().isCloudStorageEnabled()) {
            return;
        }
        if (!ProviderLocator.getUserProvider().isCloudSupported()) {
            return;
        }
        DHChannel vDHChannel = ProviderLocator.getDeviceCacheManager().getChannel(device.getDeviceId(), String.valueOf(0));
        if (vDHChannel != null && vDHChannel.hasAbilityInDevice("CloudStorage")) {
            cloudStateImg.setVisibility(VISIBLE);
            // Protect-type rights: a "using" status with grade Basic or Plus picks that grade's
            // icon and any other grade falls back to the no-cloud icon. soonExpire or expired
            // picks the unusual icon, and any other status picks the no-cloud icon. Status names
            // are compared without regard to case.
            if (vDHChannel.getVasRights() != null && VasRight.VasType.imouProtect.name().equalsIgnoreCase(vDHChannel.getVasRights().getSupportVasType())) {
                if (DHChannel.StorageStatus.using.name().equalsIgnoreCase(vDHChannel.getStorageStrategyStatus())) {
                    if (vDHChannel.getVasRights() != null && "Basic".equals(vDHChannel.getVasRights().getCurrentImouProtectGrade())) {
                        cloudStateImg.setImageResource(R.drawable.home_icon_protect_using_basic);
                    } else if (vDHChannel.getVasRights() != null && "Plus".equals(vDHChannel.getVasRights().getCurrentImouProtectGrade())) {
                        cloudStateImg.setImageResource(R.drawable.home_icon_protect_using_plus);
                    } else {
                        cloudStateImg.setImageResource(R.drawable.home_icon_imou_protect_nocloudoffline);
                    }
                } else if (DHChannel.StorageStatus.soonExpire.name().equalsIgnoreCase(vDHChannel.getStorageStrategyStatus())
                        || DHChannel.StorageStatus.expired.name().equalsIgnoreCase(vDHChannel.getStorageStrategyStatus())) {
                    cloudStateImg.setImageResource(R.drawable.home_icon_protect_unsual);
                } else {
                    cloudStateImg.setImageResource(R.drawable.home_icon_imou_protect_nocloudoffline);
                }
            } else if (DHChannel.StorageStatus.using.name().equalsIgnoreCase(vDHChannel.getStorageStrategyStatus())) {
                // Plain cloud storage in use: the end time is parsed with a basic-format UTC
                // timestamp pattern, and 0 is passed when the channel has no rights.
                // DeviceUtils.isExpiringSoon then picks between the normal and the warning icon.
                if (!DeviceUtils.isExpiringSoon(vDHChannel.getVasRights() != null ? DateUtils.parseToMillis(vDHChannel.getVasRights().getEndTime(), "yyyyMMdd'T'HHmmss'Z'") : 0)) {
                    cloudStateImg.setImageResource(R.drawable.home_icon_cloud_using);
                } else {
                    cloudStateImg.setImageResource(R.drawable.home_icon_cloud_unsual);
                }
            } else {
                // Any status other than "using" shows the no-cloud icon.
                cloudStateImg.setImageResource(R.drawable.home_icon_nocloudoffline);
            }
        }
    }

    /**
     * An offline device's name is drawn at half opacity; a null device shows an empty name.
     */
    public void updateDeviceName() {
        deviceNameTv.setText(device == null ? "" : device.getName());
        deviceNameTv.setAlpha(DeviceUtils.isOffline(device) ? 0.5F : 1.0F);
    }

    /**
     * Only called from updateWifiState after its null and P2P checks, so device is not checked for
     * null here. Offline is tested by a case-insensitive match on the "offline" status string. An
     * offline device gets a disabled, half-opacity no-network icon whatever its access type.
     */
    public void updateNetworkAccessState() {
        wifiStateImg.setVisibility(VISIBLE);
        boolean vDeviceIsOffline = "offline".equalsIgnoreCase(device.getStatus());
        wifiStateImg.setEnabled(!vDeviceIsOffline);
        wifiStateImg.setAlpha(vDeviceIsOffline ? 0.5F : 1.0F);
        if (vDeviceIsOffline) {
            wifiStateImg.setImageResource(R.drawable.home_icon_nonetwork_offline);
        } else if (TextUtils.isEmpty(device.getNetworkAccessType())) {
            wifiStateImg.setEnabled(false);
            wifiStateImg.setImageResource(R.drawable.home_icon_wifi_warning);
        } else if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(device.getNetworkAccessType())) {
            wifiStateImg.setImageResource(R.drawable.middlepage_icona_youxian);
        } else if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(device.getNetworkAccessType())) {
            wifiStateImg.setImageResource(R.drawable.home_icon_wifi_cellularnetwork);
        } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(device.getNetworkAccessType())) {
            // Multi-channel devices skip the channel lookup. For other devices a non-null channel
            // value wins over the device value, and each of the two values falls back on its own.
            DHChannel vDHChannel = DeviceUtils.isMultiChannelDevice(device) ? null : ProviderLocator.getDeviceCacheManager().getChannel(device.getDeviceId(), String.valueOf(0));
            String vIntensity = vDHChannel != null && vDHChannel.getWifiIntensity() != null ? vDHChannel.getWifiIntensity() : device.getWifiIntensity();
            String vEnable = vDHChannel != null && vDHChannel.getWifiLinkEnable() != null ? vDHChannel.getWifiLinkEnable() : device.getWifiLinkEnable();
            DeviceHomeHelper.bindWifiSignalIcon(wifiStateImg, vEnable, vIntensity, device.getStatus());
        }
    }

    public void updateOnlineState() {
        // The icon is chosen only from DeviceUtils.isOffline; the dot is never hidden here.
        onlineStateImg.setImageResource(DeviceUtils.isOffline(device) ? R.drawable.home_icon_offline : R.drawable.home_icon_online);
    }

    /**
     * Visibility, enabled state and alpha are reset first, so a row reused from a multi-channel
     * device does not stay dimmed or visible.
     */
    public void updatePlayAllState() {
        playAllImg.setVisibility(GONE);
        playAllImg.setEnabled(true);
        playAllImg.setAlpha(1.0F);
        if (device == null) {
            return;
        }
        // Play-all is offered only for multi-channel devices.
        if (!(DeviceUtils.isMultiChannelDevice(device))) {
            return;
        }
        playAllImg.setVisibility(VISIBLE);
        List<DHChannel> vChannels = device.getChannels();
        // A multi-channel device with a null or empty channel list still shows the icon, but
        // disabled at half opacity.
        if (vChannels != null && vChannels.size() > 0) {
            playAllImg.setEnabled(true);
            playAllImg.setAlpha(1.0F);
        } else {
            playAllImg.setEnabled(false);
            playAllImg.setAlpha(0.5F);
        }
    }

    /**
     * Shows a battery icon only when DeviceHomeHelper.isElectricSupported accepts the device and
     * channel. The channel is left null for multi-channel devices, so only device-level info
     * applies to them.
     */
    public void updatePowerState() {
        powerStateImg.setVisibility(GONE);
        if (device == null) {
            return;
        }
        if (device.isP2PDevice()) {
            return;
        }
        DHChannel vDHChannel = null;
        if (!(DeviceUtils.isMultiChannelDevice(device))) {
            vDHChannel = ProviderLocator.getDeviceCacheManager().getChannel(device.getDeviceId(), String.valueOf(0));
        }
        if (DeviceHomeHelper.isElectricSupported(device, vDHChannel)) {
            // Electric info from channel "0" takes precedence when present; otherwise the device's
            // own info is used.
            DeviceEletricInfo vDeviceEletricInfo = vDHChannel != null && vDHChannel.getElectricInfo() != null ? vDHChannel.getElectricInfo() : device.getElectricInfo();
            DeviceHomeHelper.bindBatteryIcon(powerStateImg, vDeviceEletricInfo.getType(), vDeviceEletricInfo.getMinElectric(), device.getStatus());
        }
    }

    /**
     * The SD icon needs every check to pass: LocalStorage ability, a status other than empty, not
     * helper-hidden, not the IHG catalog, not shared and not offline. A P2P or null device is also
     * excluded.
     */
    public void updateSdCardState() {
        sdStateImg.setVisibility(GONE);
        if (device == null) {
            return;
        }
        if (device.isP2PDevice()) {
            return;
        }
        if (!device.hasAbility("LocalStorage")) {
            return;
        }
        if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(device.getSdcardStatus())) {
            return;
        }
        if (DeviceDataModuleHelper.hidesSdCardState(device)) {
            return;
        }
        if (DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(device.getCatalog())) {
            return;
        }
        if (device.isShare()) {
            return;
        }
        if (DeviceUtils.isOffline(device)) {
            return;
        }
        sdStateImg.setVisibility(VISIBLE);
        // Only an "abnormal" status, matched without regard to case, selects the warning card
        // icon; any other non-empty status shows the normal card.
        sdStateImg.setImageResource(DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(device.getSdcardStatus()) ? R.drawable.home_icon_memorycardabnormal : R.drawable.home_icon_memorycard);
    }

    /**
     * The device-level upgrade flag is checked first. For single-channel devices the flag on
     * channel "0" can also show the icon; multi-channel devices use only the device flag.
     */
    public void updateUpgradeState() {
        upgradeStateImg.setVisibility(GONE);

        if (device == null) {
            return;
        }
        if (device.isP2PDevice()) {
            return;
        }
        if (DeviceUtils.isOffline(device)) {
            return;
        }
        if (device.isShare()) {
            return;
        }

        if (device.isCanBeUpgrade()) {
            upgradeStateImg.setVisibility(VISIBLE);
            return;
        }

        if (!(DeviceUtils.isMultiChannelDevice(device))) {
            DHChannel vDHChannel = ProviderLocator.getDeviceCacheManager().getChannel(device.getDeviceId(), String.valueOf(0));
            if (vDHChannel != null && vDHChannel.isCanBeUpgrade()) {
                upgradeStateImg.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Reuses the wifi_signal view as a carrier-signal icon. It appears only for NB devices that
     * report a network signal, and taps on it report SIGNAL.
     */
    public void updateSignalState() {
        wifiSignalImg.setVisibility(GONE);
        if (device == null) {
            return;
        }
        if (device.isP2PDevice()) {
            return;
        }
        if (device.getNetworkSignal() == null) {
            return;
        }
        if (!DeviceHomeHelper.isNbDevice(device)) {
            return;
        }
        DeviceHomeHelper.bindCarrierSignalIcon(wifiSignalImg, device.getNetworkSignal().getType(), device.getNetworkSignal().getSigStrength(), device.getStatus());
    }

    /**
     * The network icon needs wifi support per DeviceHomeHelper.isWifiSupported and a device that
     * is not limited. Devices with the SIMCA ability delegate to updateNetworkAccessState, which
     * picks its icon from the access type.
     */
    public void updateWifiState() {
        wifiStateImg.setVisibility(GONE);
        if (device == null) {
            return;
        }
        if (device.isP2PDevice()) {
            return;
        }
        DHChannel vDHChannel = null;
        if (!(DeviceUtils.isMultiChannelDevice(device))) {
            vDHChannel = ProviderLocator.getDeviceCacheManager().getChannel(device.getDeviceId(), String.valueOf(0));
        }
        if (!DeviceHomeHelper.isWifiSupported(device, vDHChannel)) {
            return;
        }
        if (DeviceDataModuleHelper.isLimitedDevice(device)) {
            return;
        }

        String vIntensity = vDHChannel != null && vDHChannel.getWifiIntensity() != null ? vDHChannel.getWifiIntensity() : device.getWifiIntensity();
        String vEnable = vDHChannel != null && vDHChannel.getWifiLinkEnable() != null ? vDHChannel.getWifiLinkEnable() : device.getWifiLinkEnable();

        if (device.hasAbility("SIMCA")) {
            updateNetworkAccessState();
        } else {
            //有线设备显示有线状态不显示wifi状态
            if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                // The wired icon is always disabled, so taps on it are ignored; it is dimmed only
                // when the status string is "offline".
                wifiStateImg.setVisibility(VISIBLE);
                boolean isOffline = "offline".equalsIgnoreCase(device.getStatus());
                wifiStateImg.setEnabled(false);
                wifiStateImg.setAlpha(isOffline ? 0.5F : 1.0F);
                wifiStateImg.setImageResource(R.drawable.middlepage_icona_youxian);
            } else {
                DeviceHomeHelper.bindWifiSignalIcon(wifiStateImg, vEnable, vIntensity, device.getStatus());
            }
        }
    }

    /**
     * Taps are dropped when no listener is set or when ClickUtils reports a fast repeat tap.
     * Otherwise the view id maps to one click type.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener == null) {
            return;
        }
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.more_options_img) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.MORE_OPTIONS);
        } else if (v.getId() == R.id.img_next) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.MID_DETAIL);
        } else if (v.getId() == R.id.power_state_img) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.POWER_STATE);
        } else if (v.getId() == R.id.wifi_state_img) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.WIFI_STATE);
        } else if (v.getId() == R.id.wifi_signal) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.SIGNAL);
        } else if (v.getId() == R.id.play_all_img) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.PLAY_ALL);
        } else if (v.getId() == R.id.layout_child_unfold) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.CHILD_UNFOLD);
        } else if (v.getId() == R.id.cloud_state_img) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.CLOUD_STATE);
        } else if (v.getId() == R.id.img_sd_state) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.SD_STATE);
        } else if (v.getId() == R.id.img_upgrade_state) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.UPGRADE_STATE);
        } else if (v.getId() == R.id.unfold_state_img) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.CHILD_UNFOLD);
        }
    }

    /**
     * Large mode shows an unfold control when there are more than 1 channel or more than 1 AP;
     * small mode needs more than 2 channels or more than 3 APs. Example in small mode: 3 channels
     * gives 3 > 2, so a control appears, and since 3 is not at most 2 and no gateway unfold
     * applies, the count layout shows "3". With 2 channels and no APs the row returns with both
     * controls hidden.
     */
    public void setChildUnfold(DeviceMode vMode) {
        childUnfoldLayout.setVisibility(GONE);
        unfoldStateImg.setVisibility(View.GONE);
        if (device == null) {
            return;
        }
        // Only multi-channel, gateway or hub devices can get a fold control.
        if (!DeviceUtils.isMultiChannelDevice(device) && !DeviceDataModuleHelper.isGatewayDevice(device) && !DeviceDataModuleHelper.isHubDevice(device)) {
            return;
        }
        List<DHChannel> vChannels = device.getChannels();
        List<DHAp> vDHAps = device.getAps();
        boolean vIsUnfold = (vChannels != null && vChannels.size() > 1) || (vDHAps != null && vDHAps.size() > 1);
        if (vMode == DeviceMode.SMALL_DEVICE) {
            vIsUnfold = (vChannels != null && vChannels.size() > 2) || (vDHAps != null && vDHAps.size() > 3);
        }
        if (!vIsUnfold) {
            return;
        }

        // true: single unfold arrow; false: channel count with unfold icon
        boolean vIsNoLimit = DeviceDataModuleHelper.usesGatewayUnfold(device) || (vChannels == null || vChannels.size() <= 1);
        if (vMode == DeviceMode.SMALL_DEVICE) {
            vIsNoLimit = DeviceDataModuleHelper.usesGatewayUnfold(device) || (vChannels == null || vChannels.size() <= 2);
        }
        if (vIsNoLimit) {
            childUnfoldLayout.setVisibility(GONE);
            childUnfoldTv.setVisibility(GONE);
            unfoldStateImg.setVisibility(VISIBLE);
            unfoldStateImg.setImageResource(isUnfold ? R.drawable.home_btn_gateway_unfold : R.drawable.home_btn_gateway_packup);
        } else {
            childUnfoldLayout.setVisibility(VISIBLE);
            childUnfoldTv.setVisibility(VISIBLE);
            unfoldStateImg.setVisibility(GONE);
            LogUtils.debug(TAG, "size : " + device.getChannels().size());
            // The channel list is non-null here because reaching this branch requires more than 1
            // channel (more than 2 in small mode).
            childUnfoldTv.setText(String.valueOf(device.getChannels().size()));
            childUnfoldImg.setImageResource(isUnfold ? R.drawable.home_btn_nvr_unfold : R.drawable.home_btn_nvr_packup);
        }
    }

    public void setItemClickListener(DeviceItemClickListener vDeviceItemClickListener) {
        itemClickListener = vDeviceItemClickListener;
    }

    /**
     * Defaults to the more-options icon shown and enabled. Multi-channel, gateway or detail-page
     * devices swap it for the next arrow.
     */
    public void setMoreIconVisibile(DeviceMode vMode) {
        moreOptionsImg.setVisibility(VISIBLE);
        nextImg.setVisibility(GONE);
        moreOptionsImg.setEnabled(true);
        moreOptionsImg.setAlpha(1.0F);
        if (device == null) {
            return;
        }
        boolean vIsNvrOrGroup = DeviceUtils.isMultiChannelDevice(device) || DeviceDataModuleHelper.isGatewayDevice(device) || DeviceDataModuleHelper.hasDetailPage(device);
        if (vIsNvrOrGroup) {
            moreOptionsImg.setVisibility(GONE);
            nextImg.setVisibility(VISIBLE);

            // Shared device with shared details enabled: the next arrow shows only when
            // canShowSharedDetail allows it, otherwise more-options comes back.
            if (device.isShare()) {
                if (DeviceDataModuleHelper.isSharedDetailEnabled()) {
                    if (DeviceDataModuleHelper.canShowSharedDetail(device)) {
                        nextImg.setVisibility(VISIBLE);
                        moreOptionsImg.setVisibility(GONE);
                    } else {
                        nextImg.setVisibility(GONE);
                        moreOptionsImg.setVisibility(VISIBLE);
                    }
                } else {
                    // Shared details disabled: the arrow is hidden. In large mode a limited device
                    // keeps more-options hidden and a hub device shows it. In small mode, and for
                    // any other large-mode device, both icons stay hidden because more-options was
                    // already set to GONE above.
                    nextImg.setVisibility(GONE);
                    if (vMode == DeviceMode.LARGE_DEVICE) {
                        if (DeviceDataModuleHelper.isLimitedDevice(device)) {
                            moreOptionsImg.setVisibility(GONE);
                        } else if (DeviceDataModuleHelper.isHubDevice(device)) {
                            moreOptionsImg.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }
    }

    public void setPosition(int vPosition) {
        this.position = vPosition;
    }

    /**
     * The share icon needs a cached channel "0"; it is not shown when the helper hides it or the
     * channel is missing. A hub device in small mode also hides the icon even when sharing
     * applies.
     */
    public void setShareState(DeviceMode vMode) {
        shareStateImg.setVisibility(GONE);
        if (device == null) {
            return;
        }
        if (DeviceDataModuleHelper.hidesShareState(device)) {
            return;
        }
        DHChannel vDHChannel = ProviderLocator.getDeviceCacheManager().getChannel(device.getDeviceId(), String.valueOf(0));
        if (vDHChannel == null) {
            return;
        }
        if (vMode == DeviceMode.SMALL_DEVICE && DeviceDataModuleHelper.isHubDevice(device) && (vDHChannel.isShared() || vDHChannel.hasSharedToOthers())) {
            return;
        }
        if (vDHChannel.isShared() || vDHChannel.hasSharedToOthers()) {
            shareStateImg.setVisibility(VISIBLE);
            // isShared takes precedence over hasSharedToOthers when both are true, so the first
            // icon wins.
            if (vDHChannel.isShared()) {
                shareStateImg.setImageResource(R.drawable.home_icon_shared_tint);
            } else {
                shareStateImg.setImageResource(R.drawable.home_icon_share_tint);
            }
        }
    }

}
