/*
 * Drives the main screen for one Bluetooth lock: it finds the cached lock by the device id passed
 * in, connects to it and redraws status, mode, battery, upgrade and share-key widgets as results
 * arrive. Connection and lock data come back through onNotify, open-door progress through
 * onStateChange and reconnect requests through onMessageEvent; each path funnels into updateUi,
 * which switches on a target value. The field lockBean is the shared state, and it is re-read from
 * the cache on notifications and on later resumes. onPrepare must succeed before initContentView
 * does any work, and onDestroy stops the countdown and releases the connection and presenter.
 */
package com.mm.android.blelockmodule;

import com.alibaba.android.arouter.launcher.ARouter;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.dialog.LinSecretKeyDialog;
import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.helper.TimeZoneUtils;
import com.mm.android.blelockmodule.lockcontrol.BleLockDeviceCleaner;
import com.mm.android.blelockmodule.lockcontrol.BleNotifyManager;
import com.mm.android.blelockmodule.lockcontrol.LockMainPresenter;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.blelockmodule.utils.BatteryTipUtils;
import com.mm.android.blelockmodule.view.popwindow.PopWindowFactory;
import com.mm.android.blelockmodule.view.widget.OpenDoorIndicator;
import com.mm.android.blelockmodule.view.widget.OpenDoorView;
import com.mm.android.mobilecommon.callback.CommonCallback;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.utils.CleanupUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/**
 * Acts as its own click, title, open-door state and BLE notify listener, so every callback lands
 * in this activity and ends up in updateUi.
 */
public class LockMainNActivity extends BaseManagerActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener, OpenDoorView.OpenStateListener, BleNotifyManager.BleNotifyListener{
    /**
     * 蓝牙设备名称
     */
    TextView lockNameTv;
    /**
     * 门锁工作模式
     */
    ImageView lockModeIv;
    /**
     * 电池电量
     */
    ImageView batteryIv;

    /**
     * Shows the Bluetooth link state; updateUi swaps its image between the connected and
     * not-connected icons.
     */
    ImageView bleStatusIv;
    /**
     * 分享密码布局
     */
    FrameLayout shareKeyLayout;
    /**
     * Marks how the lock is shared; initContentView leaves it hidden unless one of the two share
     * fields matches.
     */
    ImageView shareIv;
    /**
     * 分享密码数量
     */
    TextView shareKeyNumTv;
    /**
     * 升级标识
     */
    ImageView upgradeIv;
    /**
     * 开门按钮
     */
    OpenDoorView openDoorView;
    /**
     * 开门状态
     */
    OpenDoorIndicator openDoorIndicator;
    /**
     * 开门提示
     */
    TextView openTipTv;

    /**
     * 连接状态
     */
    ImageView connectStatusIv;
    /**
     * 连接状态文字
     */
    TextView connectStatusTv;
    /**
     * 连接时长(s)
     */
    TextView connectCountdownTv;
    /**
     * 重新连接按钮
     */
    TextView connectBtnTv;

    /**
     * The right-hand title icon, at index 2, is a settings selector that is hidden while
     * connecting and shown after a failure or an upgrade check.
     */
    CommonTitle commonTitle;

    /**
     * Serial number from the launching intent; it is used only to look up the cached lock in
     * onPrepare.
     */
    String deviceId;
    /**
     * Current lock data, replaced from the cache on each notification and on each resume after the
     * first; updateUi reads all its values from here.
     */
    LockBean lockBean;
    /**
     * Created only when the lock is found, so it stays null after an early finish; onDestroy
     * checks it for that reason.
     */
    LockMainPresenter presenter;

    /**
     * Kept so an older low-battery dialog is dismissed before a new one is shown, which stops them
     * from stacking.
     */
    LCAlertDialog lowBatteryDialog;
    /**
     * Shared by the reset and remove dialogs, so showing either one dismisses whichever of the two
     * was open.
     */
    LCAlertDialog resetDialog;
    /**
     * False until the first onResume has run; only later resumes refresh the lock from the cache.
     */
    boolean firstResume;

