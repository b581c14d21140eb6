/*
 * Drives the detail screen of one Bluetooth lock, found by the MAC address in the launching intent
 * and loaded from the lock provider. initContentView builds every settings row from the current
 * lockBean: shared locks hide most rows, and several rows also need a capability bit. Row clicks
 * open sub-pages, and three of them first pass through a manager-password dialog whose target is
 * remembered in operationType. Connection results arrive through onNotify and bus events through
 * onMessageEvent; both can reload lockBean and rebuild the rows. loadIntentData must run before
 * any setup method, because those methods dereference lockBean and presenter.
 */
package com.mm.android.blelockmodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.BleLockDetailView;
import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.impl.BleLockDetailPresenter;
import com.mm.android.blelockmodule.lockcontrol.BleLockDeviceCleaner;
import com.mm.android.blelockmodule.lockcontrol.ble.BleNotifyListener;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.blelockmodule.p_alarmrecord.BleLockAlarmRecordActivity;
import com.mm.android.blelockmodule.p_autoClose.AutoCloseActivity;
import com.mm.android.blelockmodule.p_blekeylist.BleKeyListActivity;
import com.mm.android.blelockmodule.p_callRecord.BleLockCallRecordActivity;
import com.mm.android.blelockmodule.p_combinedOpenDoor.CombinedOpenDoorActivity;
import com.mm.android.blelockmodule.p_dialogActivity.QuitBlePowerDialogActivity;
import com.mm.android.blelockmodule.p_infraredFace.InfraredFaceActivity;
import com.mm.android.blelockmodule.p_passwordReset.LockManagerPasswordResetActivity;
import com.mm.android.blelockmodule.p_summerTime.SummerTimeSettingActivity;
import com.mm.android.blelockmodule.p_unlockRecord.BleUnlockRecordActivity;
import com.mm.android.blelockmodule.p_useRecord.BleLockUseRecordActivity;
import com.mm.android.blelockmodule.p_volume.VolumeActivity;
import com.mm.android.blelockmodule.p_workmodel.BleLockWorkModelActivity;
import com.mm.android.blelockmodule.utils.AnimationUtils;
import com.mm.android.blelockmodule.view.widget.BleManagerCipherInputDialog;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.DeviceNameEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import router.core.api.facade.launcher.Router;

import java.util.ArrayList;

//蓝牙锁设备主页面
public class BleLockDetailActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements CommonTitle.OnTitleClickListener, View.OnClickListener, BleLockDetailView, BleManagerCipherInputDialog.OnCipherInputListener, BleNotifyListener {
    /**
     * Log tag passed to LogUtils.logWithTag for the version and bus-event messages.
     */
    private static final String logTag = BleLockDetailActivity.class.getSimpleName();
    /**
     * MAC read from the "DEVICE_MAC" extra; it is the key used to fetch lockBean from the lock
     * provider.
     */
    private String deviceMac;
    /**
     * Current lock record. It is re-fetched by MAC in onNotify on success, in onResume and in
     * onNewIntent, and each setup method reads it when it runs.
     */
    private LockBean lockBean;

    /**
     * Created once in loadIntentData with the bean and comeFrom of that moment; queries and
     * deletes go through it, and its results come back through the view callbacks below.
     */
    private BleLockDetailPresenter presenter;
    /**
     * Created lazily on the first password prompt and reused for every later prompt, whichever
     * operationType is pending.
     */
    private BleManagerCipherInputDialog cipherInputDialog;
    /**
     * Built by whichever of showRemoveAfterResetTip or showRemoveConfirmDialog runs first; after
     * that, both methods show this same instance.
     */
    private LCAlertDialog alertDialog;
    /**
     * Container of the settings rows; it is slid back to offset 0 when isLayoutShown is false.
     */
    private LinearLayout settingsLayout;
    /**
     * Assigned only in setupSharedItem, so setDeviceName, showLoading2 and hideLoading2 need that
     * method to have run first.
     */
    private CommonItem sharedItem;
    //页面是否活跃
    private boolean pageActive = true;
    private boolean refreshPending = false;
    //是否有错误信息待处理
    private boolean hasPendingError = false;
    //待处理的错误类型
    private int pendingErrorType = 0;

    //校验操作类型：0 管理员密码，1 钥匙列表，2 工作模式
    private int operationType = 0;
    //跳转来源，默认0
    private int comeFrom = 0;
    //设置条目布局是否已展示
    private boolean isLayoutShown = true;

    //显示管理员密码验证弹窗
    private void showPasswordDialog() {
        // The dialog is made non-cancelable, so it closes only through dismiss(), either on a
        // successful verification or from cancel().
        if (cipherInputDialog == null) {
            cipherInputDialog = new BleManagerCipherInputDialog(this, R.string.ble_lock_detail_manager_password_title, R.string.ble_lock_detail_manager_password_content);
            cipherInputDialog.setCancelable(false);
        }
        cipherInputDialog.show(getSupportFragmentManager(), cipherInputDialog.getClass().getName());
    }

