/*
 * Builds the AI-detection row of a channel's settings screen and sends taps either to a service
 * web page or to an upsell dialog. The constructor decides visibility from the channel's
 * humanAlarmStrategy right, the VAS switch and the sharing state, then fills the shared builder
 * with title, help picture, description and icon. onClick reads the same right again: when it is
 * currently supported it opens the web view, otherwise showLearnMoreDialog offers a renew or buy
 * page chosen by the channel's storage strategy status. An EventBus handler reloads the channel
 * field when a CloudStorageChangeEvent arrives, so later clicks read fresh rights.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.device.VasRight.VasSupportRight;
import com.mm.android.mobilecommon.entity.device.VasRight.VasSupportRight.RightType;
import com.mm.android.mobilecommon.eventbus.event.CloudStorageChangeEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The channel field is read by the constructor, onClick, the dialog listener and the event
 * handler, and only onCloudStorageOpened replaces it after construction.
 */
public class CloudStoragePresenter <T extends ControlView, F extends DeviceModel> extends BaseSettingPresenter<T> {
    protected DHChannel channel;

    public CloudStoragePresenter(T viewRef, DHChannel channel) {
        super(viewRef);
        this.channel = channel;
        // A null channel leaves the builder untouched, so the row keeps whatever defaults the base
        // presenter gave it.
        if(channel == null){
            return;
        }

        boolean visible = false;
        // All three conditions must hold: the right exists, VAS is enabled and the channel is not
        // shared; a shared channel that has the right stays hidden.
        if( null != channel.getVasRight(RightType.humanAlarmStrategy) && DeviceHelper.isVasEnabled() && !channel.isShared()){
            visible = true;
        }
        builder.setVisible(visible);
        // A hidden row skips all text and icon setup.
        if(!visible){
            return;
        }

        String titleHelpPic = "";
        // The loop keeps the last matching entry, compared ignoring case, so with duplicate rights
        // the later entry's picture wins; without a rights list the title is set with no picture.
        if (null != channel && null != channel.getVasRights() && null != channel.getVasRights().getVarSupportRights()) {
            RightType rightType = RightType.humanAlarmStrategy;
            VasSupportRight vasSupportRight = null;
            for (VasRight.VasSupportRight right : channel.getVasRights().getVarSupportRights()) {
                if (right.getRightType().equalsIgnoreCase(rightType.name())) {
                    vasSupportRight = right;
                }
            }
            // An empty picture leaves titleHelpPic as an empty string, and setTitleAndPic still
            // receives the title.
            if (null != vasSupportRight && !TextUtils.isEmpty(vasSupportRight.getRightPic())) {
                titleHelpPic = vasSupportRight.getRightPic();
            }
            builder.setTitleAndPic(this.viewRef.get().getContextInfo().getString(R.string.device_setting_ai_detection), titleHelpPic);
        } else {
            builder.setTitle( this.viewRef.get().getContextInfo().getString(R.string.device_setting_ai_detection));
        }

        builder.setDescription(this.viewRef.get().getContextInfo().getString(R.string.ai_detection_hint));
        builder.setIconRes(R.drawable.dsetting_icon_cloud_aidetection);
        builder.setArrowVisible(true);
        builder.setShowHelp(false);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Integer.valueOf throws NumberFormatException for a non-numeric channel id, and this
        // happens before the right is checked.
        bundle.putInt("CHANNEL_INDEX", Integer.valueOf(channel.getChannelId()));
        bundle.putString("DEVICE_SNCODE", channel.getDeviceId());
        int channelId = bundle.getInt("CHANNEL_INDEX");
        String deviceId = bundle.getString("DEVICE_SNCODE");

        VasSupportRight right = channel.getVasRight(RightType.humanAlarmStrategy);
        // Without the humanAlarmStrategy right a tap does nothing.
        if(right == null){
            return;
        }
        if (right.isCurrentSupport()) {
            // The route is opened for a result with request code 214 from the hosting view's
            // context, which the cast requires to be an Activity; the help button is offered
            // unless the app provider hides help.
            ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                    .withString("WEBTITLE", "")
                    .withString("url", ProviderLocator.getUrlProvider().getVasServiceUrl(channel.getDeviceId(), channel.getChannelId(), "human"))
                    .withBoolean("isTitleFollowHTML", true)
                    .withString("DEVICE_SNCODE", channel.getDeviceId())//设备序列号
                    .withString("CHANNEL_INDEX", channel.getChannelId())
                    .withBoolean("HELP", !ProviderLocator.getAppProvider().isHelpHidden())
                    .withString("TITLE", viewRef.get().getContextInfo().getResources().getString(R.string.common_help))
                    .withString("HELP_URL", ProviderLocator.getUrlProvider().getHelpUrl())
                    .navigation((Activity) viewRef.get().getContextInfo(), 214);
        } else {
            // The right's protect grade is passed as the dialog's rightPic argument and reaches
            // the renew or buy URL.
            showLearnMoreDialog(right.getImouProtectGrade());
        }
    }