    /**
     * Selects which part of the screen updateUi redraws; connection targets change the status row,
     * lock targets change mode, keys, battery and upgrade.
     */
    enum UpdateUiTargetE {
        /**
         * 蓝牙连接中
         */
        UTBleConnectDoing,
        /**
         * 蓝牙连接成功
         */
        UTBleConnectSuccess,
        /**
         * 蓝牙连接失败
         */
        UTBleConnectFailed,
        /**
         * 蓝牙连接倒计时
         */
        UTBleConnectCountdown,
        /**
         * 锁工作模式
         */
        UTLockWorkMode,
        /**
         * 锁分享密码
         */
        UTLockSharePassword,
        /**
         * 锁电量
         */
        UTLockPower,
        /**
         * 锁升级
         */
        UTLockUpgrade
    };

    @Override
    protected void onPrepare() {
        // The device id is the lock's serial number; an empty value ends the screen, since nothing
        // can be looked up without it.
        deviceId = getIntent().getExtras().getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            finish();
            return;
        }

        // If the cache has no lock for this serial, the activity finishes and presenter is never
        // created; initContentView then returns early on the null lockBean.
        lockBean = ProviderLocator.getBleLockCacheManager().getLockBeanBySn(deviceId);
        if (lockBean == null) {
            LogUtils.info("设备SN：" + deviceId + "initData - curLockBean null");
            finish();
            return;
        }