    //解绑设备并结束当前页面
    private void unbindAndFinish() {
        // Releases this lock's BLE state with this activity as the listener. The platform unbind
        // is done only when the page was opened with DEVICE_COME_FROM equal to 1; the default is
        // 0.
        BleLockDeviceCleaner.release(this, lockBean.getDeviceMac(), this);
        if (comeFrom == 1) {
            BleDeviceUtils.unbindDevice(this, lockBean.getDeviceMac());
        }
        finish();
    }

    //显示底部弹出菜单
    private void showBottomMenu(int title, int message, boolean menuLeft, ArrayList<CommonMenu4Lc> menuList, BottomMenuDialog bottomMenuDialog) {
        // A Cancel entry is appended after the caller's items, so it is always the last button in
        // the menu.
        CommonMenu4Lc menuCancel = new CommonMenu4Lc();
        menuCancel.setStringId(R.string.common_cancel);
        menuCancel.setTextSize(ScreenUtils.dipToPx(this, 16.0F));
        menuCancel.setColorId(R.color.c40);
        menuCancel.setDrawId(R.drawable.ble_device_manager_grey_line_btn);
        menuCancel.setMargins(0,ScreenUtils.dipToPx(this, 10.0F),0,0);
        menuList.add(menuCancel);
        Bundle mBundle = new Bundle();
        // -1 means "no title" or "no message"; that key is then left out of the bundle.
        if (title != -1) {
            mBundle.putInt("TITLE", title);
        }
        if (message != -1) {
            mBundle.putInt("MESSAGE", message);
            // The left alignment only matters when a message is present; otherwise the gravity key
            // is never written.
            if (menuLeft) {
                mBundle.putInt("MESSAGE_GRAVITY", Gravity.LEFT);
            }
        }
        // These bundle keys are the arguments BottomMenuDialog reads to build its title, message
        // and button list.
        mBundle.putParcelableArrayList("BUTTON_KEY_LIST", menuList);
        bottomMenuDialog.setArguments(mBundle);
        // Tapping outside the menu closes it; the Cancel button added above does the same.
        bottomMenuDialog.setOutsideCancelable(true);
        bottomMenuDialog.show(getSupportFragmentManager(), bottomMenuDialog.getClass().getSimpleName());
    }