    @Override
    public void loadData() {
        // Only the null guard runs here; the row's content is fixed in the constructor.
        if(channel == null){
            return;
        }
    }

    @Override
    public void release() {

    }
    /**
     * Runs on the main thread once the instance is registered with EventBus, and re-fetches the
     * channel by its current device and channel ids so later onClick and dialog calls see updated
     * rights and storage status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageOpened(CloudStorageChangeEvent event){
        LogUtils.info("100001", "CloudStorageChangeEvent...." + event);
        this.channel = ProviderLocator.getDeviceProvider().getChannel(channel.getDeviceId(), channel.getChannelId());
    }

    /**
     * The left button only closes the dialog. The right button dismisses it, then picks the renew
     * URL when the storage strategy status is using or soonExpire, ignoring case, and the buy URL
     * for any other value, including null. The dialog is shown through the support fragment
     * manager, so the context must be a FragmentActivity.
     */
    public void showLearnMoreDialog(final String rightPic) {
        new LCAlertDialog.Builder(viewRef.get().getContextInfo())
                .setTitleRes(R.string.common_notice)
                .setMessageRes(R.string.device_setting_image_meassage_vip_popup)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_learn_more_button, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isChecked) {
                        alertDialog.dismiss();
                        String url = null;
                        if (DHChannel.StorageStatus.using.name().equalsIgnoreCase(channel.getStorageStrategyStatus()) || DHChannel.StorageStatus.soonExpire.name().equalsIgnoreCase(channel.getStorageStrategyStatus())) {
                            url = ProviderLocator.getUrlProvider().getVasRenewUrl(channel.getDeviceId(), channel.getChannelId(), rightPic);
                        } else {
                            url = ProviderLocator.getUrlProvider().getVasBuyUrl( channel.getDeviceId(), channel.getChannelId(),
                                    rightPic);
                        }
                        ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                                .withString("WEBTITLE", "")
                                .withString("url", url)
                                .withBoolean("isTitleFollowHTML", true)
                                .withString("DEVICE_SNCODE", channel.getDeviceId())//设备序列号
                                .withString("CHANNEL_INDEX", channel.getChannelId())
                                .withBoolean("HELP", OemAppInitializer.getInstance().isHelpEnabled() && !ProviderLocator.getAppProvider().isHelpHidden())
                                .withString("TITLE", viewRef.get().getContextInfo().getResources().getString(R.string.common_help))
                                .withString("HELP_URL", ProviderLocator.getUrlProvider().getHelpUrl())
                                .navigation((Activity) viewRef.get().getContextInfo(), 214);
                    }
                })
                .create()
                .show(((FragmentActivity) viewRef.get().getContextInfo()).getSupportFragmentManager(), null);
    }
}
