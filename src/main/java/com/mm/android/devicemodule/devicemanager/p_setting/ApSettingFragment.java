/*
 * Builds the settings page for a single accessory (a DHAp) that belongs to a device.
 * createPresenter makes the presenter and restores the accessory from the fragment arguments. Once
 * the view is active and an accessory is loaded, initDeleteLayout binds the info and status
 * headers and then adds each setting row into its own view stub. Each add method checks the
 * accessory's type, IO type, abilities and share state, and the admin flag, and returns early when
 * its row does not apply. The delete button's visibility comes from the share status and the
 * device's online state; it opens a remove or delete confirmation that calls presenter.removeAp or
 * presenter.deleteAp.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.BaseDeviceInfoBinding;
import com.mm.android.devicemodule.binding.DeviceStatusBinding;
import com.mm.android.devicemodule.presenter.ApSettingPresenterImpl;
import com.mm.android.devicemodule.devicemanager.constract.DeviceInfoView2;
import com.mm.android.devicemodule.devicemanager.constract.ApSettingView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.AddShortcutSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceDetailPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceElectricItemController;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceShareSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceStatusInfoController;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DoorDetectorItem;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.LidDetectorItem;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SignalStrengthItem;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SimpleSettingSection;
import com.mm.android.mobilecommon.dialog.DeviceRemoveBottomMenuDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;

import java.util.ArrayList;
import java.util.List;

public class ApSettingFragment<T extends DeviceInfoView2> extends BaseSettingFragment<T> implements ApSettingView {

    public ApSettingFragment() {
        super();
    }


    @Override
    public void createPresenter() {
        // The cast to T is unchecked. If restoreState cannot rebuild the accessory from the
        // arguments, the host activity is finished so the page never shows without one; with no
        // activity attached, nothing else happens.
        presenter = (T) new ApSettingPresenterImpl<>(this);
        if (!presenter.restoreState(getArguments())) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }


    @Override
    protected void initDeleteButton(View view) {
        // With no accessory the button keeps its layout defaults and gets no click listener.
        if (presenter.getAp() == null) {
            return;
        }
        // An accessory shared to this user gets the "remove" label and is enabled, but admins get
        // it hidden. INVISIBLE keeps the button's space in the layout, unlike GONE. Any share
        // status other than share, auth or shareAndAuth leaves visibility unchanged.
        if (DHAp.ShareStatus.share.name().equalsIgnoreCase(presenter.getAp().getShareStatus())) {
            ((TextView) view).setText(R.string.device_manager_remove);
            ScreenUtils.setEnabled(true, view);
            if (DeviceHelper.isAdmin()) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else if(DHAp.ShareStatus.auth.name().equalsIgnoreCase(presenter.getAp().getShareStatus())
                || DHAp.ShareStatus.shareAndAuth.name().equalsIgnoreCase(presenter.getAp().getShareStatus())) {
            view.setVisibility(View.INVISIBLE);
        }
        // 离线隐藏删除按钮
        if (presenter.getAp().getDhDevice() != null) {
            if ("offline".equalsIgnoreCase(presenter.getAp().getDhDevice().getStatus())) {
                view.setVisibility(View.INVISIBLE);
            } else if (!DHAp.ShareStatus.share.name().equalsIgnoreCase(presenter.getAp().getShareStatus())) {
                if (DeviceHelper.isSupportedDevice(presenter.getAp().getDhDevice())) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The listener is attached even when the button was hidden above. It branches on
        // isShared() rather than on the share-status string used for visibility.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getAp().isShared()) {
                    showRemoveDialog();
                } else {
                    showDeleteDialog();
                }
            }
        });

    }

    /**
     * Shows a one-entry bottom menu confirming removal of a shared accessory. leftBtn (-1), the
     * background drawable and the red text style are passed through unchanged to
     * DeviceHelper.showBottomMenuDialog.
     */
    private void showRemoveDialog() {
        int title = R.string.device_manager_is_remove_device;
        int content = R.string.device_manager_remove_device_no_use;
        int leftBtn = -1;
        int center_all_beijing = R.drawable.device_manager_grey_line_btn;
        int theme = R.style.TextAppearance_17sp_lc_red;


        ArrayList<CommonMenu4Lc> menus = new ArrayList<>();
        CommonMenu4Lc menuItem = new CommonMenu4Lc();
        menuItem.setStringId(R.string.device_manager_remove_device);
        menuItem.setTextAppearance(theme);
        menuItem.setDrawId(center_all_beijing);
        menus.add(menuItem);

        DeviceRemoveBottomMenuDialog dialog = new DeviceRemoveBottomMenuDialog();
        dialog.setOnMenuClickListener(new DeviceRemoveBottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(CommonMenu4Lc item) {
                // The chosen entry is identified by its string resource id, so only the remove
                // entry triggers presenter.removeAp; any other entry is ignored.
                if (item.getStringId() == R.string.device_manager_remove_device) {
                    presenter.removeAp();
                }
            }
        });

        DeviceHelper.showBottomMenuDialog(title, getString(content), leftBtn, menus, dialog, getActivity());
    }

    /**
     * Has the same shape as showRemoveDialog, but the menu entry and its id check use the delete
     * string, and a match calls presenter.deleteAp for an accessory this user does not merely
     * share.
     */
    private void showDeleteDialog() {
        int title = R.string.device_manager_is_delete_device;
        int content = R.string.device_manager_delete_device_no_use;
        int leftBtn = -1;
        int center_all_beijing = R.drawable.device_manager_grey_line_btn;
        int theme = R.style.TextAppearance_17sp_lc_red;


        ArrayList<CommonMenu4Lc> menus = new ArrayList<>();
        CommonMenu4Lc menuItem = new CommonMenu4Lc();
        menuItem.setStringId(R.string.device_manager_delete_device);
        menuItem.setTextAppearance(theme);
        menuItem.setDrawId(center_all_beijing);
        menus.add(menuItem);
        DeviceRemoveBottomMenuDialog dialog = new DeviceRemoveBottomMenuDialog();
        dialog.setOnMenuClickListener(new DeviceRemoveBottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(CommonMenu4Lc item) {
                if (item.getStringId() == R.string.device_manager_delete_device) {
                    presenter.deleteAp();
                }
            }
        });

        DeviceHelper.showBottomMenuDialog(title, getString(content), leftBtn, menus, dialog, getActivity());
    }

    /**
     * Accessories have no ownership transfer, so the button is always removed from layout flow
     * with GONE.
     */
    @Override
    protected void initTransferButton(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Returns null, meaning this page supplies no shortcut item list of its own.
     */
    @Override
    protected List<Integer> getShortcutItems() {
        return null;
    }

    /**
     * Every add method below calls presenter.getAp() without a null check, so this guard must stay
     * first. Each row targets a distinct stub id, so a row that returns early just leaves its stub
     * uninflated.
     */
    @Override
    protected void initDeleteLayout() {
        if (!isActive() || presenter.getAp() == null) {
            return;
        }
        bindDeviceInfo();
        bindDeviceStatusInfo();

        addProtectionSettingItem();
        addSignalStrengthItem();
        addLidDetectorItem();
        addDoorDetectorItem();
        addElectricItem();
        addApProtectionStatusItem();
        addKeysManageItem();
        addUnlockRecordItem();
        addSnapKeyItem();
        addShareItem();
        addLinkageSirenItem();
        addLinkCameraItem();
        addShortcutItem();

    }

    /**
     * Builds the shortcut section with no type check of its own; any filtering happens inside the
     * section or in addItem.
     */
    public void addShortcutItem() {
        DHAp ap = presenter.getAp();
        AddShortcutSection section = new AddShortcutSection<>(this, ap);
        addItem(R.id.viewstub_add_shortcut, section);
    }

    /**
     * Builds the battery/electric row for every accessory; whether it shows is left to the
     * controller and addItem.
     */
    public void addElectricItem() {
        DeviceElectricItemController electric = new DeviceElectricItemController<>(this, presenter.getAp());
        addItem(R.id.viewstub_electric, electric);
    }

    public void addShareItem() {
        DHAp ap = presenter.getAp();
        DeviceShareSection section = new DeviceShareSection<>(this, ap);
        addItem(R.id.viewstub_device_share, section);
    }

    /**
     * The local variable named presenter shadows the field, so this.presenter is used to fetch the
     * accessory. If the include yields no binding, the info header is silently left unbound.
     */
    public void bindDeviceInfo() {
        DeviceDetailPresenter presenter = new DeviceDetailPresenter(getActivity(), this.presenter.getAp());
        BaseDeviceInfoBinding binding = (BaseDeviceInfoBinding) DataBindingUtil.bind(rootView.findViewById(R.id.include_device_info));
        if (binding != null) {
            binding.setDeviceSetting(presenter);
        }
    }

    /**
     * Binds the status header to a new controller for the same accessory; a null binding leaves
     * the header unbound.
     */
    public void bindDeviceStatusInfo() {
        DeviceStatusInfoController statusInfoController = new DeviceStatusInfoController(getActivity(), this.presenter.getAp());
        DeviceStatusBinding binding = (DeviceStatusBinding) DataBindingUtil.bind(rootView.findViewById(R.id.include_device_status_info));
        if (binding != null) {
            binding.setStatusController(statusInfoController);
        }
    }

    /**
     * Builds the door-detector row unconditionally; applicability is decided by the item itself.
     */
    public void addDoorDetectorItem() {
        DoorDetectorItem doorDetector = new DoorDetectorItem<>(this, presenter.getAp());
        addItem(R.id.viewstub_door_detector, doorDetector);
    }

    /**
     * This row applies only to the SmartLock type (case-insensitive match on the type name). The
     * whole DHAp goes to the key list screen as a Serializable under DHAP_INFO.
     */
    public void addKeysManageItem() {
        if (!(DHAp.ApType.SmartLock.name()).equalsIgnoreCase(presenter.getAp().getApType())) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("DHAP_INFO", presenter.getAp());
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getAppContext().getString(R.string.device_manager_keys_manager))
                .setTargetRoute("/DHDeviceModule/activity/ApKeyListActivity")
                .setNotOwner(!DeviceUtils.isOwnAp(presenter.getAp()))
                .setExtras(args);

        // The shared flag is set separately from the chained calls but on the same builder, before
        // the section is created.
        builder.setShared(presenter.getAp().isShared());

        SimpleSettingSection section = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_keys_manage, section);
    }

    /**
     * Builds the lid-detector row unconditionally; applicability is decided by the item itself.
     */
    public void addLidDetectorItem() {
        LidDetectorItem lid = new LidDetectorItem<>(this, presenter.getAp());
        addItem(R.id.viewstub_lid_detector, lid);
    }

    /**
     * Despite its name, isAlarmOut is true for any non-AlarmBell accessory whose IO type is "in".
     * For example, a SmokeDetector with ioType "in" gets the row, while an AlarmBell or an "out"
     * accessory returns early.
     */
    public void addLinkCameraItem() {
        boolean isAlarmOut = !presenter.getAp().getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name())
                && (DHAp.IoType.in.name()).equalsIgnoreCase(presenter.getAp().getIoType());
        if (!isAlarmOut) {
            return;
        }
        boolean disable = presenter.getAp().isShared();
        Bundle args = new Bundle();
        // The linkage list receives only the device and accessory id strings, not the serialized
        // DHAp.
        args.putString("device_id", presenter.getAp().getDeviceId());
        args.putString("ap_id", presenter.getAp().getApId());

        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.link_camera))
                .setShared(disable)
                .setTargetRoute("/DHDeviceModule/activity/LinkageListActivity")
                .setNotOwner(!DeviceUtils.isOwnAp(presenter.getAp()))
                .setExtras(args)
                .setIconRes(R.drawable.dsetting_icon_ds_linkcamera);

        SimpleSettingSection section = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_link_camera, section);
    }

    /**
     * The period/mode row is skipped if any one condition holds: the NoAccessories or OnlyArmed
     * abilities, one of six listed types, an IO type other than "in", a device with the SceneMode
     * ability, or a device DeviceHelper reports as supported. Only input accessories that pass all
     * of these reach the builder below.
     */
    public void addProtectionSettingItem() {
        if (presenter.getAp().hasAbility("NoAccessories")
                || presenter.getAp().hasAbility("OnlyArmed")
                || DHAp.ApType.SmartLock.name().equalsIgnoreCase(presenter.getAp().getApType())   //智能门锁
                || DHAp.ApType.AlarmBell.name().equalsIgnoreCase(presenter.getAp().getApType())   //蜂鸣器
                || DHAp.ApType.WaterDetector.name().equalsIgnoreCase(presenter.getAp().getApType())   //水浸
                || DHAp.ApType.SmokeDetector.name().equalsIgnoreCase(presenter.getAp().getApType())    //烟感
                || DHAp.ApType.UrgencyButton.name().equalsIgnoreCase(presenter.getAp().getApType())    //紧急按钮
                || DHAp.ApType.GasSensor.name().equalsIgnoreCase(presenter.getAp().getApType())    //气感

                || !DHAp.IoType.in.name().equalsIgnoreCase(presenter.getAp().getIoType())
                || (presenter.getAp().getDhDevice() != null
                && presenter.getAp().getDhDevice().hasAbility("SceneMode"))

                || (presenter.getAp().getDhDevice() != null
                && DeviceHelper.isSupportedDevice(presenter.getAp().getDhDevice()))) {
            return;
        }


        Bundle args = new Bundle();
        args.putString("device_id", presenter.getAp().getDeviceId());
        args.putString("ap_id", presenter.getAp().getApId());
        // A shared accessory opens the period list with IS_DISABLE_PERIOD_SETTING true, rather
        // than hiding the row.
        args.putBoolean("IS_DISABLE_PERIOD_SETTING", presenter.getAp().isShared());
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.mode))
                .setTargetRoute("/DHDeviceModule/activity/ApPeriodListActivity")
                .setExtras(args)
                .setNotOwner(!DeviceUtils.isOwnAp(presenter.getAp()))
                .setIconRes(R.drawable.dsetting_icon_alarm_proectsetting);

        SimpleSettingSection section = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_protection_setting, section);
    }

    public void addApProtectionStatusItem() {

        // This row needs SceneMode on the parent device and admin rights. Unlike
        // addProtectionSettingItem, it requires SceneMode instead of excluding it. AlarmBell and
        // RemoteControl accessories, and non-input ones, are excluded.
        boolean isShowProtectionStatus = !presenter.getAp().getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name())
                && !presenter.getAp().getApType().equalsIgnoreCase(DHAp.ApType.RemoteControl.name())
                && DHAp.IoType.in.name().equalsIgnoreCase(presenter.getAp().getIoType())
                && presenter.getAp().getDhDevice() != null
                && presenter.getAp().getDhDevice().hasAbility("SceneMode")
                && DeviceHelper.isAdmin();

        if (!isShowProtectionStatus) {
            return;
        }
        String content = "";
        // OnlyArmed always shows the armed label. Otherwise only an apEnable of "off" shows
        // defend-off; any other value, including null, shows defend-on. For example, apEnable
        // "OFF" gives defend-off and "on" gives defend-on.
        if (presenter.getAp().hasAbility("OnlyArmed")) {
            content = getString(R.string.mobile_common_armed);
        } else {
            content = DHAp.ApEnable.off.name().equalsIgnoreCase(presenter.getAp().getApEnable())
                    ? getString(R.string.device_list_ap_child_defend_off)
                    : getString(R.string.device_list_ap_child_defend_on);
        }
        // No target route is set, so this row only displays the status text.
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.status))
                .setNotOwner(!DeviceUtils.isOwnAp(presenter.getAp()))
                .setContent(content)
                .setIconRes(R.drawable.dsetting_icon_ds_fanghuzhuangt);
        SimpleSettingSection section = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_ap_protection_status, section);
    }


    public void addLinkageSirenItem() {
        // The row needs both the LinkageSiren ability and IO type "in"; either missing returns
        // early.
        boolean isAlarmOut = presenter.getAp().hasAbility("LinkageSiren")
                && (DHAp.IoType.in.name()).equalsIgnoreCase(presenter.getAp().getIoType());
        if (!isAlarmOut) {
            return;
        }
        boolean disable = presenter.getAp().isShared();
        Bundle args = new Bundle();
        args.putSerializable("DHAP_INFO", presenter.getAp());
        // CommonSubPageActivity is generic, so the sub-page type string selects the siren linkage
        // page; the serialized accessory travels with it.
        args.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_LINKAGE_SCOUT_SIREN");

        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.link_siren))
                .setShared(disable)
                .setNotOwner(!DeviceUtils.isOwnAp(presenter.getAp()))
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity")
                .setExtras(args)
                .setIconRes(R.drawable.dsetting_icon_ds_liandongjinhao);

        SimpleSettingSection section = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_linkage_scout_siren, section);
    }


    /**
     * Builds the signal-strength row unconditionally; applicability is decided by the item itself.
     */
    public void addSignalStrengthItem() {
        SignalStrengthItem signalStrength = new SignalStrengthItem<>(this, presenter.getAp());
        addItem(R.id.viewstub_signal_strength, signalStrength);
    }

    /**
     * Applies only to SmartLock accessories. It mirrors addKeysManageItem but routes to the snap
     * key list.
     */
    public void addSnapKeyItem() {
        if (!(DHAp.ApType.SmartLock.name()).equalsIgnoreCase(presenter.getAp().getApType())) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("DHAP_INFO", presenter.getAp());
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getAppContext().getString(R.string.device_manager_snap_key))
                .setTargetRoute("/DHDeviceModule/activity/ApSnapKeyListActivity")
                .setNotOwner(!DeviceUtils.isOwnAp(presenter.getAp()))
                .setExtras(args);

        builder.setShared(presenter.getAp().isShared());

        SimpleSettingSection section = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_snap_key, section);
    }

    public void addUnlockRecordItem() {
        // The row appears only for a SmartLock when the user is not an admin. For example, an
        // admin viewing a SmartLock, or anyone viewing a different type, returns here. No shared
        // flag is set on this builder.
        if (!(DHAp.ApType.SmartLock.name().equalsIgnoreCase(presenter.getAp().getApType())
                && !DeviceHelper.isAdmin())) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("DHAP_INFO", presenter.getAp());
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getAppContext().getString(R.string.device_manager_unlock_record))
                .setTargetRoute("/DHDeviceModule/activity/ApUnLockRecordActivity")
                .setNotOwner(!DeviceUtils.isOwnAp(presenter.getAp()))
                .setExtras(args);

        SimpleSettingSection section = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_unlock_record, section);
    }

}