    //显示删除设备菜单
    private void showDeleteDeviceMenu() {
        int title;
        // deleteTip never changes, so the menuLeft argument passed at the end of this method is
        // always false.
        int deleteTip = R.string.device_manager_delete_device_no_use;
        title = R.string.device_manager_remove_device_title;
        ArrayList<CommonMenu4Lc> menuList = new ArrayList<>();
        CommonMenu4Lc menuDelete = new CommonMenu4Lc();
        // Shared locks get the "remove" label and owned locks get "delete"; the click handler
        // below accepts either id.
        menuDelete.setStringId(lockBean.isShared() ? R.string.device_manager_remove_device : R.string.device_manager_delete_device);
        menuDelete.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
        menuDelete.setDrawId(R.drawable.ble_device_manager_grey_line_btn);
        menuList.add(menuDelete);
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onItemClick(CommonMenu4Lc menuItem) {
                // The click is matched by string resource id. Only the delete or remove entry
                // calls deleteDevice, so Cancel does nothing here.
                if ((menuItem.getStringId() == R.string.device_manager_delete_device) || (menuItem.getStringId() == R.string.device_manager_remove_device)) {
                    presenter.deleteDevice();
                }
            }
        });
        // Example: deleteTip equals device_manager_delete_device_no_use, so the comparison gives
        // false and the message stays centred.
        showBottomMenu(title, deleteTip, deleteTip != R.string.device_manager_delete_device_no_use, menuList, bottomMenuDialog);
    }

    //显示移除设备菜单
    private void showRemoveDeviceMenu() {
        // Used when presenter.isRemoveOnly() is true. Unlike the delete menu, it always offers
        // only the "remove" action.
        int title = R.string.device_manager_remove_device_title;
        int message = R.string.device_manager_remove_device_no_use;
        ArrayList<CommonMenu4Lc> menuList = new ArrayList<>();
        CommonMenu4Lc menuDelete = new CommonMenu4Lc();
        menuDelete.setStringId(R.string.device_manager_remove_device);
        menuDelete.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
        menuDelete.setDrawId(R.drawable.ble_device_manager_grey_line_btn);
        menuList.add(menuDelete);
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onItemClick(CommonMenu4Lc menuItem) {
                // Only the remove entry calls deleteDevice; Cancel falls through.
                if (menuItem.getStringId() == R.string.device_manager_remove_device) {
                    presenter.deleteDevice();
                }
            }
        });
        showBottomMenu(title, message, false, menuList, bottomMenuDialog);
    }

    //绑定帮助提示事件
    private void bindHelpTip() {
        findViewById(R.id.read_me_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help URL is fetched from the URL provider on every tap rather than once at
                // setup.
                String helpUrl = ProviderLocator.urlProvider().getBleHelpUrl();
                LogUtils.log("initBleDeviceHelp - helpUrl: " + helpUrl);
                // Opens the common web view with the localized help title and that URL.
                startActivity(CommonWebViewActivity.newIntent(getActivityContext(), getString(R.string.ble_lock_main_help), helpUrl));
            }
        });
    }

    @Override
    public void setDeviceName(String name) {
        // View callback from the presenter; it shows text in the share row's value area.
        sharedItem.setName(name);
    }

    @Override
    public void hideLoading2() {
        // Ends the loading indicator that showLoading2 started on the share row.
        sharedItem.setLoadingVisible(false);
    }

    @Override
    public void onNotify(String mac, int result, int type) {
        // Ignores results that arrive while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // The listener can receive results for any MAC; only this page's lock is handled.
        if (!lockBean.getDeviceMac().equals(mac)) {
            return;
        }
        // Result 0 means connected. The state is set to 2, the bean is reloaded so the rows match
        // the lock's new data, and the whole page is rebuilt.
        if (result == 0) {
            ProviderLocator.lockProvider().setConnectState(mac, 2);
            LogUtils.logWithTag("connectDeviceResultListener", mac + "蓝牙连接成功");
            lockBean = ProviderLocator.lockProvider().getLockBean(lockBean.getDeviceMac());
            initContentView();
        } else {
            LogUtils.logWithTag("connectDeviceResultListener", mac + "蓝牙连接失败");
            // On any failure the connection banner and version row are refreshed first, so a
            // disconnect shows even when no dialog follows.
            refreshConnectionInfo();
            // The top activity's simple name is compared, so the dialogs below appear only while
            // this page is in front and not under a sub-page.
            String topActivityName = com.blankj.utilcode.util.ActivityUtils.getTopActivity().getClass().getSimpleName();
            // For result 1004 on this page, the connect state is set to 0 and the device is marked
            // reset. Shared locks then get the remove-confirm dialog, owned locks the reset tip.
            if ((result == 1004) && topActivityName.equals("BleLockDetailActivity")) {
                ProviderLocator.lockProvider().setConnectState(mac, 0);
                ProviderLocator.deviceProvider().markDeviceReset(mac);
                if (lockBean.isShared()) {
                    showRemoveConfirmDialog();
                } else {
                    showRemoveAfterResetTip();
                }
            }
            LogUtils.logWithTag("connectDeviceResultListener", mac + "蓝牙连接失败");
        }
    }

    @Override
    public void onDialogConfirm(int confirmType) {
        // Only confirmType 0 triggers unbinding and closing; other values are ignored.
        if (confirmType == 0) {
            unbindAndFinish();
        }
    }

    //打开分享网页
    void openSharedWeb(boolean isShare) {
        // Shared locks open the share-detail URL and owned locks the share URL; both get the
        // bluetooth flag appended.
        String url = isShare ? ProviderLocator.urlProvider().getSharedDetailUrl() : ProviderLocator.urlProvider().getShareUrl();
        url += "&isDeviceBluetooth=true";
        LogUtils.log("gotoBleDevSharedWeb - isShare: " + isShare + " url: " + url);
        // Serial number is passed both as DEVICE_SNCODE and as device_id, with channel index "0"
        // and a title taken from the HTML page.
        Router.getInstance().build("/MineModule/activity/MyCloudWebViewActivity").withString("WEBTITLE", "").withString("url", url).withBoolean("isTitleFollowHTML", true).withBoolean("isDeviceBluetooth", true).withString("DEVICE_SNCODE", lockBean.getDeviceSN()).
                withString("device_id", lockBean.getDeviceSN()).withString("DEVICE_MODEL",lockBean.getDeviceModelName()).withString("CHANNEL_INDEX", "0").navigation(this);
    }

    //设置设备名称条目
    public void setupNameItem() {
        CommonItem deviceNameItem = findViewById(R.id.lock_name_view);
        // The lock's name is the row title; the row opens the name editor for result code 1004.
        deviceNameItem.setTitle(lockBean.getDeviceName());
        deviceNameItem.setSubVisible(true);
        deviceNameItem.setOnClickListener(this);
    }

    //设置组合开门条目
    public void setupCombinedOpenDoorItem() {
        CommonItem combinedOpenDoorItem = findViewById(R.id.lock_combined_open_door_view);
        combinedOpenDoorItem.setTitle(R.string.ble_lock_detail_combined_open_door);
        combinedOpenDoorItem.setSubVisible(true);
        combinedOpenDoorItem.setOnClickListener(this);
        // Shown only for owned locks that have capability index 1.
        if (!lockBean.isShared() && lockBean.hasInquireCap(1)) {
            combinedOpenDoorItem.setVisibility(View.VISIBLE);
        } else {
            combinedOpenDoorItem.setVisibility(View.GONE);
        }
    }

    //设置告警条目
    public void setupAlarmInfoItem() {
        CommonItem alarmInfoItem = findViewById(R.id.lock_alarm_info_view);
        alarmInfoItem.setTitle(R.string.ble_lock_detail_alarm_info);
        alarmInfoItem.setSubVisible(true);
        alarmInfoItem.setOnClickListener(this);
        // The alarm row is hidden for shared locks only; it needs no capability bit.
        if (lockBean.isShared()) {
            alarmInfoItem.setVisibility(View.GONE);
        } else {
            alarmInfoItem.setVisibility(View.VISIBLE);
        }
    }

    //设置红外人脸条目
    public void setupInfraredFaceItem() {
        CommonItem infraredFaceItem = findViewById(R.id.lock_infrared_face_view);
        infraredFaceItem.setTitle(R.string.ble_lock_detail_infrared_face);
        infraredFaceItem.setSubVisible(true);
        infraredFaceItem.setOnClickListener(this);
        // Shown only for owned locks with capability index 0.
        if (!lockBean.isShared() && lockBean.hasInquireCap(0)) {
            infraredFaceItem.setVisibility(View.VISIBLE);
        } else {
            infraredFaceItem.setVisibility(View.GONE);
        }
    }

    //管理员密码验证结果回调
    @Override
    public void onPasswordVerified(int verifyResult) {
        // A result that arrives after the dialog has been dismissed or hidden is dropped without
        // any navigation.
        if (cipherInputDialog != null && cipherInputDialog.isVisible()) {
            // 0 is success. The verify state is set to 1 (onResume sets it back to 0), and the
            // page chosen by operationType opens with the bean attached.
            if (verifyResult == 0) {
                cipherInputDialog.dismiss();
                ProviderLocator.lockProvider().setVerifyState(1);
                if (operationType == 0) {//管理员密码设置修改
                    Intent resetManagerPasswordIntent = new Intent(this, LockManagerPasswordResetActivity.class);
                    resetManagerPasswordIntent.putExtra("intent_lock_bean", lockBean);
                    startActivity(resetManagerPasswordIntent);
                } else if (operationType == 1) {//查看钥匙列表
                    Intent keyListIntent = new Intent(this, BleKeyListActivity.class);
                    keyListIntent.putExtra("intent_lock_bean", lockBean);
                    startActivity(keyListIntent);
                } else if (operationType == 2) {//工作模式
                    Intent workModelIntent = new Intent(this, BleLockWorkModelActivity.class);
                    workModelIntent.putExtra("intent_lock_bean", lockBean);
                    startActivity(workModelIntent);
                }

            } else {
                // Codes 2 and 4 show the same lock message, 3 shows the "another user" message,
                // and 1 or any other nonzero code keeps the generic password error. The dialog
                // stays open.
                int tipId = R.string.ble_lock_detail_manager_password_error;
                switch (verifyResult) {
                    case 1://密码错误
                        tipId = R.string.ble_lock_detail_manager_password_error;
                        break;
                    case 2:
                        tipId = R.string.ble_lock_detail_manager_password_error_lock;
                        break;
                    case 3://其他用户正在登录
                        tipId = R.string.ble_lock_detail_manager_password_error_login;
                        break;
                    case 4:
                        tipId = R.string.ble_lock_detail_manager_password_error_lock;
                        break;
                }
                cipherInputDialog.showError(tipId);
            }
        }
    }

    //设置蓝牙钥匙管理条目
    public void setupSecretKeyItem() {
        CommonItem keyItem = findViewById(R.id.lock_secret_key_view);
        keyItem.setTitle(R.string.ble_lock_detail_secret_key_manager);
        keyItem.setSubVisible(true);
        keyItem.setOnClickListener(this);
        // Key management is for owned locks only and is reached through the password dialog with
        // operationType 1.
        if (lockBean.isShared()) {
            keyItem.setVisibility(View.GONE);
        } else {
            keyItem.setVisibility(View.VISIBLE);
        }
    }

    //设置音量调节条目
    public void setupVolumeItem() {
        CommonItem volumeItem = findViewById(R.id.lock_volume_view);
        volumeItem.setTitle(R.string.device_manager_volume_setting);
        volumeItem.setSubVisible(true);
        volumeItem.setOnClickListener(this);
        // Shown only for owned locks with capability index 2.
        if (!lockBean.isShared() && lockBean.hasInquireCap(2)) {
            volumeItem.setVisibility(View.VISIBLE);
        } else {
            volumeItem.setVisibility(View.GONE);
        }
    }

    //刷新程序版本条目
    @Override
    public void refreshVersionItem() {
        CommonItem versionItem = findViewById(R.id.lock_version_view);
        // Title and value are capped at 8 ems so that a long version string cannot push the title
        // off the row.
        versionItem.getTittle().setMaxEms(8);
        versionItem.setTitle(R.string.device_manager_program_version);
        versionItem.setSubVisible(true);
        // With a known software version, the version is shown and a red dot marks a newer one on
        // owned locks, and upgrade info is queried when connected. Without a version, the version
        // info is queried instead.
        if (lockBean.getLockUpdateInfo() != null && !TextUtils.isEmpty(lockBean.getLockUpdateInfo().getSWVersion())) {
            if (versionItem.getNameTv() != null) {
                versionItem.getNameTv().setMaxEms(8);
            }
            versionItem.setName(lockBean.getLockUpdateInfo().getSWVersion());
            versionItem.setNameRedDot(lockBean.getLockUpdateInfo().isHasNewVersion() && !lockBean.isShared());
            if (presenter.isConnected(lockBean)) {
                presenter.queryUpgradeInfo(lockBean.getDeviceMac());
            }
        } else {
            LogUtils.logWithTag(logTag, "bleTest 无版本号信息，去查询信息！！！！！");
            presenter.queryVersionInfo();
        }

        // The row opens the upgrade page only for an owned, connected lock. Otherwise the arrow,
        // the click and any red dot set above are cleared.
        if (!lockBean.isShared() && presenter.isConnected(lockBean)) {
            versionItem.setSubVisible(true);
            versionItem.setOnClickListener(this);
        } else {
            versionItem.setSubVisible(false);
            versionItem.setOnClickListener(null);
            versionItem.setNameRedDot(false);
        }
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void setContentLayout() {
        // Layout that holds every row id looked up by the setup methods.
        setContentView(R.layout.activity_lock_detail);
    }

    //设置工作模式条目
    public void setupWorkModelItem() {
        // Work mode is for owned locks only and opens through the password dialog with
        // operationType 2.
        CommonItem workModelItem = findViewById(R.id.lock_work_model_view);

        workModelItem.setTitle(R.string.ble_lock_detail_work_model_setting);
        workModelItem.setSubVisible(true);
        workModelItem.setOnClickListener(this);
        if (lockBean.isShared()) {
            workModelItem.setVisibility(View.GONE);
        } else {
            workModelItem.setVisibility(View.VISIBLE);
        }
    }

    //设置管理员密码
    public void setupManagerPasswordItem() {
        CommonItem managerPasswordItem = findViewById(R.id.lock_manager_password_view);
        managerPasswordItem.setTitle(R.string.ble_lock_detail_manager_password_setting);
        managerPasswordItem.setSubVisible(true);
        managerPasswordItem.setOnClickListener(this);
        // The manager password row opens through the password dialog with operationType 0 and is
        // hidden for shared locks.
        if (lockBean.isShared()) {
            managerPasswordItem.setVisibility(View.GONE);
        } else {
            managerPasswordItem.setVisibility(View.VISIBLE);
        }
    }

    //释放蓝牙相关资源
    @Override
    public void releaseBleResources() {
        // Resets all devices, disconnects this lock, stops pending BLE tasks, opens the main
        // activity and then turns off auto-connect for this MAC.
        BleDeviceUtils.resetAllDevices(this);
        ProviderLocator.lockProvider().disconnect(lockBean.getDeviceMac());
        ProviderLocator.bleProvider().stopAllTasks();
        BleDeviceUtils.openMainActivity(this);
        ProviderLocator.lockProvider().setAutoConnect(lockBean.getDeviceMac(), false);

    }

    public void setupAutoCloseItem() {
        CommonItem autoCloseItem = findViewById(R.id.lock_auto_close_view);

        autoCloseItem.setTitle(R.string.ble_lock_detail_auto_close);
        autoCloseItem.setSubVisible(true);
        autoCloseItem.setOnClickListener(this);
        // Shown only for owned locks with capability index 4.
        if (!lockBean.isShared() && lockBean.hasInquireCap(4)) {
            autoCloseItem.setVisibility(View.VISIBLE);
        } else {
            autoCloseItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadIntentData() {
        Intent intent = getIntent();
        deviceMac = intent.getStringExtra("DEVICE_MAC");
        // The provider may have no bean for this MAC; initContentView returns early in that case,
        // before touching any row.
        lockBean = ProviderLocator.lockProvider().getLockBean(deviceMac);
        comeFrom = intent.getIntExtra("DEVICE_COME_FROM", 0);
        // comeFrom is also kept here, where unbindAndFinish reads it.
        presenter = new BleLockDetailPresenter(this, lockBean, comeFrom);
    }

    @Override
    protected void initContentView() {
        // The base setup runs first; the rows below are skipped when no bean was found.
        super.initContentView();

        if (lockBean == null) {
            return;
        }
        settingsLayout = findViewById(R.id.device_settings_layout);
        // refreshConnectionInfo already calls refreshVersionItem, so the version row is set up
        // twice on every rebuild.
        refreshConnectionInfo();
        setupNameItem();
        refreshVersionItem();
        setupSecretKeyItem();
        setupWorkModelItem();
        setupCombinedOpenDoorItem();
        setupAutoCloseItem();
        setupInfraredFaceItem();
        setupVolumeItem();
        setupManagerPasswordItem();
        setupUnlockRecordItem();
        setupCallRecordItem();
        setupOperatingRecordItem();
        setupAlarmInfoItem();
        setupSummerTimeItem();
        // This must run before the presenter's loading or name callbacks, because it assigns
        // sharedItem.
        setupSharedItem();
        setupDeleteButton();
        bindHelpTip();
    }

    public void setupOperatingRecordItem() {
        // The operating-record row is hidden for shared locks.
        CommonItem operatingRecordItem = findViewById(R.id.lock_operating_record_view);
        operatingRecordItem.setTitle(R.string.ble_lock_detail_operating_record);
        operatingRecordItem.setSubVisible(true);
        operatingRecordItem.setOnClickListener(this);
        if (lockBean.isShared()) {
            operatingRecordItem.setVisibility(View.GONE);
        } else {
            operatingRecordItem.setVisibility(View.VISIBLE);
        }
    }


    //蓝牙重置后的通知
    public void showRemoveAfterResetTip() {
        // Nothing is shown if the dialog is already attached. The builder runs only when no dialog
        // exists yet.
        if ((alertDialog == null) || !alertDialog.isAdded()) {
            if (alertDialog == null) {
                LCAlertDialog.Builder alertDialogBuilder = new LCAlertDialog.Builder(this);
                alertDialogBuilder.setTitle(R.string.common_hint).setMessage(R.string.ble_lock_remove_device_after_reset_tip);
                alertDialogBuilder.setPositiveButton(R.string.common_i_know, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog2, int whichButton, boolean isChecked) {
                    }
                });
                alertDialog = alertDialogBuilder.create();
            }
            alertDialog.show(getSupportFragmentManager(), alertDialog.getClass().getName());
        }
    }

    @Override
    public void cancel() {
        // Closes the password dialog, if one was ever created, when a reconnect event arrives or
        // the dialog itself asks to cancel.
        if (cipherInputDialog != null) {
            cipherInputDialog.dismiss();
        }
    }

    //蓝牙移除设备的通知提示
    public void showRemoveConfirmDialog() {
        // The same attach check as the reset tip, so the dialog is never shown twice at once.
        if ((alertDialog == null) || !alertDialog.isAdded()) {
            if (alertDialog == null) {
                LCAlertDialog.Builder alertDialogBuilder = new LCAlertDialog.Builder(this);
                alertDialogBuilder.setTitle(R.string.common_hint).setMessage(R.string.ble_lock_device_remove_tip);
                // The negative button, labelled "remove", deletes the device through the
                // presenter; the positive "confirm" button does nothing.
                alertDialogBuilder.setNegativeButton(R.string.device_manager_remove_device, new LCAlertDialog.AlertButtonListener() {
                    @Override // com.mm.android.mobilecommon.dialog.LCAlertDialog.AlertButtonListener
                    public void onButtonClick(LCAlertDialog dialog2, int whichButton, boolean isChecked) {
                        presenter.deleteDevice();
                    }
                });
                alertDialogBuilder.setPositiveButton(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override // com.mm.android.mobilecommon.dialog.LCAlertDialog.AlertButtonListener
                    public void onButtonClick(LCAlertDialog dialog2, int whichButton, boolean isChecked) {
                    }
                });
                alertDialog = alertDialogBuilder.create();
            }
            alertDialog.show(getSupportFragmentManager(), alertDialog.getClass().getName());
        }
    }

    //蓝牙通话记录
    public void setupCallRecordItem() {
        CommonItem callRecordItem = findViewById(R.id.lock_call_record_view);
        callRecordItem.setTitle(R.string.device_manager_call_record);
        callRecordItem.setSubVisible(true);
        callRecordItem.setOnClickListener(this);
        // The call-record row is hidden for shared locks.
        if (lockBean.isShared()) {
            callRecordItem.setVisibility(View.GONE);
        } else {
            callRecordItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading2() {
        // Starts the loading indicator on the share row while the presenter queries share info.
        sharedItem.setLoadingVisible(true);
    }

    /**
     * The type argument is ignored. Only the password goes to the presenter, and the outcome
     * returns through onPasswordVerified.
     */
    @Override
    public void submitManagerPassword(int type, String pwd) {
        //验证管理员密码的逻辑
        presenter.verifyManagerPassword(pwd);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 is the request code used for the name editor and the upgrade page; returning from
        // either rebuilds every row.
        if (requestCode == 1004) {
            initContentView();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not use the default behaviour: it releases the lock, unbinds when needed and
        // finishes.
        unbindAndFinish();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.lock_name_view) {//跳转编辑设备名称
            Router.getInstance().build("/BleLockModule/activity/BleLockBaseInfoActivity").withString("DEVICE_MAC", lockBean.getDeviceMac()).navigationForResult(this, 1004);
        } else if (viewId == R.id.lock_version_view) {//跳转升级页面
            Router.getInstance().build("/BleLockModule/activity/BleCloudUpgradeNActivity").withString("DEVICE_MAC", lockBean.getDeviceMac()).navigationForResult(this, 1004);
        } else if (viewId == R.id.lock_secret_key_view) {//蓝牙钥匙管理
            // operationType is stored before the dialog opens, and onPasswordVerified reads it to
            // pick the destination.
            operationType = 1;
            showPasswordDialog();
        } else if (viewId == R.id.lock_work_model_view) {//工作模式（按键模式）
            operationType = 2;
            showPasswordDialog();
        } else if (viewId == R.id.lock_manager_password_view) {//更改管理员密码
            operationType = 0;
            showPasswordDialog();
        } else if (viewId == R.id.lock_summer_time_view) {//跳转时间设置页
            // The pages opened directly below receive the current bean under "intent_lock_bean"
            // and need no password.
            Intent summerTimeIntent = new Intent(this, SummerTimeSettingActivity.class);
            summerTimeIntent.putExtra("intent_lock_bean", lockBean);
            startActivity(summerTimeIntent);
        } else if (viewId == R.id.lock_combined_open_door_view) {//组合开门
            Intent combinedOpenDoorIntent = new Intent(this, CombinedOpenDoorActivity.class);
            combinedOpenDoorIntent.putExtra("intent_lock_bean", lockBean);
            startActivity(combinedOpenDoorIntent);
        } else if (viewId == R.id.lock_auto_close_view) {//门合
            Intent autoCloseIntent = new Intent(this, AutoCloseActivity.class);
            autoCloseIntent.putExtra("intent_lock_bean", lockBean);
            startActivity(autoCloseIntent);
        } else if (viewId == R.id.lock_infrared_face_view) {//人脸识别-红外
            Intent infraredFaceIntent = new Intent(this, InfraredFaceActivity.class);
            infraredFaceIntent.putExtra("intent_lock_bean", lockBean);
            startActivity(infraredFaceIntent);
        } else if (viewId == R.id.lock_volume_view) {//音量
            Intent volumeIntent = new Intent(this, VolumeActivity.class);
            volumeIntent.putExtra("intent_lock_bean", lockBean);
            startActivity(volumeIntent);
        } else if (viewId == R.id.lock_unlock_record_view) {//开锁记录
            Intent unlockRecordIntent = new Intent(this, BleUnlockRecordActivity.class);
            unlockRecordIntent.putExtra("intent_lock_bean", lockBean);
            startActivity(unlockRecordIntent);
        } else if (viewId == R.id.lock_call_record_view) {//通话记录
            Intent callRecordIntent = new Intent(this, BleLockCallRecordActivity.class);
            callRecordIntent.putExtra("intent_lock_bean", lockBean);
            startActivity(callRecordIntent);
        } else if (viewId == R.id.lock_operating_record_view) {//操作记录
            Intent operatingRecordIntent = new Intent(this, BleLockUseRecordActivity.class);
            operatingRecordIntent.putExtra("intent_lock_bean", lockBean);
            startActivity(operatingRecordIntent);
        } else if (viewId == R.id.lock_alarm_info_view) {//告警信息
            Intent alarmRecordIntent = new Intent(this, BleLockAlarmRecordActivity.class);
            alarmRecordIntent.putExtra("intent_lock_bean", lockBean);
            startActivity(alarmRecordIntent);
        } else if (viewId == R.id.lock_shared_view) {
            // The shared flag picks which share URL openSharedWeb loads.
            openSharedWeb(lockBean.isShared());
        } else if (viewId == R.id.lock_delete_tv) {
            // The presenter decides between the remove-only menu and the delete menu.
            if (presenter.isRemoveOnly()) {
                showRemoveDeviceMenu();
            } else {
                showDeleteDeviceMenu();
            }
        }
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //退出蓝牙电池页面
    @Override
    public void onMessageEvent(BaseEvent2 baseEvent) {
        // The base handling runs first; then only BleActionEvent and DeviceNameEvent are handled
        // here.
        super.onMessageEvent(baseEvent);
        if (baseEvent instanceof BleActionEvent) {
            String action = baseEvent.getAction();
            if (BleActionEvent.quitBlePowerPage.equals(action)) {
                //蓝牙重连提示
                Bundle mBundle = ((BleActionEvent) baseEvent).getBundle();
                String deviceMac = mBundle.getString("ble_mac_address");
                // An error type of 0 is used when the bundle has none.
                int errorType = mBundle.getInt("ble_error_type", 0);
                LogUtils.logWithTag(logTag, "bleTest 收到EventBus推送的退出权限通知，比对是否统一蓝牙地址");
                // While pageActive is false, the error is stored and nothing is shown. This check
                // runs before the MAC comparison, so the stored error can belong to another lock.
                if (!pageActive) {
                    //存储错误类型待处理
                    pendingErrorType = errorType;
                    hasPendingError = true;
                    return;
                }
                if ((lockBean.getDeviceMac()).equals(deviceMac)) {
                    // Opens the reconnect dialog activity with the MAC and the error type.
                    Intent quitIntent = new Intent(this, QuitBlePowerDialogActivity.class);
                    quitIntent.putExtra("intent_ble_reconnection_mac_address", deviceMac);
                    quitIntent.putExtra("intent_ble_error_dialog_type", errorType);
                    startActivity(quitIntent);
                }
            } else if (BleActionEvent.reconnectionBleMainPage.equals(action)) {
                //修改密码主页弹框 重连提示
                Bundle mBundle = ((BleActionEvent) baseEvent).getBundle();
                String deviceMac = mBundle.getString("ble_mac_address");
                // For this lock, any password dialog is closed, the BLE state is reset without
                // releasing, and the banner is refreshed.
                if ((lockBean.getDeviceMac()).equals(deviceMac)) {
                    cancel();
                    BleLockDeviceCleaner.reset(this, deviceMac, false);
                    refreshConnectionInfo();

                    if (!isLayoutShown) {//动画弹出,展示所有锁条目
                        // Slides the settings container back to offset 0 over 500 ms and records
                        // that it is shown.
                        AnimationUtils.animateView(settingsLayout, ScreenUtils.dipToPxF(this, 0.0F), 500L);
                        isLayoutShown = true;
                    }
                }

            } else if (BleActionEvent.reconnectionBleSuccess.equals(action)) {
                //重连蓝牙成功 -> MainPage
                Bundle mBundle = ((BleActionEvent) baseEvent).getBundle();
                String deviceMac = mBundle.getString("ble_mac_address");
                if ((lockBean.getDeviceMac()).equals(deviceMac)) {
                    // After a successful reconnect, the state is reset and the page is fully
                    // rebuilt from the current bean.
                    BleLockDeviceCleaner.reset(this, deviceMac, false);
                    initContentView();
                }
            }
        } else if (baseEvent instanceof DeviceNameEvent) {
            DeviceNameEvent deviceNameEvent = (DeviceNameEvent) baseEvent;
            // Only renames for this page's device are applied. The name "0" is shown as the
            // localized "none" text.
            if (TextUtils.equals(presenter.getDeviceId(), deviceNameEvent.device.getDeviceId())) {
                String deviceNameTemp = deviceNameEvent.name;
                if (TextUtils.equals("0", deviceNameTemp)) {
                    setDeviceName(getString(R.string.common_no));
                } else {
                    setDeviceName(deviceNameTemp);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deviceMac = intent.getStringExtra("DEVICE_MAC");
        // A new intent can switch this page to another lock by MAC; presenter and comeFrom are not
        // recreated here.
        lockBean = ProviderLocator.lockProvider().getLockBean(deviceMac);

        int onPageType = intent.getIntExtra("intent_come_from_ble_power_page", 0);
        LogUtils.logWithTag(logTag, "bleTest 页面跳转到最上层，此时获取到的onPageType ==" + onPageType);
        // onPageType 1 skips the refresh and the slide-in; any other value, default 0, refreshes
        // the banner and shows the rows again.
        if (onPageType != 1) {
            refreshConnectionInfo();
            if (!isLayoutShown) {//动画弹出,展示所有锁条目
                AnimationUtils.animateView(settingsLayout, ScreenUtils.dipToPxF(this, 0.0F), 500L);
                isLayoutShown = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume clears the verification flag, so returning from a sub-page needs the
        // password again.
        ProviderLocator.lockProvider().setVerifyState(0);
        if (lockBean != null) {
            // The bean is re-fetched so that changes made by sub-pages show the next time the rows
            // are set up.
            lockBean = ProviderLocator.lockProvider().getLockBean(lockBean.getDeviceMac());
        }
    }

    //刷新蓝牙连接状态信息
    public void refreshConnectionInfo() {
        LinearLayout connectionInfoLayout = findViewById(R.id.lock_connected_info);
        // The connected banner shows only while the presenter reports a connection; the version
        // row follows because its click depends on that state.
        if (presenter.isConnected(lockBean)) {
            connectionInfoLayout.setVisibility(View.VISIBLE);
        } else {
            connectionInfoLayout.setVisibility(View.GONE);
        }
        refreshVersionItem();
    }

    //设置分享条目
    public void setupSharedItem() {
        sharedItem = findViewById(R.id.lock_shared_view);
        sharedItem.setTitle(R.string.mobile_common_device_share);
        sharedItem.setSubVisible(true);
        sharedItem.setOnClickListener(this);
        // The value is cleared first. Share info is queried only for owned locks, and the
        // presenter then fills it through setDeviceName.
        sharedItem.setName("");
        if (lockBean.isShared()) {
            sharedItem.setTitle(R.string.device_manager_share_detail);
        } else {
            sharedItem.setTitle(R.string.mobile_common_device_share);
            presenter.queryShareInfo();
        }
        sharedItem.setOnClickListener(this);
    }

    //设置夏令时条目
    public void setupSummerTimeItem() {
        CommonItem summerItem = findViewById(R.id.lock_summer_time_view);
        summerItem.setTitle(R.string.device_settings_time_zone_setting);
        // Shared locks get the row hidden, with no arrow and disabled. The click listener is set
        // only for owned locks.
        if (lockBean.isShared()) {
            summerItem.setVisibility(View.GONE);
            summerItem.setSubVisible(false);
            summerItem.setEnabled(false);
        } else {
            summerItem.setVisibility(View.VISIBLE);
            summerItem.setSubVisible(true);
            summerItem.setOnClickListener(this);
        }
    }

    @Override
    protected View createTitleBar() {
        CommonTitle title = findViewById(R.id.title);
        title.setTitleViews(R.drawable.mobile_common_title_back, 0, R.string.device_detail);
        // This activity receives the title bar's clicks.
        title.setOnTitleClickListener((CommonTitle.OnTitleClickListener) this);
        return title;
    }

    //删除、移除设备按钮设置
    public void setupDeleteButton() {
        TextView deleteTv = findViewById(R.id.lock_delete_tv);
        // Shared locks show "remove" and owned locks "delete"; the click handler then asks the
        // presenter which menu to open.
        if (lockBean.isShared()) {
            deleteTv.setText(R.string.device_manager_remove);
        } else {
            deleteTv.setText(R.string.common_delete);
        }
        deleteTv.setOnClickListener(this);
    }

    //设置开锁记录条目
    public void setupUnlockRecordItem() {
        CommonItem unlockRecordItem = findViewById(R.id.lock_unlock_record_view);
        unlockRecordItem.setTitle(R.string.ble_lock_unlock_record_title);
        unlockRecordItem.setSubVisible(true);
        unlockRecordItem.setOnClickListener(this);
        // The unlock-record row is hidden for shared locks.
        if (lockBean.isShared()) {
            unlockRecordItem.setVisibility(View.GONE);
        } else {
            unlockRecordItem.setVisibility(View.VISIBLE);
        }
    }

}
