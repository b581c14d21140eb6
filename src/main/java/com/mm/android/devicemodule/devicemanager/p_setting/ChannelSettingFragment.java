/*
 * Builds the settings page for one device channel. After createPresenter restores the channel from
 * the fragment arguments, initDeleteLayout checks that the page is online and that the channel's
 * device is in the device cache. It then runs a fixed sequence of setup methods, and each one
 * attaches a section presenter to its own view stub through addItem. Most items are a
 * SimpleSettingSection fed by a SettingItemBuilder, whose enable flag comes from abilities and
 * function rights, whose visibility comes from DeviceUtils.isUnavailable and whose read-only flag
 * comes from sharing. The overridden delete, transfer and shortcut hooks decide which buttons show
 * and build bottom-menu dialogs that call back into the presenter. A camera-close broadcast, a
 * cloud-storage bus event and every resume after the first refresh parts of the page later.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.BaseDeviceInfoBinding;
import com.mm.android.devicemodule.binding.DeviceStatusBinding;
import com.mm.android.devicemodule.presenter.DeviceChannelPresenter;
import com.mm.android.devicemodule.devicemanager.constract.DeviceChannelView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceDetailView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.p_doorlock.CallRecordActivity;
import com.mm.android.devicemodule.devicemanager.p_doorlock.UnlockRecordActivity;
import com.mm.android.devicemodule.devicemanager.p_notifications.NotificationsSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_ringtone.RingtoneActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.WifiSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.ImageModePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.CameraCoverSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.CloudStorageSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.CloudStorageSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SimpleSettingSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.VideoEncryptionSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceElectricItemController;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceEmptyItemController;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceDetailPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.WideDynamicPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DevicePreviewSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceShareSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceStatusInfoController;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceWorkModePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.LocalStorageSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.AddShortcutSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.MoreSettingSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.HumanDetectionPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.CloudStoragePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.AudioEncodeControlSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.VoiceInteractionSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.VolumeConfigActivity;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.DeviceRemoveBottomMenuDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.eventbus.event.CloudStorageChangeEvent;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type parameter fixes the view contract that mPresenter is typed against. createPresenter
 * always builds a DeviceChannelPresenter and casts it to T, so any subclass that narrows T must
 * still be served by that presenter class. The fragment also acts as the DeviceDetailView for
 * openDeviceDetail and as the click listener for the tip icon.
 */
public class ChannelSettingFragment<T extends DeviceChannelView> extends BaseSettingFragment<T> implements DeviceDetailView, View.OnClickListener {

    /**
     * True until the first onResume has run. Only onResume reads or clears this flag, and it uses
     * the flag to let the first display pass without calling exitDormant.
     */
    private boolean firstResume = true;

    /**
     * Created lazily on the first tap of the tip icon in onClick and reused on later taps.
     * onDestroy dismisses it and sets it back to null.
     */
    private PopupWindow sstintTipWindow;

