/*
 * Shows a device-share invitation carried in the fragment arguments and lets the user accept or
 * decline it. onCreate reads the message into messageInfo, and initViews later finds the views and
 * binds it, so the arguments must be read before the view is built. Accepting either calls the
 * presenter with the share's preset functions or, when none are set, opens the share-function web
 * page, and a ShareFunctionsEvent then accepts with the functions it carries. The presenter is
 * built with this fragment as its ShareDeviceCodeView, whose callbacks update the buttons or open
 * a learn-more dialog.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import com.alibaba.android.arouter.launcher.ARouter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.ShareDeviceCodeContract;
import com.mm.android.messagemodule.presentation.mvp.contract.ShareDeviceCodeView;
import com.mm.android.messagemodule.presenter.alarm.ShareDeviceCodePresenter;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.DeviceShareCodeInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ShareFunctionsEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalShareDeviceMsgContentFragment<T extends ShareDeviceCodeContract> extends BaseMvpFragment<T> implements View.OnClickListener, ShareDeviceCodeView {

    /**
     * Argument key under which callers put the UniUserPushMessageInfo as a Serializable;
     * readArguments reads it back.
     */
    public static String EXTRA_SHARE_MESSAGE_INFO = "userSharePushMessageInfo";
    /**
     * Null when there are no arguments or the key is absent; bindMessageData then leaves every
     * view unfilled.
     */
    protected UniUserPushMessageInfo messageInfo;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private ImageView typeImage;
    private TextView nameView;
    private TextView modelView;
    private TextView okButton;
    private TextView cancelButton;
    /**
     * Holds the most recent learn-more dialog; each call replaces it.
     */
    private LCAlertDialog confirmDialog;

    @Override
    protected void initData() {
        checkMessageInfo();
    }

    @Override
    public void createPresenter() {
        // The presenter gets this fragment as its view; the unchecked cast to T is needed because
        // the presenter is created concretely here.
        presenter = (T) new ShareDeviceCodePresenter<>(this);
    }

    @Override
    protected void initViews(View view) {
        setupViews(view);
    }

    @Override
    public void showLearnMoreDialog(String msg, String deviceId, String sharedId, int type) {
        // Whether a dialog was shown is discarded here; the boolean is only available to callers
        // of showLearnMoreDialogInternal.
        showLearnMoreDialogInternal(msg, deviceId, sharedId, type);
    }

    protected boolean showLearnMoreDialogInternal(String msg, final String deviceId, final String sharedId, final int type) {
        // Without the device in the local cache there is no channel data for the cloud page, so no
        // dialog is shown and false is returned.
        final DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        if (device == null) return false;
        // setCancelable(false) leaves the two buttons as the way to close the dialog.
        confirmDialog = new LCAlertDialog.Builder(getContext())
                .setTitleRes(R.string.common_notice)
                .setCancelable(false)
                .setMessage(msg)
                .setLeftButtonRes(R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                        dialog.dismiss();
                    }
                })
                .setRightButtonRes(R.string.common_learn_more_button, new LCAlertDialog.AlertButtonListener() {

                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                        dialog.dismiss();
                        DHChannel channel = null;
                        // Type 3075 opens the basic cloud page for the first channel; every other
                        // type opens the plus cloud page.
                        if (type == 3075) {
                            if (device.getChannels() != null && device.getChannels().size() >= 1) {
                                channel = device.getChannels().get(0);
                            }
                            // With no channel the basic URL gets an empty channel id, while
                            // CHANNEL_INDEX falls back to "0".
                            ARouter.getInstance()
                                    .build("/MineModule/activity/MyCloudWebViewActivity")
                                    .withString("WEBTITLE", "")
                                    .withString("url", ProviderLocator.getWebViewUrlProvider().getBasicCloudUrl(deviceId, channel != null ? channel.getChannelId() : "", "Basic"))
                                    .withBoolean("isTitleFollowHTML", true)
                                    .withString("DEVICE_SNCODE", deviceId)
                                    .withString("CHANNEL_INDEX", channel != null ? channel.getChannelId() : "0")
                                    .withBoolean("HELP", (OemAppInitializer.getInstance().isHelpSupported() && !ProviderLocator.getUserProvider().isHelpRestricted()))
                                    .withString("TITLE", getResources().getString(R.string.common_help))
                                    .withString("HELP_URL", ProviderLocator.getWebViewUrlProvider().getHelpUrl())
                                    .navigation(getActivity(), 212);
                        } else {
                            // The loop has no break, so the last channel whose protect grade is
                            // "Basic" wins; e.g. channels A (Basic), B (Plus), C (Basic) pick C,
                            // and no match leaves channel null so the URL uses "0". Single-channel
                            // devices take the first channel.
                            if (DeviceUtils.isMultiChannelDevice(device)) {
                                for (DHChannel item : device.getChannels()) {
                                    if (item.getVasRights() != null && "Basic".equals(item.getVasRights().getCurrentImouProtectGrade())) {
                                        channel = item;
                                    }
                                }
                            } else {
                                if (device.getChannels() != null && device.getChannels().size() >= 1) {
                                    channel = device.getChannels().get(0);
                                }
                            }
                            // Both routes carry the same extras and request code 212; HELP is true
                            // only when the OEM build supports help and the user is not restricted
                            // from it.
                            ARouter.getInstance()
                                    .build("/MineModule/activity/MyCloudWebViewActivity")
                                    .withString("WEBTITLE", "")
                                    .withString("url", ProviderLocator.getWebViewUrlProvider().getPlusCloudUrl(deviceId, channel != null ? channel.getChannelId() : "0", "Plus"))
                                    .withBoolean("isTitleFollowHTML", true)
                                    .withString("DEVICE_SNCODE", deviceId)
                                    .withString("CHANNEL_INDEX", channel != null ? channel.getChannelId() : "0")
                                    .withBoolean("HELP", (OemAppInitializer.getInstance().isHelpSupported() && !ProviderLocator.getUserProvider().isHelpRestricted()))
                                    .withString("TITLE", getResources().getString(R.string.common_help))
                                    .withString("HELP_URL", ProviderLocator.getWebViewUrlProvider().getHelpUrl())
                                    .navigation(getActivity(), 212);
                        }
                    }
                })
                .create();
        // Shown through the fragment manager; returning true tells the caller the dialog is up.
        confirmDialog.show(getFragmentManager(), null);
        return true;
    }


    /**
     * Binding runs at the end of view lookup, so messageInfo must already be set by readArguments
     * in onCreate.
     */
    protected void findViews(View view) {
        titleView = (TextView) view.findViewById(R.id.message_title);
        contentView = (TextView) view.findViewById(R.id.message_content);
        timeView = (TextView) view.findViewById(R.id.message_time);
        typeImage = (ImageView) view.findViewById(R.id.msg_share_device_info_type_img);
        nameView = (TextView) view.findViewById(R.id.msg_share_device_info_name);
        modelView = (TextView) view.findViewById(R.id.msg_share_device_info_model_type);
        okButton = (TextView) view.findViewById(R.id.msg_share_ok_btn);
        cancelButton = (TextView) view.findViewById(R.id.msg_share_cancel_btn);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bindMessageData();
    }

    protected void setupViews(View view) {
        findViews(view);
    }

    protected void readArguments() {
        if (getArguments() == null) {
            return;
        }
        messageInfo = (UniUserPushMessageInfo) getArguments().getSerializable(EXTRA_SHARE_MESSAGE_INFO);
    }

    protected void checkMessageInfo() {
        if (messageInfo == null) {
        }
    }

    public void bindMessageData() {
        if (messageInfo != null) {
            // The title is a fixed string; content and time come from the message.
            titleView.setText(getString(R.string.message_module_personal));
            contentView.setText(messageInfo.getContent());
            timeView.setText(messageInfo.getTimeStr());
            if (messageInfo.getDeviceShareInfo() != null) {
                nameView.setText(messageInfo.getDeviceShareInfo().getDeviceName());
                modelView.setText(getResources().getString(R.string.me_tools_device_model) + ":" + messageInfo.getDeviceShareInfo().getDeviceModelName());
                // With no images the type image is left unchanged. Bluetooth shares prefer the
                // image named BluetoothModeResultPromptImage and fall back to the first image when
                // none has that name.
                if (messageInfo.getDeviceShareInfo().images != null && messageInfo.getDeviceShareInfo().images.size() >= 1) {
                    if (messageInfo.isDeviceBluetooth()) {
                        boolean found = false;
                        for (DeviceShareCodeInfo.ImagesBean item : messageInfo.getDeviceShareInfo().images) {
                            if (TextUtils.equals(item.imageName, "BluetoothModeResultPromptImage")) {
                                ImageLoader.getInstance().displayImage(item.imageURI, typeImage);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            ImageLoader.getInstance().displayImage(messageInfo.getDeviceShareInfo().images.get(0).imageURI, typeImage);
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(messageInfo.getDeviceShareInfo().images.get(0).imageURI, typeImage);
                    }

                }
                // Button state follows the share status only when share info exists; otherwise the
                // buttons keep their layout defaults.
                updateShareStatus(messageInfo.getDeviceShareInfo().getStatus());
            }
        }
    }

    @Override
    public void updateShareStatus(int status) {
        // 0 is pending: accept is enabled and decline shown. 1 agreed, 2 rejected and 3 invalid
        // each show a final label, disable accept and hide decline; any other value leaves the
        // buttons as they were.
        if (status == 0) {
            okButton.setText(getResources().getString(R.string.device_share_agree));
            cancelButton.setVisibility(View.VISIBLE);
            okButton.setEnabled(true);
        } else if (status == 1) {
            okButton.setText(getResources().getString(R.string.device_share_state_agreed));
            cancelButton.setVisibility(View.GONE);
            okButton.setEnabled(false);
        } else if (status == 2) {
            okButton.setText(getResources().getString(R.string.device_share_state_rejected));
            cancelButton.setVisibility(View.GONE);
            okButton.setEnabled(false);
        } else if (status == 3) {
            okButton.setText(getResources().getString(R.string.device_share_state_invalid));
            cancelButton.setVisibility(View.GONE);
            okButton.setEnabled(false);
        }
    }

    @Override
    public void onShareResult(boolean isSuccess) {
        // A failed result is shown as the rejected state 2, not as an error.
        if (isSuccess) {
            updateShareStatus(1);
        } else {
            updateShareStatus(2);
        }
    }

    @Override
    public void onClick(View v) {
        boolean isDeviceBluetooth = false;
        // The Bluetooth flag is false whenever there is no message, and is passed along on both
        // accept and decline.
        if (messageInfo != null && messageInfo.isDeviceBluetooth()) {
            isDeviceBluetooth = true;
        }

        LogUtils.log("PersonalShareDeviceMsgContentFragment - onClick - isDeviceBluetooth: "+isDeviceBluetooth);

        if (v.getId() == R.id.msg_share_ok_btn) {

            String functions = null;
            if (messageInfo != null && messageInfo.getDeviceShareInfo() != null) {
                functions = messageInfo.getDeviceShareInfo().getFunctions();
            }

            LogUtils.log("PersonalShareDeviceMsgContentFragment - onClick - functions: "+functions);

            // Preset functions let the share be accepted at once; without them the user first
            // picks functions on the web page, and the ShareFunctionsEvent handler below then
            // accepts.
            if (!TextUtils.isEmpty(functions)) {
                presenter.agreeShareDeviceCode(messageInfo.getDeviceId(), messageInfo.getShareId(), messageInfo.getChannelId(), true,
                        messageInfo.getDeviceShareInfo().getFunctions(),isDeviceBluetooth);
            } else if (messageInfo != null) {
                DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(messageInfo.getDeviceId());
                // A device missing from the cache sends an empty catalog.
                String devCatalog = dhDevice != null ? dhDevice.getCatalog() : "";
                ARouter.getInstance()
                        .build("/MineModule/activity/MyCloudWebViewActivity")
                        .withString("WEBTITLE","")
                        .withString("url", ProviderLocator.getWebViewUrlProvider().getShareFunctionUrl())
                        .withBoolean("isTitleFollowHTML",true)
                        .withString("DEVICE_SNCODE",messageInfo.getDeviceId())
                        .withString("DEVICE_SHARE_ID",messageInfo.getShareId())
                        .withString("SHARE_FROM","scanQrcode")
                        .withString("CHANNEL_INDEX","0")
                        .withBoolean("isDeviceBluetooth",isDeviceBluetooth)
                        .withString("devCatalog",devCatalog)
                        .navigation(getActivity());
            }
        } else if (v.getId() == R.id.msg_share_cancel_btn) {
            // Declining sends false with no functions; missing message fields become empty
            // strings.
            presenter.agreeShareDeviceCode(messageInfo == null ? "" : messageInfo.getDeviceId(), messageInfo == null ? "" : messageInfo.getShareId(), messageInfo == null ? "" : messageInfo.getChannelId(), false, null,isDeviceBluetooth);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView and initViews, so bindMessageData can see the message.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_module_activity_general_share_device_message_content, container, false);
    }

    /**
     * Delivered on the main thread by EventBus; accepts the share with the functions the event
     * carries and the message's Bluetooth flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareFunctionsEvent event) {
        presenter.agreeShareDeviceCode(messageInfo.getDeviceId(), messageInfo.getShareId(), messageInfo.getChannelId(), true, event.functions,messageInfo != null && messageInfo.isDeviceBluetooth());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
