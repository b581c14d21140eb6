/*
 * Builds the display state of one device-list entry (a whole device, an accessory AP or a channel)
 * in a DeviceDetailView: title, icon, image, offline flag, subtitle, labels, and the route, bundle
 * and request code used to open its detail page. Each constructor calls init first, which creates
 * the view and the model and registers for EventBus; asynchronous queries then fill in more fields
 * through MessageHandler callbacks that share the released flag. openDetail launches the page.
 * onMessageEvent keeps the title in step with renames. release must be called to cancel pending
 * callbacks, drop their messages and unregister.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.p_setting.model.DeviceDetailView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.deviceutils.DeviceUtils;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.common.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.HumanAlarmStrategyInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceDetailPresenter {

    /**
     * Created in init and used for share, ability and channel queries; null before init runs and
     * again after release.
     */
    private DeviceSettingModel deviceModel;
    private MessageHandler shareCallback;
    private MessageHandler upgradeCallback;
    private MessageHandler cloudStorageCallback;
    private MessageHandler humanStrategyCallback;

    private DeviceDetailView view;
    private Context context;
    private String deviceId;
    /**
     * Set by release; every callback checks it first so a reply handled afterwards does not touch
     * the view.
     */
    private boolean released;

    /**
     * Returns null when a constructor returned early (null context or input, or a channel whose
     * device is not in the cache), because init never ran.
     */
    public DeviceDetailView getView() {
        return view;
    }

    /**
     * A route is used only when no target class is set, so a target class takes precedence; when
     * both are missing, or the constructor exited before init, nothing is launched.
     */
    public void openDetail(View templateView) {
        if (view != null && context != null && view.getTargetClass() == null && view.getTargetRoute() != null) {
            com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(view.getTargetRoute()).with(view.getBundle());
            // With an Activity context the page is opened for a result with the stored request
            // code (206 from every constructor); other contexts cannot receive results, so plain
            // navigation is used.
            if (context instanceof Activity) {
                postcard.navigation((Activity) context, view.getRequestCode());
            } else {
                postcard.navigation(context);
            }
        } else if (view != null && context != null  && view.getTargetClass() != null) {
            Intent intent = new Intent(context, view.getTargetClass());
            // The bundle carries device_id and DATA_TYPE, plus ap_id or channel_id depending on
            // the constructor.
            if (view.getBundle() != null) {
                intent.putExtras(view.getBundle());
            }
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, view.getRequestCode());
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Can be called repeatedly: every step checks for null or registration before acting.
     */
    public void release() {
        // Set before the handlers are cancelled, so a message already being dispatched still sees
        // it and returns.
        released = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (upgradeCallback != null) {
            upgradeCallback.cancel();
            // Passing null removes every pending callback and message on this handler, not just
            // those with one token.
            upgradeCallback.removeCallbacksAndMessages(null);
            upgradeCallback = null;
        }
        if (shareCallback != null) {
            shareCallback.cancel();
            shareCallback.removeCallbacksAndMessages(null);
            shareCallback = null;
        }
        if (cloudStorageCallback != null) {
            cloudStorageCallback.cancel();
            cloudStorageCallback.removeCallbacksAndMessages(null);
            cloudStorageCallback = null;
        }
        if (humanStrategyCallback != null) {
            humanStrategyCallback.cancel();
            humanStrategyCallback.removeCallbacksAndMessages(null);
            humanStrategyCallback = null;
        }
        // The model is released last, once no callback can reach it.
        if (deviceModel != null) {
            deviceModel.release();
            deviceModel = null;
        }
    }

    /**
     * Builds the entry for a whole device. The icon is tested in a fixed order (NVR, gateway,
     * doorbell, chime, hub); the first match wins, and other kinds get no icon from here.
     */
    public DeviceDetailPresenter(Context context, DHDevice device) {
        if (device == null || context == null) {
            return;
        }
        // init must run before any view access because it creates the view.
        init(context, device.getDeviceId());
        this.view.setTitle(device.getName());
        this.view.setOffline(device.isOffline());
        if (DeviceUtils.isNvr(device)) {
            this.view.setIcon(R.drawable.devicedetail_icon_default_nvr);
        } else if (DeviceHelper.isGateway(device)) {
            this.view.setIcon(R.drawable.devicedetail_icon_defaultdevice_gateway);
        } else if (DeviceUtils.isDoorbell(device)) {
            this.view.setIcon(R.drawable.devicedetail_icon_defaultdevice_doorbell);
        } else if (DeviceUtils.isChime(device)) {
            this.view.setIcon(R.drawable.devicedetail_icon_defaultdevice_chime);
        } else if (DeviceUtils.isHub(device)) {
            this.view.setIcon(R.drawable.devicedetail_icon_defaultdevice_hub);
        }
        this.view.setImageUrl(device.getHDImage());
        // Shared devices show the sharer instead of the firmware version, so neither version nor
        // upgrade flag is set.
        if(DeviceUtils.isShared(device)){
        	loadShareInfo(device.getDeviceId());
        } else {
        	// A status of "upgrade" in any letter case shows the updating text and skips the
        	// upgrade flag.
        	if("upgrade".equalsIgnoreCase(device.getStatus())){
        		this.view.setSubTitle(context.getString(R.string.device_manager_updating));
        	} else{
        		String version = DeviceHelper.formatVersion(device.getVersion());
        		this.view.setCanUpgrade(device.isCanBeUpgrade());
        		this.view.setSubTitle(version);
        	}
    	}
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device.getDeviceId());
        bundle.putString("DATA_TYPE", "DATA_DEVICE");
        this.view.setBundle(bundle);
        this.view.setTargetRoute("/DHDeviceModule/activity/DeviceBaseInfoActivity");
        this.view.setRequestCode(206);
    }

    /**
     * Builds the entry for an accessory. The title falls back to the AP id when the AP name is
     * empty, and the upgrade badge is hidden.
     */
    public DeviceDetailPresenter(Context context, DHAp ap) {
        if (ap == null || context == null) {
            return;
        }
        init(context, ap.getDeviceId());

        this.view.setIcon(R.drawable.devicedetail_icon_defaultdevice_accessories);
        this.view.setImageUrl(ap.getApImageURI());
        String name = TextUtils.isEmpty(ap.getApName()) ? ap.getApId() : ap.getApName();
        this.view.setTitle(name);
        this.view.setOffline(DeviceUtils.isApOffline(ap));
        this.view.setUpgradeVisible(false);
        if(DeviceUtils.isShared(ap.getDhDevice())){
            loadShareInfo(ap.getDeviceId());
        } else {
            String version = DeviceHelper.formatVersion(ap.getApVersion());
            // An empty formatted version is shown as "--".
            if(TextUtils.isEmpty(version)){
                version = "--";
            }else{
                version = DeviceHelper.formatVersion(ap.getApVersion());
            }
            this.view.setSubTitle(version);
            this.view.setCanUpgrade(ap.isCanBeUpgrade());
        }
        Bundle bundle = new Bundle();
        // deviceId is the field set by init, equal to ap.getDeviceId().
        bundle.putString("device_id", deviceId);
        bundle.putString("ap_id", ap.getApId());
        bundle.putString("DATA_TYPE", "DATA_AP");
        this.view.setBundle(bundle);
        this.view.setTargetRoute("/DHDeviceModule/activity/DeviceBaseInfoActivity");
        this.view.setRequestCode(206);
    }

    /**
     * Builds the entry for one channel, looking up its parent device in the cache; if the device
     * is absent the constructor returns before init.
     */
    public DeviceDetailPresenter(Context context, DHChannel channel) {
        if (channel == null || context == null) {
            return;
        }
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        if (device == null) {
            return;
        }
        init(context, device.getDeviceId());
        // Multi-channel devices use the channel name as title (empty when unnamed) and no image;
        // single-channel devices use the device name and image.
        boolean isMulti = DeviceUtils.isMultiChannel(device);
        if (!isMulti) {
            this.view.setImageUrl(device.getHDImage());
        }
        String name = TextUtils.isEmpty(channel.getChannelName()) ? "" : channel.getChannelName();
        this.view.setTitle(isMulti ? name : device.getName());
        this.view.setOffline(DeviceUtils.isChannelOffline(device, channel));
        Bundle bundle = new Bundle();

        if(DeviceUtils.isShared(device)){
        	loadShareInfo(device.getDeviceId());
        } else {
            // 优先展示保护套餐，若无再展示其它标签
            if (channel.getVasRights() != null && channel.getVasRights().getSupportVasType() != null
                    && channel.getVasRights().getSupportVasType().equals(VasRight.VasType.imouProtect.name())) {
                // The protection package takes priority: when the channel's VasRights support type
                // equals imouProtect, its name icon is shown with status type 0 and label -1, and
                // cloud storage is not queried.
                this.view.setStatusType(0);
                this.view.setIconUrl(channel.getVasRights().getChannelNameIcon());
                this.view.setLabelIcon(-1);
            } else {
                //　获取云存储
                boolean isSupportCloudStorage = channel.hasAbilityInDevice("CloudStorage")
                        && ProviderLocator.getUserProvider().isCloudStorageSupported() && OemConfigManager.getInstance().isCloudSupported();
                // Cloud storage is queried only when the channel has the CloudStorage ability and
                // both the user provider and the OEM config support it.
                if (isSupportCloudStorage) {
                    loadCloudStorage(channel);
                }
                this.view.setStatusType(-1);
            }

            // 获取人体侦测定时
            boolean isSupportAiTime = channel.hasAbilityInDevice("TimingGraphics") && OemConfigManager.getInstance().isTimingSupported();
            // The timing query runs in either branch, so its reply can replace the label set
            // above.
            if (isSupportAiTime) {
                loadHumanStrategy(channel);
            }
            //获取升级功能
            if (isMulti) {
                // Among multi-channel devices only hubs get version info, through the channel's
                // ability query, with "--" until the reply; other multi-channel devices get no
                // subtitle or upgrade flag here.
                if (DeviceUtils.isHub(device)) {
                    // 多通道设备不需要显示升级标签
                    this.view.setUpgradeVisible(false);
                    this.view.setSubTitle("--");
                    upgradeCallback = new MessageHandler() {
                        @Override
                        public void handleBusiness(Message msg) {
                            if (released) return;
                            // A what of 1 marks success; a null result leaves the "--"
                            // placeholder.
                            if (msg.what == 1) {
                                UpgradeInfo result = (UpgradeInfo) msg.obj;
                                if (result == null) return;
                                view.setSubTitle(result.getCurrentVersion());
                                view.setCanUpgrade(result.isCanBeUpgrade());
                                // Version and upgrade flag are also written into the bundle as
                                // DEVICE_VERSION and IS_NEW_DEVICE_VERSION for the opened page;
                                // nothing is stored while no bundle is set.
                                if (view.getBundle() != null) {
                                    view.getBundle().putString("DEVICE_VERSION",result.getCurrentVersion());
                                    view.getBundle().putBoolean("IS_NEW_DEVICE_VERSION", result.isCanBeUpgrade());
                                }
                            }
                        }
                    };
                    deviceModel.loadDeviceAbilities(channel.getChannelCode(), upgradeCallback);
                }
            } else {
                if ("upgrade".equalsIgnoreCase(device.getStatus())) {
                    this.view.setSubTitle(context.getString(R.string.device_manager_updating));
                } else {
                    String version = DeviceHelper.formatVersion(device.getVersion());
                    this.view.setCanUpgrade(device.isCanBeUpgrade());
                    this.view.setSubTitle(version);
                }
            }
        }
        // The bundle is filled after all branches, so every channel entry gets device_id,
        // channel_id and DATA_CHANNEL.
        bundle.putString("device_id", device.getDeviceId());
        bundle.putString("channel_id", channel.getChannelId());
        bundle.putString("DATA_TYPE", "DATA_CHANNEL");
        this.view.setBundle(bundle);
        this.view.setTargetRoute("/DHDeviceModule/activity/DeviceBaseInfoActivity");
        this.view.setRequestCode(206);
    }

    /**
     * Queries the channel's human-detection alarm strategy; only a strategy whose status equals
     * "using" in any case sets a label.
     */
    private void loadHumanStrategy(DHChannel channel){
        humanStrategyCallback = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (released) return;
                if (msg.what == 1) {
                    HumanAlarmStrategyInfo info = (HumanAlarmStrategyInfo) msg.obj;
                    if (info != null && DHChannel.HumanStrategyStatus.using.name().equalsIgnoreCase(info.getCurrentStrategyStatus())) {
                        long millis = 0;
                        // An empty end time leaves millis at 0, which is passed to isExpired
                        // unchanged.
                        if(!TextUtils.isEmpty(info.getEndTime())) {
                            millis = DateUtils.parseToMillis(info.getEndTime(), "yyyyMMdd'T'HHmmss'Z'");
                        }
                        // Expired and unexpired strategies get different AI label drawables.
                        if (DeviceUtils.isExpired(millis)) {
                            view.setLabelIcon(R.drawable.dsetting_label_device_ai_d);
                        } else {
                            view.setLabelIcon(R.drawable.dsetting_label_device_ai_n);
                        }
                    }
                }
            }
        };
        ProviderLocator.getTimeLineProvider().queryHumanAlarmStrategy(channel.getDeviceId(), channel.getChannelId(), humanStrategyCallback);
    }

    /**
     * Asks for cloud storage info of exactly one channel, wrapped as a one-element list in a
     * ChannelRequest.
     */
    private void loadCloudStorage(DHChannel channel){
        ChannelRequest request = new ChannelRequest();
        List<ChannelRequest.ChannelBean> channels = new ArrayList<>();
        ChannelRequest.ChannelBean channelBean = new ChannelRequest.ChannelBean();
        channelBean.setChannelId(channel.getChannelId());
        channelBean.setDeviceId(channel.getDeviceId());
        channels.add(channelBean);
        request.setChannels(channels);
        cloudStorageCallback = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (released) return;
                if (msg.what == 1) {
                    List<CloudStorageInfo> cloudStorageInfos = (List<CloudStorageInfo>) msg.obj;
                    if (cloudStorageInfos == null || cloudStorageInfos.isEmpty()) return;
                    // Items are matched by device and channel ID ignoring case; the first match
                    // decides, and the loop returns after it even when its status is not 1,
                    // leaving the label untouched.
                    for (CloudStorageInfo item : cloudStorageInfos) {
                        if (!item.getDeviceId().equalsIgnoreCase(channel.getDeviceId())
                                || !item.getChannelId().equalsIgnoreCase(channel.getChannelId()))
                            continue;
                        // Only status 1 sets a label, chosen by whether the expire time has
                        // passed.
                        if (item.getStatus() == 1) {
                            if (DeviceUtils.isExpired(item.getExpireTime())) {
                                view.setLabelIcon(R.drawable.dsetting_label_device_cloud_d);
                            } else {
                                view.setLabelIcon(R.drawable.dsetting_label_device_cloud_n);
                            }
                        }
                        return;
                    }
                }
            }
        };
        deviceModel.requestChannel(request, cloudStorageCallback);

    }

    /**
     * Shows "--" and an empty avatar as placeholders until the sharer's info arrives.
     */
    private void loadShareInfo(String deviceId){
        view.setSubTitle("--");
        view.setShareAvatar("");
        shareCallback = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // context is checked too because the subtitle needs string resources.
                if(released || context == null) return;
                if(msg.what == 1){
                    ShareFriendInfo shareFriendInfo = (ShareFriendInfo) msg.obj;
                    if(shareFriendInfo == null){
                        return;
                    }
                    // A null user icon becomes an empty string, matching the placeholder.
                    view.setShareAvatar(shareFriendInfo.getUserIcon() == null ? "" : shareFriendInfo.getUserIcon());
                    // Formats the shared_by_xx string with the sharer's nickname in the context's
                    // configured locale.
                    String subTitle = String.format(context.getResources().getConfiguration().locale,
                            context.getString(R.string.shared_by_xx), shareFriendInfo.getNickName());
                    view.setSubTitle(subTitle);
                }
            }
        };
        deviceModel.queryShareInfo(deviceId, shareCallback);
    }

    /**
     * Shared setup for every constructor; it replaces view and model, so a second call would drop
     * the earlier ones. Registration is guarded because EventBus rejects registering the same
     * subscriber twice.
     */
    private void init(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
        this.view = new DeviceDetailView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        deviceModel = new DeviceSettingModel();
    }

    /**
     * Delivered on the main thread; only an ExitEditModeEvent of type MODIFY_DEVICE_INFO changes
     * the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent2 event) {
        if (event instanceof ExitEditModeEvent) {
            if ("MODIFY_DEVICE_INFO".equalsIgnoreCase(event.getEventType())) {
                Bundle bundle = ((ExitEditModeEvent) event).getBundle();
                if(bundle == null) return;

                if (bundle.containsKey("DEVICE_NAME")) {
                    String deiveName = bundle.getString("DEVICE_NAME");
                    view.setTitle(deiveName);
                }
                // A channel name becomes the title only for multi-channel devices, matching the
                // channel constructor; when both keys are present it is applied second and wins.
                if (bundle.containsKey("CHANNEL_NAME")) {
                    DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
                    if (DeviceUtils.isMultiChannel(device)) {
                        String channelName = bundle.getString("CHANNEL_NAME");
                        view.setTitle(channelName);
                    }
                }
            }
        }
    }
}