    /**
     * Shows the tip layout and registers this fragment as the icon's click listener only while the
     * presenter reports the device online. Otherwise it hides the layout and clears the listener,
     * so a hidden icon can never reach onClick and open the popup.
     */
    private void updateSstintTip(){
        if(mPresenter.isOnline()){
            rootView.findViewById(R.id.include_device_sstint_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.sstint_tip_iv).setOnClickListener(this);
            final TextView tipsView =  rootView.findViewById(R.id.device_settings_sstint_tips_tv);

            // The line count exists only once the TextView has been laid out, because getLayout()
            // is null before then. The check is therefore queued on the root view's message queue
            // so that it runs after the pending layout pass rather than during this call.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // A tip that wraps is left-aligned and a tip that fits on one line is centred.
                    // For example, a tip that wraps onto 2 lines gets Gravity.LEFT, and a one-line
                    // tip gets Gravity.CENTER.
                    if(tipsView.getLayout().getLineCount()>1){
                        tipsView.setGravity(Gravity.LEFT);
                    }else{
                        tipsView.setGravity(Gravity.CENTER);
                    }
                }
            });

        }else{
            // When offline the whole included layout is GONE, so it takes no space in the settings
            // list.
            rootView.findViewById(R.id.include_device_sstint_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.sstint_tip_iv).setOnClickListener(null);
        }
    }
    // 删除设备时二级弹窗
    private void showRemoveDeviceMenu() {
        // The tip and name strings fill the dialog text. The menu built below holds one item only,
        // so the listener's single id comparison is the only path that reaches the presenter.
        int tipId = R.string.device_manager_is_remove_device;
        int nameId = R.string.device_manager_remove_device_no_use;


        // The string id set on this item is also the key that onMenuClick compares against. If it
        // changes here, the check in the listener must change with it, or taps on the item will do
        // nothing.
        ArrayList<CommonMenu4Lc> menus = new ArrayList<>();
        CommonMenu4Lc menu4Lc = new CommonMenu4Lc();
        menu4Lc.setStringId(R.string.device_manager_remove_device);
        menu4Lc.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
        menu4Lc.setDrawId(R.drawable.device_manager_grey_line_btn);
        menus.add(menu4Lc);


        DeviceRemoveBottomMenuDialog removeBottomMenuDialog = new DeviceRemoveBottomMenuDialog();
        removeBottomMenuDialog.setOnMenuClickListener(new DeviceRemoveBottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(CommonMenu4Lc menu) {
                // Only the item carrying the remove string id calls mPresenter.updateChannel. Any
                // other menu object that the dialog hands back falls through and is ignored.
                if (menu.getStringId() == R.string.device_manager_remove_device) {
                    mPresenter.updateChannel();
                }
            }

        });

        // The dialog is shown through DeviceHelper on the hosting activity, using the tip id, the
        // resolved name text, the menu list and the dialog that owns the listener above.
        DeviceHelper.showMenuDialog(tipId, getString(nameId), -1, menus, removeBottomMenuDialog, getActivity());
    }
    /**
     * Builds one of two menus, chosen by the presenter's hasCloudStorage. Without cloud storage
     * the menu has a single transfer item. With it, the user chooses between transferring and
     * clearing data, or transferring only. Both menus share one listener that turns the chosen
     * string id into the boolean passed to transferDevice.
     */
    private void showTransferDeviceMenu() {
        ArrayList<CommonMenu4Lc> menus = new ArrayList<>();
        CommonMenu4Lc menu4Lc;
        int tipId;
        int nameId;
        // The tip and name ids are picked together with the menu content, so the dialog text
        // always matches the set of options it shows.
        if (!mPresenter.hasCloudStorage()) {
            tipId = R.string.device_manager_is_transfer_device;
            nameId = R.string.device_manager_transfer_device_no_use;
            menu4Lc = new CommonMenu4Lc();
            menu4Lc.setStringId(R.string.device_manager_transfer_device);
            menu4Lc.setTextSize(ScreenUtils.dp2px(getActivity(), 16f));
            menu4Lc.setColorId(R.color.c32);
            menu4Lc.setDrawId(R.drawable.device_manager_grey_line_btn);
            menus.add(menu4Lc);
        } else {
            tipId = R.string.device_manager_is_transfer_storage_device;
            nameId = R.string.device_manager_transfer_device_and_service_close;
            menu4Lc = new CommonMenu4Lc();
            menu4Lc.setStringId(R.string.device_manager_transfer_device_and_clear_data);
            menu4Lc.setTextSize(ScreenUtils.dp2px(getActivity(), 16f));
            menu4Lc.setColorId(R.color.c32);
            menu4Lc.setDrawId(R.drawable.device_manager_grey_line_btn);
            menus.add(menu4Lc);

            // A new CommonMenu4Lc is created instead of editing the previous one. The list holds
            // references, so reusing that object would leave two entries with the same,
            // overwritten string id.
            menu4Lc = new CommonMenu4Lc();
            menu4Lc.setStringId(R.string.device_manager_transfer_device_only);
            menu4Lc.setTextSize(ScreenUtils.dp2px(getActivity(), 16f));
            menu4Lc.setColorId(R.color.c32);
            menu4Lc.setDrawId(R.drawable.device_manager_grey_line_btn);
            menus.add(menu4Lc);
        }
        DeviceRemoveBottomMenuDialog removeBottomMenuDialog = new DeviceRemoveBottomMenuDialog();
        removeBottomMenuDialog.setOnMenuClickListener(new DeviceRemoveBottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(CommonMenu4Lc menu) {
                // The clear-data item passes true. The transfer-only item from the cloud menu and
                // the single transfer item from the no-cloud menu both pass false. For example, a
                // device with cloud storage whose user picks the transfer-only option calls
                // transferDevice(false).
                if (menu.getStringId() == R.string.device_manager_transfer_device_and_clear_data) {
                    transferDevice(true);
                } else if (menu.getStringId() == R.string.device_manager_transfer_device_only || menu.getStringId() == R.string.device_manager_transfer_device) {
                    transferDevice(false);
                }
            }
        });
        // Shows the dialog the same way as the remove menu, with the tip and name chosen by the
        // cloud-storage branch above.
        DeviceHelper.showMenuDialog(tipId, getString(nameId), -1, menus, removeBottomMenuDialog, getActivity());
    }
    private void transferDevice(boolean is) {
        // Todo 设备转让
    }
    /**
     * Returns without touching the view when no channel has been restored, so the view keeps the
     * state it has from the layout. The button is hidden for shared, unavailable, accessory and
     * IoT channels and on custom builds. The click listener is attached in every case, but a GONE
     * view receives no clicks.
     */
    @Override
    protected void initTransferButton(View tvTransfer) {
        if (mPresenter.getChannel() == null)
            return;

        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        if (mPresenter.getChannel().isShared() || DeviceUtils.isUnavailable(device, mPresenter.getChannel())
                || DeviceUtils.isAccessory(device) || DeviceUtils.isIotDevice(device)
                || DeviceHelper.isCustomBuild()) {
            tvTransfer.setVisibility(View.GONE);
        } else {
            tvTransfer.setVisibility(View.VISIBLE);
        }
        tvTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransferDeviceMenu();
            }
        });
    }
    /**
     * Handles three cases. A shared channel without authorisation gets the remove label, unless
     * this is a custom build and the device is an accessory, in which case the button is
     * invisible. An authed channel, a bound multi-channel device or an owned single-channel
     * accessory makes it invisible. Any other case keeps the text and visibility from the layout.
     */
    @Override
    protected void initDeleteButton(View tvDelete) {
        if (mPresenter.getChannel() == null)
            return;

        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        if (mPresenter.getChannel().isShared() && !mPresenter.getChannel().isAuthed()) {
            if (DeviceHelper.isCustomBuild() && DeviceUtils.isAccessory(device)) {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the views
                // around it do not shift.
                tvDelete.setVisibility(View.INVISIBLE);
            } else {
                ((TextView) tvDelete).setText(R.string.device_manager_remove);
                tvDelete.setVisibility(View.VISIBLE);
            }
        } else if (mPresenter.getChannel().isAuthed() ||(DeviceUtils.isMultiChannel(device) && DeviceUtils.isChannelBound(device)) || (!mPresenter.getChannel().isShared() && DeviceUtils.isAccessory(device) && !DeviceUtils.isMultiChannel(device))) {
            tvDelete.setVisibility(View.INVISIBLE);
        }

        // The listener reads the channel again at click time, so it acts on the channel as it
        // stands when tapped, not on the state seen when the button was set up.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shared channel goes through the remove confirmation menu. Only an owned
                // channel reaches one of the two delete dialogs below.
                if (mPresenter.getChannel().isShared()) {
                    showRemoveDeviceMenu();
                } else {
                    DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
                    String deleteDesTips;

                    // A channel whose VasRights support the protect VasType gets the protect
                    // delete dialog, and its text depends on the subscription state. Every other
                    // channel, including one with no VasRights, gets the plain delete dialog.
                    if (mPresenter.getChannel() != null && mPresenter.getChannel().getVasRights() != null && VasRight.VasType.imouProtect.name().equals(mPresenter.getChannel().getVasRights().getSupportVasType())) {
                        // A renewal-specific text is chosen only when the status is "using" or
                        // "soonExpire" (compared without regard to case) and isBindByOthers equals
                        // the string "false". For example, status "SOONEXPIRE", renewal "on" and
                        // bound-by-others "false" give the auto-renew tip. The same values with
                        // renewal "off" give the not-auto-renew tip, and anything else gives the
                        // generic delete text.
                        if ("using".equalsIgnoreCase(mPresenter.getChannel().getVasRights().getVasCurrentStatus()) || "soonExpire".equalsIgnoreCase(mPresenter.getChannel().getVasRights().getVasCurrentStatus())) {
                            if ("on".equals(mPresenter.getChannel().getVasRights().getAutoRenewalStatus()) && mPresenter.getChannel().getVasRights().isBindByOthers().equals("false")) {
                                deleteDesTips = getString(R.string.device_setting_delete_device_auto_renew_tip);
                            } else if ("off".equals(mPresenter.getChannel().getVasRights().getAutoRenewalStatus()) && mPresenter.getChannel().getVasRights().isBindByOthers().equals("false")) {
                                LogUtils.info("225650", "mPresenter.getDHChannel().getVasRights().getEndTime()" + mPresenter.getChannel().getVasRights().getEndTime());
                                deleteDesTips = getString(R.string.device_setting_delete_device_not_auto_renew_tip);
                            } else {
                                deleteDesTips = getString(R.string.device_manager_delete_device_no_use);
                            }
                        } else {
                            deleteDesTips = getString(R.string.device_manager_delete_device_no_use);
                        }

                        // This flag is worked out apart from the status test above. A channel
                        // whose renewal is "on" and that is not bound by others yields true even
                        // when its status is neither using nor soonExpire, and the dialog receives
                        // this flag together with the chosen text.
                        boolean isAutoRenewalComplate = "on".equals(mPresenter.getChannel().getVasRights().getAutoRenewalStatus()) && mPresenter.getChannel().getVasRights().isBindByOthers().equals("false");

                        // In this dialog the outcome reaches the presenter only through
                        // onOptionsSelected.
                        DeviceHelper.showDeleteProtectDeviceDialog(device, mPresenter.hasCloudStorage(), mPresenter.hasTimingGraphics(), isAutoRenewalComplate, false, new DeviceHelper.OnSettingResultListener() {
                            @Override
                            public void onResult(boolean isOk) {

                            }

                            @Override
                            public void onOptionsSelected(List<String> option) {
                                // Options are matched by their displayed, localised strings, so
                                // these labels must stay the same as the ones the dialog lists.
                                // Each label that is present sets one flag. For example, choosing
                                // only the erase option calls setDeviceState(true, false), and
                                // choosing both options calls setDeviceState(true, true).
                                boolean isClearCloudData = option.contains(getString(R.string.device_setting_delete_device_erase_cloud_data));
                                boolean isClosedAutoRenewal = option.contains(getString(R.string.device_setting_delete_device_disable_auto_renew));
                                mPresenter.setDeviceState(isClearCloudData, isClosedAutoRenewal);
                            }
                        }, getActivity(), deleteDesTips);
                    } else {
                        // The plain dialog reports through onResult. Its boolean goes straight in
                        // as the first argument of setDeviceState, and the second argument is
                        // false on this path.
                        DeviceHelper.showDeleteDeviceDialog(device, mPresenter.hasCloudStorage(), mPresenter.hasTimingGraphics(), false, new DeviceHelper.OnSettingResultListener() {
                            @Override
                            public void onResult(boolean isOk) {
                                mPresenter.setDeviceState(isOk, false);
                            }

                            @Override
                            public void onOptionsSelected(List<String> option) {

                            }
                        }, getActivity());
                    }
                }
            }
        });
    }


    /**
     * Nothing is built when the page is offline, when no channel has been restored, or when the
     * cache holds no device for the channel. The setup methods below depend on this guard, because
     * several of them dereference the cached device, for example through hasAbility,
     * isNonPaasDevice or getAlarmInChannels, and the channel without checking for null themselves.
     */
    @Override
    protected void initDeleteLayout() {
        if (!isOnline() || mPresenter.getChannel() == null ||
                ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId()) == null) {
            return;
        }
        // Every stub id used below is different, so each section occupies its own slot. The order
        // of the calls is the order in which the sections are attached.
        updateSstintTip();
        setupDeviceInfo();
        setupDeviceStatus();
        setupDevicePreview();
        setupGatewayMode();
        setupNotifications();
        setupIntrusionDetection();
        setupCrossLineDetection();
        setupBoundingBox();
        setupDefenceSetting();
        setupAlarmSound();
        setupAbAlarmSound();
        setupLocalAlarm();
        setupHoveringAlarm();
        setupAiHumanCar();
        setupSmartLocate();
        setupSmartCruise();
        // Sets the cloud services header before the AI detection and cloud storage sections are
        // added. All three use the same VasRights test, so the header text and the stubs that get
        // filled always agree about the protect VasType.
        updateCloudServicesTitle();
        setupAiDetection();
        setupCloudStorage();
        setupLocalStorage();
        setupLocalVideoPlan();
        setupElectric();
        setupWorkMode();
        setupSearchLight();
        setupWhiteLight();
        setupSirenSetting();
        setupKeysManage();
        setupUnlockRecord();
        setupCallRecord();
        setupSnapKey();
        setupLockAdvancedSetting();
        setupVolume();
        setupRelateChime();
        setupRingSound();
        setupCameraCover();
        setupNightVision();
        setupAudioEncodeControl();
        setupWideDynamic();
        setupQuickResponse();
        setupVoiceInteraction();
        setupVoiceReply();
        setupVideoEncryption();
        setupDeviceShare();
        setupNetworkConfig();
        setupAddShortcut();
        setupMoreSetting();
    }


    /**
     * Uses data binding on the included info layout instead of addItem. The DeviceDetailPresenter
     * becomes the binding variable, and the null check skips that step if bind produces no
     * binding.
     */
    public void setupDeviceInfo() {
        DeviceDetailPresenter deviceNameSetting = new DeviceDetailPresenter(getActivity(), mPresenter.getChannel());
        BaseDeviceInfoBinding baseDeviceInfoBinding = (BaseDeviceInfoBinding) DataBindingUtil.bind(rootView.findViewById(R.id.include_device_info));
        if (baseDeviceInfoBinding != null) {
            baseDeviceInfoBinding.setDeviceSetting(deviceNameSetting);
        }
    }

    /**
     * Built the same way as the info block: the status controller is created for the channel and
     * set on the binding of the included status layout.
     */
    public void setupDeviceStatus() {
        DeviceStatusInfoController deviceStatusInfoController = new DeviceStatusInfoController(getActivity(), mPresenter.getChannel());
        DeviceStatusBinding deviceStatusBinding = (DeviceStatusBinding) DataBindingUtil.bind(rootView.findViewById(R.id.include_device_status_info));
        if (deviceStatusBinding != null) {
            deviceStatusBinding.setDeviceSetting(deviceStatusInfoController);
        }
    }

    /**
     * Sections that carry their own logic receive only the fragment and the channel. This fragment
     * builds no SettingItemBuilder for them and leaves their state to the section class.
     */
    public void setupNetworkConfig() {
        BaseSettingPresenter baseSettingPresenter = new WifiSettingPresenter<>(this, mPresenter.getChannel());
        addItem(R.id.viewstub_network_config, baseSettingPresenter);
    }

    public void setupCameraCover() {
        // The camera cover section goes in its own stub, so onBroadcastReceived can later look it
        // up by the same id and push the new close state to it.
        CameraCoverSection baseSettingPresenter = new CameraCoverSection<>(this, mPresenter.getChannel());
        addItem(R.id.viewstub_camera_cover, baseSettingPresenter);
    }

    public void setupNightVision() {
        // The item is enabled if the channel's device reports any one of the three abilities. The
        // VCM ability alone decides the kind of item: with it, an ImageModePresenter shows the
        // hint and handles the setting on this page; without it, a SimpleSettingSection routes to
        // the night vision screen. A shared channel is read-only in both cases.
        boolean isSupportNightVision = mPresenter.getChannel().hasAbilityInDevice("NVM") || mPresenter.getChannel().hasAbilityInDevice("LEDS") || mPresenter.getChannel().hasAbilityInDevice("VCM");
        boolean isShared = mPresenter.getChannel().isShared();
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_night_setting))
                .setEnable(isSupportNightVision)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setIcon(R.drawable.dsetting_icon_ds_nightvision)
                .setReadOnly(isShared);
        if (mPresenter.getChannel().hasAbilityInDevice("VCM")) {
            settingBuilder.setHint(getString(R.string.device_detail_night_vision_tip));
            BaseSettingPresenter baseSettingPresenter = new ImageModePresenter<>(this, mPresenter.getChannel(), settingBuilder);
            addItem(R.id.viewstub_night_vision_setting, baseSettingPresenter);
        } else {
            // The builder already holds the title, enable, visibility, icon and read-only values,
            // and only gains the route and the device and channel ids here.
            Bundle bundle = new Bundle();
            bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
            bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
            settingBuilder
                    .setTargetRoute("/DHDeviceModule/activity/NightVisionSettingActivity")
                    .setBundle(bundle);
            BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
            addItem(R.id.viewstub_night_vision_setting, baseSettingPresenter);
        }
    }

    public void setupWideDynamic() {
        BaseSettingPresenter baseSettingPresenter = new WideDynamicPresenter<>(this, mPresenter.getChannel());
        addItem(R.id.viewstub_wide_dynamic, baseSettingPresenter);
    }

    public void setupWhiteLight() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled only when the channel has one of the two white-light abilities and
        // hasFunctionRight allows configure. It is read-only when the channel is shared and
        // hasAuthority denies configure. For example, a shared channel with WLV2 for which both
        // checks fail for configure is disabled and read-only. The bundle carries the whole
        // channel object and a sub-page type string for the common sub-page route.
        boolean isAutoLight = mPresenter.getChannel().hasAbilityInDevice("WhiteLight") || mPresenter.getChannel().hasAbilityInDevice("WLV2");
        boolean isEnable = isAutoLight && DeviceHelper.hasFunctionRight(mPresenter.getChannel(), DHDevice.Function.configure.name());
        boolean isTogether = mPresenter.getChannel().isShared() && !DeviceUtils.hasAuthority(mPresenter.getChannel(), DHDevice.Function.configure.name());
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", mPresenter.getChannel());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_BRIGHTNESS_SETTING");
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.play_module_btn_spotlight_tip))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setBundle(bundle)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setEnable(isEnable)
                .setReadOnly(isTogether).setIcon(R.drawable.dsetting_icon_ds_spotlight);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_white_light_setting, baseSettingPresenter);
    }

    public void setupSearchLight() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Follows the same enable and read-only rules as the white light item but needs only the
        // SearchLight ability. The bundle carries the cached device under DHDEVICE_INFO instead of
        // the channel.
        boolean isAutoLight = mPresenter.getChannel().hasAbilityInDevice("SearchLight");
        boolean isEnable = isAutoLight && DeviceHelper.hasFunctionRight(mPresenter.getChannel(), DHDevice.Function.configure.name());

        boolean isTogether = mPresenter.getChannel().isShared()
                && !DeviceUtils.hasAuthority(mPresenter.getChannel(), DHDevice.Function.configure.name());
        SettingItemBuilder settingBuilder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SEARCH_LIGHT_SETTING");
        settingBuilder
                .setTitle(getString(R.string.play_module_btn_floodlight_tip))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setBundle(bundle)
                .setEnable(isEnable)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setReadOnly(isTogether)
                .setIcon(R.drawable.dsetting_icon_ds_floodlight);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_search_light_setting, baseSettingPresenter);
    }

    public void setupSirenSetting() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled when the channel's device has LinkageSiren and hasFunctionRight allows
        // configure. Only the device id goes in the bundle, so the siren screen works per device
        // and not per channel.
        boolean isEnable = mPresenter.getChannel().hasAbilityInDevice("LinkageSiren")
                && DeviceHelper.hasFunctionRight(mPresenter.getChannel(), DHDevice.Function.configure.name());
        boolean isTogether = mPresenter.getChannel().isShared() && !DeviceUtils.hasAuthority(mPresenter.getChannel(), DHDevice.Function.configure.name());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_siren_setting))
                .setTargetRoute("/DHDeviceModule/activity/SirenConfigActivity")
                .setBundle(bundle)
                .setEnable(isEnable)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setReadOnly(isTogether)
                .setIcon(R.drawable.dsetting_icon_ds_sirenduration);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_siren_setting, baseSettingPresenter);
    }

    public void setupUnlockRecord() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled for door locks and never on custom builds. It uses DeviceEmptyItemController,
        // which takes the device id in addition to the builder, unlike the SimpleSettingSection
        // items.
        boolean isLock = DeviceHelper.isDoorLock(device) && !DeviceHelper.isCustomBuild();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_unlock_record))
                .setTargetClass(UnlockRecordActivity.class)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setEnable(isLock)
                .setBundle(bundle);
        BaseSettingPresenter baseSettingPresenter = new DeviceEmptyItemController<>(this, settingBuilder, mPresenter.getChannel().getDeviceId());
        addItem(R.id.viewstub_unlock_record, baseSettingPresenter);
    }

    public void setupCallRecord() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled for door locks, doorbells and intercoms alike. Unlike the unlock record item, it
        // has no build restriction, uses a plain SimpleSettingSection and sets an icon.
        boolean isLock = DeviceHelper.isDoorLock(device) || DeviceUtils.isDoorbell(device) || DeviceUtils.isIntercom(device);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);

        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.call_history))
                .setTargetClass(CallRecordActivity.class)
                .setEnable(isLock)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setIcon(R.drawable.dsetting_icon_ds_callhistory);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_call_record, baseSettingPresenter);
    }




    public void setupQuickResponse() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        boolean isTogether = mPresenter.getChannel().isShared() && !DeviceUtils.hasAuthority(mPresenter.getChannel(), DHDevice.Function.configure.name());
        // hasAbility is called on the cached device without a null check, which relies on
        // initDeleteLayout having returned early when the cache has no device. RelateType.reply
        // goes in under TYPE, the same value that setupVoiceReply passes.
        boolean isSupportQr = device.hasAbility("CustomReply");
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        bundle.putSerializable("TYPE", DHDevice.RelateType.reply);
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_detail_quick_responses))
                .setReadOnly(isTogether)
                .setTargetRoute("/DHDeviceModule/activity/QuickResponsesActivity")
                .setBundle(bundle)
                .setIcon(R.drawable.dsetting_icon_quickresponses)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setEnable(isSupportQr);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_quick_response, baseSettingPresenter);
    }


    public void setupRingSound() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());

        // Enabled only outside custom builds, and only when the device has the Ring ability. This
        // item sets no icon.
        boolean isOpen = !DeviceHelper.isCustomBuild() && device.hasAbility("Ring");
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_ring_setting))
                .setTargetClass(RingtoneActivity.class)
                .setBundle(bundle)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setEnable(isOpen);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_ring_sound_setting, baseSettingPresenter);

    }

    //设备音量
    public void setupVolume() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled when DeviceHelper reports volume config support or the channel's device has
        // either alarm sound ability, but never for a low-power device. For example, a low-power
        // device that has DeviceAlarmSound stays disabled.
        boolean isOpen = (DeviceHelper.supportsVolumeConfig(device)
                || mPresenter.getChannel().hasAbilityInDevice("AccessoryAlarmSound")
                || mPresenter.getChannel().hasAbilityInDevice("DeviceAlarmSound"))
                && !DeviceUtils.isLowPowerDevice(device);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());

        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_volume))
                .setTargetClass(VolumeConfigActivity.class)
                .setBundle(bundle)
                .setEnable(isOpen)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setIcon(R.drawable.dsetting_icon_ds_dvolum);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        // The divider is requested before addItem, so the section already carries it when it is
        // attached to the stub.
        baseSettingPresenter.showTopDivider();
        addItem(R.id.viewstub_volume_setting, baseSettingPresenter);
    }


    public void setupElectric() {
        // The electric section gets only the fragment and the channel; it decides its own state
        // from them.
        DeviceElectricItemController electricSection = new DeviceElectricItemController<>(this, mPresenter.getChannel());
        addItem(R.id.viewstub_electric, electricSection);
    }

    public void setupRelateChime() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Uses the opposite build rule from the ring sound item: it is enabled only on custom
        // builds, and then only for devices that are not low-power and support a chime.
        boolean isOpen = DeviceHelper.isCustomBuild() && !DeviceUtils.isLowPowerDevice(device) && DeviceUtils.supportsChime(device);

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.link_chime))
                .setTargetRoute("/DHDeviceModule/activity/RelateChimeActivity")
                .setBundle(bundle)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setEnable(isOpen)
                .setHint(getString(R.string.link_chime_hint))
                .setIcon(R.drawable.dsetting_icon_ds_linkchime);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_relate_chime, baseSettingPresenter);
    }

    public void setupSnapKey() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled for every door lock, whatever the build and whether or not the channel is
        // shared.
        boolean isOpen = DeviceHelper.isDoorLock(device);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_snap_key))
                .setTargetRoute("/DHDeviceModule/activity/SnapKeyListActivity")
                .setEnable(isOpen)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle);
        BaseSettingPresenter baseSettingPresenter = new DeviceEmptyItemController<>(this, settingBuilder, mPresenter.getChannel().getDeviceId());
        addItem(R.id.viewstub_snap_key, baseSettingPresenter);
    }

    public void setupKeysManage() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled only for door locks. The bundle carries the whole channel under DHCHANNEL_INFO
        // rather than separate ids.
        boolean isOpen = DeviceHelper.isDoorLock(device);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", mPresenter.getChannel());

        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_keys_manager))
                .setTargetRoute("/DHDeviceModule/activity/KeyListActivity")
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setEnable(isOpen)
                .setBundle(bundle);
        BaseSettingPresenter baseSettingPresenter = new DeviceEmptyItemController<>(this, settingBuilder, mPresenter.getChannel().getDeviceId());
        addItem(R.id.viewstub_keys_manage, baseSettingPresenter);
    }

    public void setupLockAdvancedSetting() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // A door lock is required. On a custom build the channel must also be owned, while on
        // other builds sharing does not matter. For example, custom build and shared gives false,
        // and non-custom build and shared gives true.
        boolean isOpen = DeviceHelper.isDoorLock(device) && (!DeviceHelper.isCustomBuild() || !mPresenter.getChannel().isShared());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_advanced_setting))
                .setTargetRoute("/DHDeviceModule/activity/LockAdvancedSettingActivity")
                .setEnable(isOpen)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle);
        BaseSettingPresenter baseSettingPresenter = new DeviceEmptyItemController<>(this, settingBuilder, mPresenter.getChannel().getDeviceId());
        addItem(R.id.viewstub_lock_advanced_setting, baseSettingPresenter);
    }

    private void setupAiHumanCar() {
        // This method checks for a missing channel itself and returns without adding the item,
        // although initDeleteLayout has already run the same check.
        if (mPresenter.getChannel() == null) {
            return;
        }

        // Enabled when either AI ability is present, and never on custom builds.
        boolean isEnable = (mPresenter.getChannel().hasAbilityInDevice("AiHuman") || mPresenter.getChannel().hasAbilityInDevice("AiCar"))
                && !DeviceHelper.isCustomBuild();

        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder();

        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_AI_HUMAN_CAR");
        // The device id here comes from mPresenter.getDeviceId(), while most other items read it
        // from the channel.
        bundle.putString("device_id", mPresenter.getDeviceId());
        bundle.putSerializable("DHCHANNEL_INFO", mPresenter.getChannel());

        settingBuilder.setTitle(getString(R.string.device_setting_ai_detection))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setBundle(bundle)
                .setIcon(R.drawable.dsetting_icon_cloud_aidetection)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setEnable(isEnable);

        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_device_human_car, baseSettingPresenter);
    }


    public void setupSmartLocate() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Needs the seniorConfigure function right, not plain configure, together with the
        // SmartLocate ability on the channel's device.
        boolean isOpen = DeviceHelper.hasFunctionRight(mPresenter.getChannel(), DHDevice.Function.seniorConfigure.name())
                && mPresenter.getChannel().hasAbilityInDevice("SmartLocate");
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", mPresenter.getChannel());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SMART_LOCATE");
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.track_by_sound))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setEnable(isOpen)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setHint(getString(R.string.track_by_sound_hint))
                .setIcon(R.drawable.dsetting_icon_alarm_track);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        baseSettingPresenter.showTopDivider();
        addItem(R.id.viewstub_smart_locate, baseSettingPresenter);
    }

    public void setupSmartCruise() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Only the TimedCruise ability decides whether the item is enabled. No function right or
        // sharing check applies.
        boolean isVisible = mPresenter.getChannel().hasAbilityInDevice("TimedCruise");

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_smart_cruise))
                .setTargetRoute("/DHDeviceModule/activity/SmartCruiseActivity")
                .setEnable(isVisible)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setHint(getString(R.string.smart_cruise_hint))
                .setIcon(R.drawable.dsetting_icon_alarm_smarttour);

        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        baseSettingPresenter.showTopDivider();
        addItem(R.id.viewstub_smart_cruise, baseSettingPresenter);
    }

    public void setupNotifications() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Needs the seniorConfigure right and excludes IoT and non-PaaS devices. isNonPaasDevice
        // is called on the cached device without a null check, which relies on the guard in
        // initDeleteLayout.
        boolean isEnable = DeviceHelper.hasFunctionRight(mPresenter.getChannel(), DHDevice.Function.seniorConfigure.name())
                && !DeviceUtils.isIotDevice(device) && !device.isNonPaasDevice();

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());

        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_notifications))
                .setTargetClass(NotificationsSettingActivity.class)
                .setEnable(isEnable)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setHint(getString(R.string.notifications_hint))
                .setIcon(R.drawable.dsetting_icon_alarm_notification);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_notification, baseSettingPresenter);
    }


    public void setupHoveringAlarm() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        boolean isEnable = false;
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", mPresenter.getChannel());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_HOVERING_ALARM");
        // The enable flag given to the builder is the constant false declared above, so the item's
        // state does not depend on any ability of this channel. It uses DeviceEmptyItemController
        // and a top divider.
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_hovering_alarm))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setEnable(isEnable)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle);
        BaseSettingPresenter baseSettingPresenter = new DeviceEmptyItemController<>(this, settingBuilder, mPresenter.getChannel().getDeviceId());
        baseSettingPresenter.showTopDivider();
        addItem(R.id.viewstub_hovering_alarm, baseSettingPresenter);
    }

    public void setupAlarmSound() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // DeviceHelper decides from the channel whether alarm sound is supported. A shared channel
        // without configure authority sees the item read-only.
        boolean isDeviceVisible = DeviceHelper.supportsAlarmSound(mPresenter.getChannel());

        boolean isTogether = mPresenter.getChannel().isShared()
                && !DeviceUtils.hasAuthority(mPresenter.getChannel(), DHDevice.Function.configure.name());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.alert_tone))
                .setTargetRoute("/DHDeviceModule/activity/AlarmSoundActivity")
                .setEnable(isDeviceVisible)
                .setReadOnly(isTogether)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setHint(getString(R.string.alert_tone_hint))
                .setIcon(R.drawable.dsetting_icon_alarm_alert);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_alarm_sound, baseSettingPresenter);
    }

    public void setupAbAlarmSound() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Depends only on the device-level AbAlarmSound ability, not on channel abilities,
        // function rights or sharing.
        boolean isDeviceVisble = device.hasAbility("AbAlarmSound");
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.audio))
                .setTargetRoute("/DHDeviceModule/activity/AbAlarmSoundActivity")
                .setEnable(isDeviceVisble)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setHint(getString(R.string.audio_hint))
                .setIcon(R.drawable.dsetting_icon_alarm_audiodetection);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_ab_alarm_sound, baseSettingPresenter);
    }

    public void setupBoundingBox() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled by the CheckBox ability on the channel's device. It is read-only for a shared
        // channel without configure authority, and it opens the common sub-page with the channel
        // object.
        boolean isDeviceVisble = mPresenter.getChannel().hasAbilityInDevice("CheckBox");
        boolean isTogether = mPresenter.getChannel().isShared()
                && !DeviceUtils.hasAuthority(mPresenter.getChannel(), DHDevice.Function.configure.name());
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", mPresenter.getChannel());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_BOUNDING_BOX");
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_settings_bounding_box))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setEnable(isDeviceVisble)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setReadOnly(isTogether)
                .setIcon(R.drawable.dsetting_icon_boundingbox);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_bounding_box, baseSettingPresenter);
    }

    public void setupCrossLineDetection() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled by the IVSCL ability. It follows the same read-only rule as the other detection
        // items and passes device and channel ids to its own screen.
        boolean isDeviceVisble = mPresenter.getChannel().hasAbilityInDevice("IVSCL");
        boolean isTogether = mPresenter.getChannel().isShared()
                && !DeviceUtils.hasAuthority(mPresenter.getChannel(), DHDevice.Function.configure.name());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_settings_cross_line_detection))
                .setTargetRoute("/DHDeviceModule/activity/CrossLineDetectionActivity")
                .setEnable(isDeviceVisble)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setReadOnly(isTogether)
                .setIcon(R.drawable.dsetting_icon_alarm_crossline);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_cross_line_detection, baseSettingPresenter);
    }

    public void setupIntrusionDetection() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled by the IVSCR ability. Its read-only rule and bundle match the cross-line
        // detection item, but it goes to a different route and stub.
        boolean isDeviceVisble = mPresenter.getChannel().hasAbilityInDevice("IVSCR");

        boolean isTogether = mPresenter.getChannel().isShared()
                && !DeviceUtils.hasAuthority(mPresenter.getChannel(), DHDevice.Function.configure.name());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_settings_intrusion_detection))
                .setTargetRoute("/DHDeviceModule/activity/IntrusionDetectionActivity")
                .setEnable(isDeviceVisble)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setReadOnly(isTogether)
                .setIcon(R.drawable.dsetting_icon_intrusion);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_intrusion_detection, baseSettingPresenter);
    }

    public void setupDefenceSetting() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // The base rule needs the seniorConfigure right and excludes door locks, intercoms and IoT
        // devices.
        boolean isEnable = DeviceHelper.hasFunctionRight(mPresenter.getChannel(), DHDevice.Function.seniorConfigure.name())
                && !DeviceHelper.isDoorLock(device) && !DeviceUtils.isIntercom(device) && !DeviceUtils.isIotDevice(device);

        // PaaS devices additionally need defence support on the channel
        if (device != null && !device.isNonPaasDevice()) {
            isEnable = isEnable && DeviceHelper.supportsDefence(mPresenter.getChannel());
        }

        // For example, a PaaS camera that has seniorConfigure but no defence support on the
        // channel ends with isEnable false, while a non-PaaS device skips that extra check.
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.detection))
                .setTargetRoute("/DHDeviceModule/activity/DefenceSettingActivity")
                .setEnable(isEnable)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setHint(getString(R.string.detection_hint))
                .setIcon(R.drawable.dsetting_icon_alarm_arm);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_defence_setting, baseSettingPresenter);
    }

    public void setupAudioEncodeControl() {
        BaseSettingPresenter baseSettingPresenter = new AudioEncodeControlSection<>(this, mPresenter.getChannel());
        addItem(R.id.viewstub_audio_encode_control, baseSettingPresenter);
    }

    public void setupLocalAlarm() {
        // Supported only on a custom build, for an owned channel on a device that is not a
        // doorbell and reports at least one alarm-in channel. For example, getAlarmInChannels()
        // returning 0 leaves the item disabled.
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // 本地报警使用外设报警判断
        boolean isSupported = DeviceHelper.isCustomBuild()
                && !mPresenter.getChannel().isShared()
                && !DeviceUtils.isDoorbell(device)
                && device.getAlarmInChannels() > 0;

        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_LOCAL_ALARM");
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_local_alarm))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setEnable(isSupported)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setIcon(R.drawable.dsetting_icon_alarm_localarm);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_local_alarm, baseSettingPresenter);

    }

    public void setupDevicePreview() {
        // The preview, work mode, audio encode and encryption sections each receive the channel
        // and decide their own state.
        BaseSettingPresenter baseSettingPresenter = new DevicePreviewSection<>(this, mPresenter.getChannel());
        addItem(R.id.viewstub_device_preview, baseSettingPresenter);
    }

    public void setupWorkMode() {
        DeviceWorkModePresenter baseSettingPresenter = new DeviceWorkModePresenter<>(this, mPresenter.getChannel());
        addItem(R.id.viewstub_work_mode, baseSettingPresenter);
    }

    public void setupCloudStorage() {
        // A channel whose VasRights support the protect VasType gets CloudStorageSettingPresenter
        // in the protect stub. Every other channel, including one with no VasRights, gets
        // CloudStorageSection in the regular stub. Only one of the two stubs is filled for a given
        // channel.
        if (mPresenter.getChannel() != null && mPresenter.getChannel().getVasRights() != null && VasRight.VasType.imouProtect.name().equals(mPresenter.getChannel().getVasRights().getSupportVasType())) {
            BaseSettingPresenter baseSettingPresenter = new CloudStorageSettingPresenter<>(this, mPresenter.getChannel());
            addItem(R.id.viewstub_protect_cloud_storage, baseSettingPresenter);
        } else {
            BaseSettingPresenter baseSettingPresenter = new CloudStorageSection<>(this, mPresenter.getChannel());
            addItem(R.id.viewstub_cloud_storage, baseSettingPresenter);
        }
    }

    public void setupAiDetection() {
        // Uses the same test as setupCloudStorage: a protect channel gets CloudStoragePresenter in
        // the protect AI stub, and every other channel gets HumanDetectionPresenter in the regular
        // stub.
        if (mPresenter.getChannel() != null && mPresenter.getChannel().getVasRights() != null && VasRight.VasType.imouProtect.name().equals(mPresenter.getChannel().getVasRights().getSupportVasType())) {
            BaseSettingPresenter baseSettingPresenter = new CloudStoragePresenter<>(this, mPresenter.getChannel());
            addItem(R.id.viewstub_protect_ai_detection, baseSettingPresenter);
        } else {
            BaseSettingPresenter baseSettingPresenter = new HumanDetectionPresenter<>(this, mPresenter.getChannel());
            addItem(R.id.viewstub_ai_detection, baseSettingPresenter);
        }
    }

    public void updateCloudServicesTitle() {
        // The header view is looked up and cast to TextView directly. Its text follows the same
        // VasRights test as the two cloud sections, so it names the protect service only when
        // those sections are the protect ones.
        TextView textView = (TextView) rootView.findViewById(R.id.viewstub_protect_divider_style);
        if (mPresenter.getChannel() != null && mPresenter.getChannel().getVasRights() != null && VasRight.VasType.imouProtect.name().equals(mPresenter.getChannel().getVasRights().getSupportVasType())) {
            textView.setText(getString(R.string.common_me_imou_protect));
        } else {
            textView.setText(getString(R.string.cloud_services));
        }
    }

    public void setupVideoEncryption() {
        VideoEncryptionSettingPresenter encryptionSectionPresenter = new VideoEncryptionSettingPresenter<>(this, mPresenter.getChannel());
        addItem(R.id.viewstub_video_encryption, encryptionSectionPresenter);
    }

    public void setupVoiceReply() {
        // Enabled by DeviceHelper.supportsCustomRing. It shares its bundle layout, including
        // RelateType.reply, with the quick response item but routes to the custom ring screen and
        // sets no icon.
        boolean isSupportCutsomRing = DeviceHelper.supportsCustomRing(mPresenter.getChannel());
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        bundle.putSerializable("TYPE", DHDevice.RelateType.reply);
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.device_manager_voice_reply))
                .setTargetRoute("/DHDeviceModule/activity/CustomRingConfigActivity")
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setEnable(isSupportCutsomRing);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_voice_reply, baseSettingPresenter);
    }

    public void setupMoreSetting() {
        BaseSettingPresenter baseSettingPresenter = new MoreSettingSection<>(this, mPresenter.getChannel());
        // Like the volume, smart locate and cruise items, it asks for the top divider before being
        // attached.
        baseSettingPresenter.showTopDivider();
        addItem(R.id.viewstub_device_more_setting, baseSettingPresenter);
    }

    public void setupDeviceShare() {
        BaseSettingPresenter baseSettingPresenter = new DeviceShareSection<>(this, mPresenter.getChannel());
        addItem(R.id.viewstub_device_share, baseSettingPresenter);
    }

    public void setupVoiceInteraction() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // This section receives the cached device, while the other sections receive the channel.
        BaseSettingPresenter baseSettingPresenter = new VoiceInteractionSettingPresenter<>(this, device);
        addItem(R.id.viewstub_voice_interaction, baseSettingPresenter);
    }

    public void setupLocalVideoPlan() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Enabled when any of the three local storage abilities is present and the seniorConfigure
        // right is held. For example, LocalRecord alone with the right gives true.
        boolean isEnable = (mPresenter.getChannel().hasAbilityInDevice("LocalStorageEnable")
                || mPresenter.getChannel().hasAbilityInDevice("LocalRecord")
                || mPresenter.getChannel().hasAbilityInDevice("ChnLocalStorage"))
                && DeviceHelper.hasFunctionRight(mPresenter.getChannel(), DHDevice.Function.seniorConfigure.name());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.local_storage_rule))
                .setTargetRoute("/DHDeviceModule/activity/LocalStorageActivity")
                .setEnable(isEnable)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setIcon(R.drawable.dsetting_icon_cloud_localstoragesetting)
                .setHint(getString(R.string.local_storage_rule_hint));
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_local_video_plan, baseSettingPresenter);
    }

    public void setupLocalStorage() {
        // Besides the channel, the section receives the progress bar view found in the root
        // layout.
        View progressBar = rootView.findViewById(R.id.include_storage_progressbar);
        LocalStorageSection localStorageSection = new LocalStorageSection<>(this, mPresenter.getChannel(), progressBar);
        addItem(R.id.viewstub_local_storage, localStorageSection);
    }

    public void setupGatewayMode() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getChannel().getDeviceId());
        // Needs the SceneMode ability on the cached device and an owned channel, and passes the
        // device, not the channel, to the sub-page.
        boolean isEnable = device.hasAbility("SceneMode") && !mPresenter.getChannel().isShared();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SCENE_MODE_SETTING");
        SettingItemBuilder settingBuilder = new SettingItemBuilder()
                .setTitle(getString(R.string.hub_mode))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setEnable(isEnable)
                .setItemVisible(!DeviceUtils.isUnavailable(device, mPresenter.getChannel()))
                .setBundle(bundle)
                .setIcon(R.drawable.dsetting_icon_alarm_smartdetection);
        BaseSettingPresenter baseSettingPresenter = new SimpleSettingSection<>(this, settingBuilder);
        addItem(R.id.viewstub_gateway_mode_setting, baseSettingPresenter);
    }

    public void setupAddShortcut() {
        // The shortcut section is added near the end of the sequence, just before the
        // more-settings section.
        BaseSettingPresenter baseSettingPresenter = new AddShortcutSection<>(this, mPresenter.getChannel());
        addItem(R.id.viewstub_add_shortcut, baseSettingPresenter);
    }

    @Override
    protected List<Integer> getShortcutItems() {
        // Returns string resource ids in display order. The list is empty when offline or when no
        // channel is restored, and past that guard it always contains the all-recordings entry.
        List<Integer> menus = new ArrayList<>();
        if (!isOnline() || mPresenter.getChannel() == null) {
            return menus;
        }

        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(mPresenter.getDeviceId());
        // Each branch adds at most one cloud entry and uses the same four conditions: CloudStorage
        // ability, OEM cloud support, cloud enabled for the user, and an owned channel. Only the
        // label differs. The protect VasType gets the protect label, and other VasTypes, a null
        // VasRights or a null VasType get the plain cloud storage label.
        if (mPresenter.getChannel().getVasRights() != null && mPresenter.getChannel().getVasRights().getSupportVasType() != null) {
            if (mPresenter.getChannel().getVasRights().getSupportVasType().equals(VasRight.VasType.imouProtect.name())) {
                if (mPresenter.getChannel().hasAbilityInDevice("CloudStorage") && OemConfigManager.getInstance().isCloudStorageSupported()
                        && ProviderLocator.getUserProvider().isCloudEnabled()
                        && !mPresenter.getChannel().isShared()) {
                    menus.add(R.string.common_me_imou_protect);
                }
            } else {
                if (mPresenter.getChannel().hasAbilityInDevice("CloudStorage") && OemConfigManager.getInstance().isCloudStorageSupported()
                        && ProviderLocator.getUserProvider().isCloudEnabled()
                        && !mPresenter.getChannel().isShared()) {
                    menus.add(R.string.device_setting_cloud_storage);
                }
            }
        } else {
            if (mPresenter.getChannel().hasAbilityInDevice("CloudStorage") && OemConfigManager.getInstance().isCloudStorageSupported()
                    && ProviderLocator.getUserProvider().isCloudEnabled()
                    && !mPresenter.getChannel().isShared()) {
                menus.add(R.string.device_setting_cloud_storage);
            }
        }

        // The AI detection shortcut needs the TimingGraphics ability, OEM AI support and an owned
        // channel, and does not depend on the VasType.
        if (mPresenter.getChannel().hasAbilityInDevice("TimingGraphics") && OemConfigManager.getInstance().isAiDetectionSupported() && !mPresenter.getChannel().isShared()) {
            menus.add(R.string.device_setting_ai_detection);
        }
        menus.add(R.string.all_recordings);
        // Accessories get neither the share nor the property entry. For example, an owned camera
        // ends with all recordings, device share and property, plus any cloud or AI entries before
        // them.
        if (!DeviceUtils.isAccessory(device))
            menus.add(mPresenter.getChannel().isShared() ? R.string.shared_device : R.string.mobile_common_device_share);
        if (!DeviceUtils.isAccessory(device)) {
            menus.add(R.string.mobile_common_property);
        }
        return menus;
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Only the camera close-state action is registered, and onBroadcastReceived compares
        // against the same literal, so the two must change together.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return filter;
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        // Broadcasts are ignored while offline, which matches initDeleteLayout building no
        // sections in that state.
        if (!isOnline())
            return;
        String action = intent.getAction();
        if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(action)) { // 摄像头保护
            // Without extras there is no close state to read, so nothing is updated.
            if (intent.getExtras() == null) {
                return;
            }
            String deviceId = intent.getStringExtra("sncode");
            // A missing channel_index gives -1, and channel_id then becomes the string "-1". A
            // missing CAMERA_CLOSE_STATE is read as false. The bundle reuses the device and
            // channel id keys that the setting items use.
            int channelIndex = intent.getIntExtra("channel_index", -1);
            Bundle bundle = new Bundle();
            bundle.putString("channel_id", String.valueOf(channelIndex));
            bundle.putString("device_id", deviceId);
            bundle.putBoolean("DEVICE_SETTING_RESPONSE_DATA", intent.getExtras().getBoolean("CAMERA_CLOSE_STATE"));

            // The section is found by the stub id that setupCameraCover used. The null check
            // covers the case where no section is registered for that stub.
            BaseSettingPresenter cameraCover = getItemInfo(R.id.viewstub_camera_cover);
            if (cameraCover != null) {
                cameraCover.updateData(bundle);
            }
        }
    }


    @Override
    protected void createPresenter() {
        // The presenter restores its channel from the fragment arguments. If that fails, the
        // hosting activity is finished, because the setup methods reached from initDeleteLayout
        // depend on a restored channel. The null check on getActivity covers a fragment that is
        // not attached.
        mPresenter = (T) new DeviceChannelPresenter<>(this);
        if (!mPresenter.restoreState(getArguments())) {
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageOpened(CloudStorageChangeEvent cloudStorageChangeEvent) {
        // ThreadMode.MAIN delivers the event on the main thread. Every cloud storage change is
        // handled the same way: it is logged and the presenter refreshes the channel.
        LogUtils.debug("225650", "CloudStorageChangeEvent...." + cloudStorageChangeEvent);
        mPresenter.refreshChannel();
    }


    @Override
    public void onClick(View v) {
        // Only the tip icon is handled here, and updateSstintTip registers this fragment as that
        // icon's listener only while the device is online.
        if(v.getId()==R.id.sstint_tip_iv){

            // The popup covers the whole screen, takes focus and ignores touches outside its
            // content, so the done button, and the back key that a focusable window receives, are
            // the ways to close it. The same instance is shown again on later taps.
            if(sstintTipWindow==null){
                View layout= LayoutInflater.from(getContext()).inflate(R.layout.popwindow_by_sstint_layout, null);
                layout.findViewById(R.id.sstint_done_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sstintTipWindow.dismiss();
                    }
                });
                sstintTipWindow=new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                sstintTipWindow.setFocusable(true);
                sstintTipWindow.setOutsideTouchable(false);
            }
            // Anchored to the activity's decor view at the bottom with zero offsets. Because the
            // window matches the parent in both directions, it fills the screen.
            sstintTipWindow.showAtLocation(getActivity().getWindow().getDecorView(),Gravity.BOTTOM,0,0);
        }
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed before the reference is dropped, so a window that is still
        // showing does not stay attached once the fragment is gone.
        super.onDestroy();
        if(sstintTipWindow!=null){
            sstintTipWindow.dismiss();
            sstintTipWindow=null;
        }
    }

    @Override
    public void openDeviceDetail(DHDevice device) {
        // Callback of the DeviceDetailView contract; DeviceHelper navigates to the device detail
        // screen from the hosting activity.
        DeviceHelper.gotoDeviceDetail(getActivity(), device);
    }

    @Override
    public void onResume() {
        super.onResume();
        // the first resume only shows the page; later ones notify the presenter
        if (firstResume) {
            firstResume = false;
        } else {
            // Reached when the page comes back to the foreground, for example after returning from
            // a screen that one of the setting items opened. The null check guards against a
            // presenter that was never created.
            if (mPresenter != null) {
                mPresenter.exitDormant();
            }
        }
    }
}