        presenter = new LockMainPresenter(this, lockBean);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_lock_main_n);
    }

    @Override
    protected View createTitleBar() {
        commonTitle = findViewById(R.id.ctTitle);
        // The title is built with a back icon and the main title; setting up the right icon
        // happens on the next lines.
        commonTitle.initView(R.drawable.common_title_back, 0, R.string.ble_lock_main_title);
        commonTitle.setOnTitleClickListener(this);
        commonTitle.setIconRight(R.drawable.ble_common_title_setting_selector);
        commonTitle.setIconVisible(false, 2);
        return commonTitle;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Guards the case where onPrepare already called finish: no views are bound and no
        // connection is started.
        if (null == lockBean) {
            return;
        }
        connectStatusIv = findViewById(R.id.bleConnectStatusIv);
        connectStatusTv = findViewById(R.id.bleConnectStatusTv);
        connectCountdownTv = findViewById(R.id.bleConnectCountdownTv);
        connectBtnTv = findViewById(R.id.bleConnectBtnTv);

        // The status icon and reconnect button start hidden; updateUi shows them only once a
        // connection result arrives.
        connectStatusIv.setVisibility(View.GONE);
        connectBtnTv.setVisibility(View.GONE);
        connectBtnTv.setOnClickListener(this);

        shareIv = findViewById(R.id.bleShareIv);
        upgradeIv = findViewById(R.id.bleLockUpgradeIv);
        batteryIv = findViewById(R.id.bleLockPowerIv);
        bleStatusIv = findViewById(R.id.bleLockBleStatusIv);
        lockNameTv = findViewById(R.id.bleLockNameTv);

        // The upgrade and battery icons stay hidden until the UTLockUpgrade and UTLockPower
        // updates decide to show them.
        upgradeIv.setVisibility(View.GONE);
        upgradeIv.setOnClickListener(this);
        batteryIv.setVisibility(View.GONE);
        batteryIv.setOnClickListener(this);

        lockNameTv.setText(lockBean.getDeviceName());

        shareIv.setVisibility(View.GONE);
        // An empty shareStatus means the share-to-others field decides the icon, which shows
        // "share" only when it equals the shareToOthers name; otherwise a share value shows
        // "shared". Any other value leaves the icon hidden.
        if (TextUtils.isEmpty(lockBean.getShareStatus())){
            if(!TextUtils.isEmpty(lockBean.getShareToOthers()) && lockBean.getShareToOthers().equals(LockBean.ShareToOtherType.shareToOthers.name())){
                shareIv.setVisibility(View.VISIBLE);
                shareIv.setImageResource(R.drawable.ble_home_icon_share);
            }
        }else {
            if (lockBean.getShareStatus().equals(LockBean.ShareStatusType.share.name())) {
                shareIv.setVisibility(View.VISIBLE);
                shareIv.setImageResource(R.drawable.ble_home_icon_shared);
            }
        }

        lockModeIv = findViewById(R.id.bleLockModeIv);
        shareKeyLayout = findViewById(R.id.bleLockShareKeyLayout);
        shareKeyNumTv = findViewById(R.id.bleLockShareKeyNumTv);
        shareKeyLayout.setOnClickListener(this);
        // Draws the key counter at once from the cached keys, before any connection result
        // arrives.
        updateUi(UpdateUiTargetE.UTLockSharePassword, null);

        openDoorView = findViewById(R.id.bleLockOpenView);
        openDoorIndicator = findViewById(R.id.bleLockOpenIndicator);
        openTipTv = findViewById(R.id.bleLockOpenTipIv);

        // Registers for open-door state changes; the OPEN_WAIT state is what sends the open
        // command through the presenter.
        openDoorView.setStateListener(this);
        startConnectLock();
    }

    /**
     * 启动连接
     */
    void startConnectLock() {
        LogUtils.info("bleTest startConnectLock enter");
        // With Bluetooth on, the screen shows the connecting state, starts the countdown, marks
        // the MAC as connecting in the provider and then connects, with this activity as the
        // notify listener. With Bluetooth off, it only asks the system to enable it, and
        // onActivityResult retries.
        if (BleDeviceUtils.checkBluetoothEnabled(this)) {
            updateUi(UpdateUiTargetE.UTBleConnectDoing, null);
            // Each countdown callback value goes to UTBleConnectCountdown as seconds; a success or
            // failure calls stopCountdown, which ends it early.
            StringUtils.startCountdown(14, new CommonCallback<Long>() {
                @Override
                public void onCallback(Long param) {
                    updateUi(UpdateUiTargetE.UTBleConnectCountdown, param);
                }
            });
            ProviderLocator.getBleProvider().setConnecting(true, lockBean.getDeviceMac());
            BleLockDeviceCleaner.connect(this, lockBean.getDeviceMac(), lockBean.getDeviceSN(), this);
        } else {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1000 is matched in onActivityResult to retry the connection.
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // The result code is ignored. After a 200 ms delay the adapter is checked again, and
            // the connection is retried only if Bluetooth is now on; if the user declined, nothing
            // happens.
            connectStatusTv.postDelayed(new Runnable() {
                public void run() {
                    if (BleDeviceUtils.checkBluetoothEnabled(LockMainNActivity.this)) {
                        startConnectLock();
                    }
                }
            }, 200L);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bleConnectBtnTv) //重新连接
        {
            startConnectLock();
        } else if (i == R.id.bleLockUpgradeIv) {
            ARouter.getInstance().build("/BleLockModule/activity/BleCloudUpgradeNActivity")
                    .withString("DEVICE_MAC", lockBean.getDeviceMac())
                    .navigation(this);
        } else if (i == R.id.bleLockPowerIv) //查看电量详情
        {
            // The power popup factory is made on first use and then reused for later taps.
            if (null == popWindowFactory) {
                popWindowFactory = new PopWindowFactory();
            }
            popWindowFactory.showPopWindow(LockMainNActivity.this, PopWindowFactory.PopWindowType.POWER, lockBean);
        } else if (i == R.id.bleLockShareKeyLayout) {
            shareKey();
        }
    }

    /**
     * 分享密码
     */
    void shareKey() {
        // With no keys, or a null list, the share-guide dialog is shown instead of a key.
        int shareKeyNum = 0;
        if (null != lockBean && lockBean.getKeys() != null) {
            shareKeyNum = lockBean.getKeys().size();
        }
        if (0 == shareKeyNum) {
            showShareDialog();
        } else {
            // The first key is shown together with the total count; for example, with five keys
            // the dialog shows keys[0] and the number 5.
            String lockKey = String.valueOf(lockBean.getKeys().get(0));
            String content = getResources().getString(R.string.ble_lock_copy_content, lockKey);

            LogUtils.debug("onShareKeyClick", "bleTest shareKey num: " + shareKeyNum);
            final LinSecretKeyDialog keyDialog = new LinSecretKeyDialog(this, lockKey, shareKeyNum);
            keyDialog.showDialog();
            keyDialog.setCopyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes only when the copy to the clipboard reports success; a
                    // failed copy leaves it open with no toast.
                    if (TimeZoneUtils.copyToClipboard(LockMainNActivity.this, content)) {
                        showToast(R.string.ble_lock_copy_key_tip);
                        keyDialog.dismiss();
                    }
                }
            });

            List<String> keys = lockBean.getKeys();
            if (null == keys || keys.isEmpty()) {
                return;
            }

            // The shown key is taken out of the list right after the dialog opens, not when it is
            // copied. The rest of the list is saved under "<mac>$<userId>" and a true flag under
            // "<mac>$<userId>flag"; for MAC AA and user u1 those are "AA$u1" and "AA$u1flag".
            keys.remove(0);
            String flagKey = lockBean.getDeviceMac() + "$" + ProviderLocator.getUserProvider().getUserId() + "flag";
            PreferenceHelper.getInstance(this.context).putBoolean(flagKey, true);
            String userKey = lockBean.getDeviceMac() + "$" + ProviderLocator.getUserProvider().getUserId();
            PreferenceHelper.getInstance(this.context).putStringList(userKey, keys);

            // Redraws the counter, so five keys become "4/5" after one is shared.
            updateUi(UpdateUiTargetE.UTLockSharePassword, null);

        }
    }

    /**
     * 显示重置门锁弹窗
     */
    public void showResetDialog() {
        // Any earlier reset or remove dialog is dismissed first, so only one of them stays on
        // screen.
        if (null != resetDialog) {
            resetDialog.dismiss();
            resetDialog = null;
        }

        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this);
        resetDialog = builder
                .setTitle(R.string.common_hint)
                .setMessage(R.string.ble_lock_remove_device_after_reset_tip)
                .setConfirmButton(R.string.common_i_know, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int index, boolean isForNever) {
                    }
                })
                .create();
        resetDialog.show(getSupportFragmentManager(), resetDialog.getClass().getName());
    }

    /**
     * 删除设备
     */
    void showRemoveDeviceDialog(LockBean updateLockBean) {
        // Ignores requests for a lock other than the one on this screen, compared by MAC.
        if (!TextUtils.equals(lockBean.getDeviceMac(), updateLockBean.getDeviceMac()) ) {
            return;
        }

        if (null != resetDialog) {
            resetDialog.dismiss();
            resetDialog = null;
        }

        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this);
        resetDialog = builder
                .setTitle(R.string.common_hint)
                .setMessage(R.string.ble_lock_device_remove_tip)
                .setCancelButton(R.string.device_manager_remove_device, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int i, boolean b) {
                        presenter.removeDevice();
                    }
                })
                .setConfirmButton(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int i, boolean b) {
                    }
                }).create();
        resetDialog.show(getSupportFragmentManager(), resetDialog.getClass().getName());
    }

    /**
     * 显示低电量弹窗
     */
    void showLowBatteryDialog() {
        // Shows the dialog only for an online lock that is in low-battery mode and whose reminder
        // has not been turned off for this MAC; otherwise it returns quietly.
        if (null == lockBean || !lockBean.isOnline() ||
                !lockBean.isLowBatteryModel() || !ProviderLocator.getBleLockCacheManager().isLowBatteryRemind(lockBean.getDeviceMac())) {
            return;
        }

        if (null != lowBatteryDialog) {
            lowBatteryDialog.dismiss();
            lowBatteryDialog = null;
        }

        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this);
        String hint = BatteryTipUtils.getLowBatteryTip(this, lockBean.getLowType()) + getResources().getString(R.string.ble_lock_low_battery_tip);
        lowBatteryDialog = builder.setTitle(R.string.common_hint)
                .setMessageText(hint)
                .setCheckboxText(R.string.mobile_common_not_remind_tip)
                .setConfirmButton(R.string.common_i_know, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int i, boolean b) {
                        lowBatteryDialog.dismiss();
                        // The checkbox state, b, is stored per MAC, and the guard above reads it
                        // back before the next reminder.
                        ProviderLocator.getBleLockCacheManager().setLowBatteryNotRemind(lockBean.getDeviceMac(), b);
                    }
                })
                .create();
        lowBatteryDialog.show(getSupportFragmentManager(), lowBatteryDialog.getClass().getName());
    }

    /**
     * 显示分享指引弹窗
     */
    void showShareDialog() {
        LCAlertDialog dialog = new LCAlertDialog.Builder(this)
                .setMessage(R.string.ble_lock_share_dialog_tip)
                .setTitle(R.string.common_hint)
                .setConfirmButton(R.string.common_got_it, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int i, boolean b) {
                    }
                }).create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    void closeActivity() {
        finish();
    }

    @Override
    public void onStateChange(OpenDoorView.OpenState state, String tip) {
        // OPEN_DEFUALT hides the indicator, OPEN_ONCLICK shows the tip, OPEN_WAIT starts the
        // loading and sends the open command, and OPEN_OK stops the loading.
        if (OpenDoorView.OpenState.OPEN_DEFUALT == state) {
            openDoorIndicator.setVisibility(View.INVISIBLE);
        } else if (OpenDoorView.OpenState.OPEN_ONCLICK == state) {
            openDoorIndicator.setVisibility(View.VISIBLE);
            openDoorIndicator.setTip(tip);
        } else if (OpenDoorView.OpenState.OPEN_WAIT == state) {
            openDoorIndicator.setVisibility(View.VISIBLE);
            openDoorIndicator.setLoading(true);
            presenter.openDoor(lockBean, new CommonCallback<Boolean>() {
                @Override
                public void onCallback(Boolean param) {
                    // A successful open also redraws the share-key counter from lockBean; a
                    // failure only changes the button state.
                    if (param) {
                        openDoorView.showOpenSuccess();
                        updateUi(UpdateUiTargetE.UTLockSharePassword, null);
                    } else {
                        openDoorView.showOpenFailed();
                    }
                }
            });
        } else if (OpenDoorView.OpenState.OPEN_OK == state) {
            openDoorIndicator.setVisibility(View.VISIBLE);
            openDoorIndicator.setLoading(false);
        }
    }

    @Override
    public void onNotify(String deviceMac, int errorCode, int eventType) {
        // Re-reads the lock by the notified MAC so updateUi draws current cached values; if the
        // cache has nothing, the event is dropped.
        lockBean = ProviderLocator.getBleLockCacheManager().getLockBeanByMac(deviceMac);
        if (null == lockBean) {
            return;
        }

        switch (eventType) {
            // Event type 0 carries the connection result: errorCode 0 records connected and shows
            // success, and any other code records disconnected and shows failure.
            case 0:
                if (0 == errorCode) {
                    ProviderLocator.getBleLockCacheManager().setConnectState(deviceMac, BluetoothProfile.STATE_CONNECTED);
                    updateUi(UpdateUiTargetE.UTBleConnectSuccess, null);
                } else {
                    ProviderLocator.getBleLockCacheManager().setConnectState(deviceMac, BluetoothProfile.STATE_DISCONNECTED);
                    updateUi(UpdateUiTargetE.UTBleConnectFailed, null);
                    // For error 1004 the lock is fetched before removeLock runs, because its
                    // shared flag decides which dialog follows: the remove prompt for a shared
                    // lock, the reset notice otherwise.
                    if (1004 == errorCode) {
                        LockBean rmvLockBean = ProviderLocator.getBleLockCacheManager().getLockBeanByMac(deviceMac);
                        ProviderLocator.getBleProvider().removeLock(deviceMac);

                        if (rmvLockBean.isShared()) {
                            showRemoveDeviceDialog(rmvLockBean);
                        } else {
                            showResetDialog();
                        }
                    }
                }
                break;
            // Event types 1, 2 and 4 redraw the share keys, the battery and the upgrade badge; any
            // other type is ignored.
            case 1:
                updateUi(UpdateUiTargetE.UTLockSharePassword, null);
                break;
            case 2:
                updateUi(UpdateUiTargetE.UTLockPower, null);
                break;
            case 4:
                updateUi(UpdateUiTargetE.UTLockUpgrade, null);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag; later resumes re-read the lock and redraw its mode
        // and upgrade badge, or show the failed state when it is offline.
        if (false == firstResume) {
            firstResume = true;
            return;
        }

        lockBean = ProviderLocator.getBleLockCacheManager().getLockBeanByMac(lockBean.getDeviceMac());
        if (null == lockBean) {
            return;
        }

        if (lockBean.isOnline()) {
            updateUi(UpdateUiTargetE.UTLockWorkMode, null);
            updateUi(UpdateUiTargetE.UTLockUpgrade, null);
        } else {
            updateUi(UpdateUiTargetE.UTBleConnectFailed, null);
        }
    }

    @Override
    public void onDestroy() {
        // The countdown is stopped first so its callbacks no longer touch views; the link,
        // presenter and registrations are released before super.onDestroy.
        StringUtils.stopCountdown();
        // lockBean and presenter can be null when onPrepare finished early, so both are checked.
        if (null != lockBean) {
            BleLockDeviceCleaner.disconnect(this, lockBean.getDeviceMac());
        }
        if (null != presenter) {
            presenter.release();
        }
        BleDeviceUtils.unregister(this);
        CleanupUtils.cleanUp();
        TimeZoneUtils.useLocalCityList();
        super.onDestroy();
    }

    @Override
    public void onDialogConfirm(int requestCode) {
        // Confirm code 0 closes the screen and code 2 opens the lock detail screen for this MAC;
        // other codes are ignored.
        if (requestCode == 0) {
            closeActivity();
        } else if (requestCode == 2) {
            Intent intent = new Intent(this, BleLockDetailActivity.class);
            intent.putExtra("DEVICE_MAC", lockBean.getDeviceMac());
            startActivity(intent);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (event instanceof BleActionEvent) {
            String action = event.getCode();
            // A reconnection request turns off auto-connect for the MAC in the bundle and shows
            // the failed state, which reveals the manual reconnect button.
            if (BleActionEvent.reconnectionBleMainPage.equals(action)) {
                String macAddress = ((BleActionEvent) event).getBundle().getString("ble_mac_address");
                BleLockDeviceCleaner.setAutoConnect(this, macAddress, false);
                updateUi(UpdateUiTargetE.UTBleConnectFailed, null);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    void updateUi(UpdateUiTargetE flag, Object param) {
        boolean shareKeyVisibility;
        switch (flag) {
            case UTBleConnectDoing:
                commonTitle.setIconVisible(false, 2);
                connectStatusIv.setVisibility(View.GONE);
                connectCountdownTv.setVisibility(View.VISIBLE);
                // The label starts at "15s" before the first countdown callback replaces it.
                connectCountdownTv.setText("15s");
                connectBtnTv.setVisibility(View.GONE);
                connectStatusTv.setTextColor(ContextCompat.getColor(this, R.color.c40));
                connectStatusTv.setText(R.string.ble_lock_connecting_status_hint);
                break;
            case UTBleConnectSuccess:
                StringUtils.stopCountdown();
                connectStatusIv.setVisibility(View.VISIBLE);
                connectStatusIv.setImageResource(R.drawable.common_listicon_ok);
                connectCountdownTv.setVisibility(View.GONE);
                connectBtnTv.setVisibility(View.GONE);
                connectStatusTv.setTextColor(ContextCompat.getColor(this, R.color.c80));
                connectStatusTv.setText(R.string.ble_lock_connected_success);
                bleStatusIv.setImageResource(R.drawable.ble_home_icon_connect);
                openTipTv.setTextColor(ContextCompat.getColor(this, R.color.c51));
                // A successful connection goes on to draw the work mode, which is also what
                // re-enables the open-door button.
                updateUi(LockMainNActivity.UpdateUiTargetE.UTLockWorkMode, null);
                break;
            case UTBleConnectFailed:
                StringUtils.stopCountdown();
                // Failure stops the countdown, shows the settings icon and the reconnect button,
                // and hides the battery and upgrade icons; the open-door button is disabled until
                // a later work-mode update.
                commonTitle.setIconVisible(true, 2);
                connectStatusIv.setVisibility(View.VISIBLE);
                connectStatusIv.setImageResource(R.drawable.common_listicon_attention);
                connectCountdownTv.setVisibility(View.GONE);
                connectBtnTv.setVisibility(View.VISIBLE);
                connectStatusTv.setTextColor(ContextCompat.getColor(this, R.color.c30));
                connectStatusTv.setText(R.string.ble_lock_connected_fail);
                lockModeIv.setImageResource(R.drawable.middlepage_k2c_pic_failed);
                bleStatusIv.setImageResource(R.drawable.ble_home_icon_not_connect);
                upgradeIv.setVisibility(View.GONE);
                batteryIv.setVisibility(View.GONE);
                openDoorView.setEnabled(false);
                openTipTv.setTextColor(ContextCompat.getColor(this, R.color.c53));
                break;
            case UTBleConnectCountdown:
                long countdown = (long) param;
                // A countdown value above zero is shown as seconds, such as "9s"; at zero or below
                // the label is hidden and the status text stays as it was.
                if (countdown > 0) {
                    connectCountdownTv.setText(countdown + "s");
                } else {
                    connectCountdownTv.setVisibility(View.GONE);
                }
                break;
            case UTLockWorkMode:
                openDoorView.setEnabled(true);
                // Work modes 0, 1 and 2 each get their own image, and any other value shows the
                // failed image. Mode 2 disables the open-door button that the line above enabled.
                if (0 == lockBean.getWorkModel()) {
                    lockModeIv.setImageResource(R.drawable.middlepage_k2c_pic_normal);
                } else if (1 == lockBean.getWorkModel()) {
                    lockModeIv.setImageResource(R.drawable.middlepage_k2c_pic_open);
                } else if (2 == lockBean.getWorkModel()) {
                    lockModeIv.setImageResource(R.drawable.middlepage_k2c_pic_avoid);
                    openDoorView.setEnabled(false);
                } else {
                    lockModeIv.setImageResource(R.drawable.middlepage_k2c_pic_failed);
                }
                break;
            case UTLockSharePassword:
                // The key box appears only for an unshared lock that has capability 3 and a
                // non-null key list; an empty list still shows "0/5", and tapping it opens the
                // share guide.
                shareKeyVisibility = !lockBean.isShared() && lockBean.hasInquireCap(3) && null != lockBean.getKeys();
                shareKeyLayout.setVisibility(shareKeyVisibility ? View.VISIBLE : View.GONE);
                shareKeyLayout.setEnabled(shareKeyVisibility);
                if (shareKeyVisibility) {
                    int shareKeyNum = null != lockBean.getKeys() ? lockBean.getKeys().size() : 0;
                    shareKeyNumTv.setText(shareKeyNum + "/5");
                }
                break;
            case UTLockPower:
                batteryIv.setVisibility(View.VISIBLE);
                int power = lockBean.getEletricInfo().getBatteryPower();
                // Battery thresholds: 99 and up shows full, 40 to 98 l, 20 to 39 nor and below 20
                // s; for example, 45 shows the l icon.
                if (power >= 99) {
                    batteryIv.setImageResource(R.drawable.middlepage_iconb_battery_full);
                } else if (power >= 40) {
                    batteryIv.setImageResource(R.drawable.middlepage_iconb_battery_l);
                } else if (power >= 20) {
                    batteryIv.setImageResource(R.drawable.middlepage_iconb_battery_nor);
                } else {
                    batteryIv.setImageResource(R.drawable.middlepage_iconb_battery_s);
                }
                // Every power update may raise the low-battery dialog; the guards inside
                // showLowBatteryDialog decide whether it actually appears.
                showLowBatteryDialog();
                break;
            case UTLockUpgrade:
                commonTitle.setIconVisible(true, 2);
                // The upgrade badge needs update info that reports a new version and a lock that
                // is not shared; in all other cases it is hidden.
                if (lockBean.getLockUpdateInfo() != null && lockBean.getLockUpdateInfo().isHasNewVersion() && !lockBean.isShared()) {
                    upgradeIv.setVisibility(View.VISIBLE);
                } else {
                    upgradeIv.setVisibility(View.GONE);
                }
                break;
        }

    }

}
