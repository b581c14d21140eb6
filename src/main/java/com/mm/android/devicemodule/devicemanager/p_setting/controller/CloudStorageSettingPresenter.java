/*
 * Builds the cloud storage row for a channel and, on a tap, opens the cloud storage web page or a
 * purchase or upgrade prompt. The constructor shows the row only when the channel has a
 * storageStrategy right, cloud storage is available to the user and enabled in the OEM config, and
 * the channel is not shared; it then picks a title icon from the channel's rights. onClick reads
 * the storageStrategy right again: if it is currently supported the web page opens, otherwise
 * showUpgradeDialog runs. The channel field is shared state that onCloudStorageOpened replaces
 * with the cached copy after a CloudStorageChangeEvent, so later taps and the dialog see the new
 * rights and status.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.eventbus.event.CloudStorageChangeEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：云存储
 */
public class CloudStorageSettingPresenter<T extends ControlView,F extends DeviceModel> extends BaseSettingPresenter<T> {
    /**
     * Channel this row describes; it is reread from the device cache on change events, so onClick
     * and the dialog work on current data.
     */
    protected DHChannel channel;
    public CloudStorageSettingPresenter(T view,DHChannel channel) {
        super(view);
        this.channel = channel;
        // With no channel, no visibility, title or icon is set on the row.
        if(channel == null)
            return;
        boolean hasItem =
                channel.getVasRight(VasRight.VasSupportRight.RightType.storageStrategy) != null
                        && ProviderLocator.getUserProvider().isCloudStorageAvailable()
                        && OemConfigManager.getInstance().isCloudStorageEnabled()
                        && !this.channel.isShared();
        builder.setVisible(hasItem);
        if(!hasItem)
            return;
        // Restricted is set only outside restricted mode and only for a shared channel.
        boolean disabled = !DeviceHelper.isRestrictedMode() && this.channel.isShared();
        builder.setRestricted(disabled);
        String iconUrl = "";
        // The title-with-icon form is used only when the channel has a rights list; otherwise a
        // plain title is set.
        if( this.channel != null && channel.getVasRights() != null
                && channel.getVasRights().getVarSupportRights() != null) {
            VasRight.VasSupportRight vasSupportRight = null;
            // 取最后一个云存储权益的图标
            for (VasRight.VasSupportRight varSupportRight : channel.getVasRights()
                    .getVarSupportRights()) {
                // The match is case-insensitive against the enum name.
                if(varSupportRight.getRightType()
                        .equalsIgnoreCase(VasRight.VasSupportRight.RightType.storageStrategy
                                .name())){
                    vasSupportRight = varSupportRight;
                }
            }
            // If no matching right has a picture, the icon URL stays empty and the title is still
            // set with that empty URL.
            if (vasSupportRight != null && !TextUtils.isEmpty(vasSupportRight.getRightPic())) {
                iconUrl = vasSupportRight.getRightPic();
            }
            builder.setTitleWithIcon(viewRef.get().getContext().getString(R.string.device_setting_cloud_storage), iconUrl);
        }else{
            builder.setTitle(viewRef.get().getContext().getString(R.string.device_setting_cloud_storage));
        }
        builder.setHint(viewRef.get().getContext().getString(R.string.cloud_storage_hint));
        builder.setIconRes(R.drawable.dsetting_icon_cloud_cloud);
        builder.setArrowVisible(true);
        builder.setSwitchVisible(false);
    }

    @Override
    public void refreshState() {
        if(channel ==null){
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // The right is looked up on each tap rather than kept from the constructor, so a channel
        // refreshed by an event takes effect.
        VasRight.VasSupportRight vasRights = channel.
                getVasRight(VasRight.VasSupportRight.RightType.storageStrategy);
        if(vasRights!=null){
            if (vasRights.isCurrentSupport()) {
                // Opens the web page with request code 214; the help flag is true only when help
                // is enabled by the OEM initializer and not hidden for the user, and the context
                // is cast to Activity, so the view must be hosted in one.
                ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                        .withString("WEBTITLE","")
                        .withString("url", ProviderLocator.getWebViewUrlProvider().getCloudStorageUrl(channel.getDeviceId(),channel.getChannelId(),"cloudStorage"))
                        .withBoolean("isTitleFollowHTML",true)
                        .withString("DEVICE_SNCODE", channel.getDeviceId())
                        .withString("CHANNEL_INDEX", channel.getChannelId())
                        .withBoolean("HELP", OemAppInitializer.getInstance().isHelpEnabled() &&!ProviderLocator.getUserProvider().isHelpHidden())
                        .withString("TITLE", viewRef.get().getContext().getResources().getString(R.string.common_help))
                        .withString("HELP_URL", ProviderLocator.getWebViewUrlProvider().getHelpUrl())
                        .navigation((Activity) viewRef.get().getContext(), 214);
            } else {
                // A right that exists but is not currently supported leads to the purchase or
                // upgrade prompt with the channel's protect grade; with no right a tap does
                // nothing.
                showUpgradeDialog(vasRights.getImouProtectGrade());
            }
        }
    }

    @Override
    public void release() {

    }
    /**
     * Runs on the main thread and swaps in the cache's channel for the same device and channel
     * IDs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageOpened(CloudStorageChangeEvent event) {
        LogUtils.debug("225650","CloudStorageChangeEvent...."+event );
        channel =  ProviderLocator.getDeviceCacheManager().getChannel(channel.getDeviceId(),channel.getChannelId());
    }

    /**
     * Shows a notice dialog whose learn-more button opens the same web activity; the context must
     * be a FragmentActivity to supply the fragment manager.
     */
    public void showUpgradeDialog(String imouProtectGrade) {
        new LCAlertDialog.Builder(viewRef.get().getContext()).setTitleRes(R.string.common_notice)
                .setMessageRes(R.string.device_setting_image_meassage_vip_popup)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_learn_more_button, new LCAlertDialog.AlertButtonListener() {

                    @Override
                    public void onButtonClick(LCAlertDialog dlg, int button,
                            boolean isHookMode) {
                        dlg.dismiss();
                        String url= "";
                        // A storage strategy that is in use or about to expire gets the upgrade
                        // URL; any other status, including null, gets the purchase URL.
                        if(DHChannel.StorageStatus.using.name().equalsIgnoreCase(channel.getStorageStrategyStatus())
                                ||DHChannel.StorageStatus.soonExpire.name().equalsIgnoreCase(channel.getStorageStrategyStatus())){
                            url = ProviderLocator.getWebViewUrlProvider().getCloudUpgradeUrl(channel.getDeviceId(),channel.getChannelId(),imouProtectGrade);
                        }else{
                            url = ProviderLocator.getWebViewUrlProvider().getCloudPurchaseUrl(channel.getDeviceId(),channel.getChannelId(),imouProtectGrade );
                        }
                        ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                                .withString("WEBTITLE","")
                                .withString("url", url)
                                .withBoolean("isTitleFollowHTML",true)
                                .withString("DEVICE_SNCODE", channel.getDeviceId())
                                .withString("CHANNEL_INDEX", channel.getChannelId())
                                .withBoolean("HELP", OemAppInitializer.getInstance().isHelpEnabled() &&!ProviderLocator.getUserProvider().isHelpHidden())
                                .withString("TITLE", viewRef.get().getContext().getResources().getString(R.string.common_help))
                                .withString("HELP_URL", ProviderLocator.getWebViewUrlProvider().getHelpUrl())
                                .navigation((Activity) viewRef.get().getContext(), 214);
                    }
                }).create().show(((FragmentActivity)viewRef.get().getContext()).getSupportFragmentManager(),null);
    }
}
