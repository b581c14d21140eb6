/*
 * Shows one BLE lock, the one whose serial number arrives in the "device_id" extra, on a
 * horizontal paging list, and drives its connection through LockPresenter while switching between
 * connecting, failed and connected panels. initData resolves the lock from the cache and finishes
 * the page if it is missing; initContentView then builds the views and adapter, and the adapter's
 * init callback starts connectLock. Presenter callbacks such as onLockInfoUpdate and refreshList
 * feed the shared lockBeans list back into the adapter. currentPosition indexes both lockBeans and
 * the adapter. Leaving the page disconnects BLE before finishing.
 */
package com.mm.android.blelockmodule;

import com.alibaba.android.arouter.launcher.ARouter;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.blelockmodule.adapter.LockListAdapter;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.LockView;
import com.mm.android.blelockmodule.dialog.LinSecretKeyDialog;
import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.helper.TimeZoneUtils;
import com.mm.android.blelockmodule.impl.LockPresenter;
import com.mm.android.blelockmodule.lockcontrol.BleLockDeviceCleaner;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.blelockmodule.utils.BatteryTipUtils;
import com.mm.android.blelockmodule.view.popwindow.PopWindowFactory;
import com.mm.android.blelockmodule.view.widget.OpenDoorView;
import com.mm.android.blelockmodule.view.widget.ViewPagerLayoutManager;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ReleaseUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the title, adapter and presenter listener interfaces, so title clicks, list item
 * actions and connection results all come back into this one activity.
 */
@Deprecated
public class LockMainActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements View.OnClickListener, CommonTitle.OnTitleClickListener, LockView, LockListAdapter.LockActionListener {

    public static final String TAG = LockMainActivity.class.getSimpleName();

    private RelativeLayout connectStatusRl;
    private RelativeLayout connectFailRl;
    private LinearLayout connectingLl;
    private TextView connectStatusSoundsTv;
    private LinearLayout connectSuccessLl;
    private TextView reconnectionTv;
    private CommonTitle commonTitle;
    /**
     * Page indicators; onPageSelected checks the one at the newly selected position.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Index of the visible page, used for both lockBeans and the adapter; it is reset to 0 when
     * the detail page returns result 1.
     */
    private int currentPosition = 0;
    private RecyclerView lockInfoRv;
    private LockListAdapter lockInfoAdapter;
    /**
     * After initData it holds only curLockBean; onLockInfoUpdate merges presenter data into
     * entries with a matching MAC.
     */
    private ArrayList<LockBean> lockBeans;
    private LinearLayout container;
    private BasePopupWindow popWindow;
    private LockPresenter lockPresenter;

    CountDownTimer countDownTimer;
    /**
     * Set only by the timer's onFinish; refreshConnectState treats a finished countdown as a
     * failed connection.
     */
    private boolean countDownFinished;
    /**
     * The three dialog fields are kept so a new dialog is built only when the previous one is not
     * currently added, which stops duplicates from stacking.
     */
    private LCAlertDialog lowBatteryDialog;
    private LCAlertDialog resetDialog;
    private LCAlertDialog removeDialog;
    String deviceSn;
    LockBean curLockBean;

    private void startConnectCountdown() {
        // Cancels any running countdown so that a reconnect restarts from the full 16 seconds
        // instead of two timers writing the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownFinished = false;
        countDownTimer = new CountDownTimer(16 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates; for example 15400 ms left shows 15, and a tick under
                // 1000 ms gives 0, which clears the label.
                int secondsLeft = (int) (millisUntilFinished / 1000);
                if (secondsLeft == 0) {
                    connectStatusSoundsTv.setText("");
                } else {
                    connectStatusSoundsTv.setText(getString(R.string.ble_lock_connecting_sounds, String.valueOf(secondsLeft)));
                }
            }

            @Override
            public void onFinish() {
                // Only records the timeout; the fail panel appears the next time
                // refreshConnectState runs.
                countDownFinished = true;
                connectStatusSoundsTv.setText("");
            }
        }.start();
    }

    private void exitPage() {
        // Disconnects before finishing; both the back key and the title's left action exit through
        // here.
        lockPresenter.disconnectBle();
        finish();
    }

    private void showLowBatteryTip() {
        if (lockInfoAdapter == null) {
            return;
        }
        // Only the lock on the visible page is checked, and only once the presenter reports it
        // connected.
        LockBean lockBean = lockInfoAdapter.getItem(currentPosition);
        if (lockBean == null || !lockPresenter.isConnected(lockBean)) {
            return;
        }

        if (lockBean.isLowBatteryModel()) {
            // 已经连接后的低电提醒
            String devMac = lockBean.getDeviceMac();
            // Asks the cache manager per MAC whether the user still wants this reminder.
            boolean remind = ProviderLocator.getBleLockCacheManager().needRemindLowBattery(devMac);

            String content = BatteryTipUtils.getLowTypeText(LockMainActivity.this, lockBean.getLowType())
                    + getResources().getString(R.string.ble_lock_low_battery_tip);

            if (remind) {
                // Skips building a second dialog while one is already added.
                if (lowBatteryDialog == null || !lowBatteryDialog.isAdded()) {
                    lowBatteryDialog = new LCAlertDialog.Builder(LockMainActivity.this)
                            .setTitleRes(R.string.common_hint)
                            .setMessage(content)
                            .setCheckText(R.string.mobile_common_not_remind_tip)
                            .setRightButtonRes(R.string.common_i_know, new LCAlertDialog.AlertButtonListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
                                    // Stores the checkbox state for this MAC; this is the same MAC
                                    // that needRemindLowBattery is queried with above.
                                    ProviderLocator.getBleLockCacheManager().saveNotRemindLowBattery(devMac, isCheck);
                                }
                            }).create();
                    lowBatteryDialog.show(getSupportFragmentManager(), lowBatteryDialog.getClass().getName());
                }
            }
        }
    }

    final void connectLock() {
        // prepareConnect runs on every attempt, even when Bluetooth is off and the connect itself
        // is deferred.
        lockPresenter.prepareConnect();
        if (BleDeviceUtils.checkBluetoothEnabled(this)) {
            startConnecting();
            lockPresenter.connect(curLockBean);
        } else {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1002; onActivityResult checks Bluetooth again and retries connectLock
            // only if it is now on.
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onLockAction(int action) {
        switch (action) {
            // Actions use CommonTitle's left and right ids.
            case CommonTitle.ID_LEFT:
                // 返回退出
                exitPage();
                break;
            case CommonTitle.ID_RIGHT:
                // Opens the detail page with request code 0 for the lock on the visible page; a
                // result of 1 makes onActivityResult jump back to the first page and reload.
                Intent intent1 = new Intent(this, BleLockDetailActivity.class);
                intent1.putExtra("DEVICE_MAC", lockBeans.get(currentPosition).getDeviceMac());
                startActivityForResult(intent1, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateClick(int index, LockBean lockBean) {
        // The upgrade page is reached by route path and is given the lock's MAC.
        ARouter.getInstance().build("/BleLockModule/activity/BleCloudUpgradeNActivity")
                .withString("DEVICE_MAC", lockBean.getDeviceMac())
                .navigation(this);
    }

    @Override
    public void onKeyClick(int index, LockBean lockBean) {
        // A null lock or a null key list counts as zero keys, which shows the no-key tip instead
        // of the key dialog.
        int num = lockBean != null && lockBean.getKeys() != null ? lockBean.getKeys().size(): 0;
        if (num == 0) {
            showShareTipDialog();
        } else {
            // Shows the first key and the total count; for example keys [A, B, C] show A with
            // count 3 and leave [B, C] afterwards.
            String defaultKey = String.valueOf(lockBean.getKeys().get(0));
            String copyContent = getResources().getString(R.string.ble_lock_copy_content, defaultKey);
            LogUtils.debug("onShareKeyClick", "bleTest shareKey num: " + num);
            final LinSecretKeyDialog dialog = new LinSecretKeyDialog(LockMainActivity.this, defaultKey, num);
            dialog.showDialog();
            dialog.setOnCopyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes only when the clipboard copy reports success.
                    if (TimeZoneUtils.copyToClipboard(LockMainActivity.this, copyContent)) {
                        showToast(R.string.ble_lock_copy_key_tip);
                        dialog.dismiss();
                    }
                }
            });

            // The shown key is consumed right away from the lock on the visible page: the head is
            // removed and the adapter is refreshed.
            LockBean item = lockInfoAdapter.getItem(currentPosition);
            List<String> keys = item.getKeys();
            if (keys != null && !keys.isEmpty()) {
                keys.remove(0);

                // Two preference entries per MAC and user: "<mac>$<userId>flag" marks that a key
                // was used, and "<mac>$<userId>" holds the keys left; request 1003 in
                // onActivityResult writes the same pair.
                String usedKey = item.getDeviceMac() + "$" + ProviderLocator.getUserProvider().getUserId() + "flag";
                PreferenceHelper.getInstance(this.context).putBoolean(usedKey, true);

                String userKeys = item.getDeviceMac() + "$" + ProviderLocator.getUserProvider().getUserId();
                PreferenceHelper.getInstance(this.context).putStringList(userKeys, keys);

                lockInfoAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onPowerClick(int index, LockBean lockBean) {
        // Created lazily here as well, because initContentView may not have run.
        if (popWindowFactory == null) {
            popWindowFactory = new PopWindowFactory();
        }
        popWindow = popWindowFactory.createPopWindow(this, PopWindowFactory.PopWindowType.POWER, lockBean);
    }

    /**
     * 没有可分享钥匙时的提示弹窗
     */
    void showShareTipDialog() {
        BaseDialogFragment dialogFragment = new LCAlertDialog.Builder(this)
                .setMessageRes(R.string.ble_lock_share_dialog_tip)
                .setTitleRes(R.string.common_hint)
                .setRightButtonRes(R.string.common_got_it, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {

                    }
                })
                .create();
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getName());
    }

    /**
     * The three status panels are mutually exclusive; each show method hides the other two.
     */
    public void showConnectFailView() {
        connectingLl.setVisibility(View.GONE);
        connectSuccessLl.setVisibility(View.GONE);
        connectFailRl.setVisibility(View.VISIBLE);
    }

    public void showConnectSuccessView() {
        connectingLl.setVisibility(View.GONE);
        connectFailRl.setVisibility(View.GONE);
        connectSuccessLl.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Each early finish is followed by return, so curLockBean stays null and initContentView
        // skips building the views.
        if (getIntent().getExtras() == null) {
            finish();
            return ;
        }
        deviceSn = getIntent().getExtras().getString("device_id");
        LogUtils.info("initData - devSn: " + deviceSn);
        if (TextUtils.isEmpty(deviceSn)) {
            // 设备ID必传
            finish();
            return;
        }
        // The lock must already be in the BLE cache; the serial number alone is not enough to open
        // the page.
        curLockBean = ProviderLocator.getBleLockCacheManager().getLockBeanBySn(deviceSn);
        if (curLockBean == null) {
            LogUtils.info("设备SN：" +deviceSn +"initData - curLockBean null");
            finish();
            return;
        }
        lockBeans = new ArrayList<>();
        lockBeans.add(curLockBean);
    }

    @Override
    public void refreshConnectState() {
        if (currentPosition >= 0 && lockInfoAdapter.getItemCount() >= currentPosition) {
            // The item at the visible page decides which panel is shown.
            LockBean item = lockInfoAdapter.getItem(currentPosition);
            if (lockPresenter.isConnected(item)) {
                showConnectSuccessView();
                commonTitle.setIconVisible(true, 2);
            } else if (countDownTimer != null && countDownFinished || lockPresenter.isConnectFailed(item.getDeviceMac())) {
                showConnectFailView();
                // The title icon is shown again once the attempt ends in either success or
                // failure.
                commonTitle.setIconVisible(true, 2);
            } else {
                commonTitle.setIconVisible(false, 2);
                showConnectingView();
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_lock_main);
    }

    public void startConnecting() {
        // Hides the same title icon that createTitleBar hides at first, for as long as a connect
        // attempt is running.
        commonTitle.setIconVisible(false, 2);
        showConnectingView();
        startConnectCountdown();
    }

    public void showConnectingView() {
        connectSuccessLl.setVisibility(View.GONE);
        connectFailRl.setVisibility(View.GONE);
        connectingLl.setVisibility(View.VISIBLE);
        // Unlike the other two show methods, this one also makes the outer status container
        // visible.
        connectStatusRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void initPresenter() {
        this.lockPresenter = new LockPresenter(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // initData finished the page without a lock, so no views or adapter are built.
        if (null == curLockBean) {
            return;
        }
        container = (LinearLayout) findViewById(R.id.container);

        popWindowFactory = new PopWindowFactory();
        connectStatusRl = (RelativeLayout) findViewById(R.id.ble_connect_status_rl);

        // 连接中
        connectingLl = (LinearLayout) findViewById(R.id.ble_connecting_ll);
        connectStatusSoundsTv = (TextView) findViewById(R.id.connect_status_sounds_tv);
        // 连接失败后的重连UI
        connectFailRl = (RelativeLayout) findViewById(R.id.ble_connect_fail_rl);
        reconnectionTv = (TextView) findViewById(R.id.ble_reconnection_tv);
        reconnectionTv.setOnClickListener(this);
        // 连接成功
        connectSuccessLl = (LinearLayout) findViewById(R.id.ble_connect_success_ll);

        lockInfoRv = (RecyclerView) findViewById(R.id.lock_info_rv);
        // A horizontal layout manager that pages one item at a time; page changes arrive through
        // onPageSelected.
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this, RecyclerView.HORIZONTAL, false);
        viewPagerLayoutManager.setOnViewPagerListener(new ViewPagerLayoutManager.OnViewPagerListener() {
            @Override
            public void onLayoutReady() {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // 页面停留位置变化后刷新连接状态
                if (currentPosition != position) {
                    currentPosition = position;
                    radioButtons.get(currentPosition).setChecked(true);
                    refreshConnectState();
                    showLowBatteryTip();
                }
            }

            @Override
            public void onPageScrolling(boolean isEnd, int position) {

            }
        });
        lockInfoRv.setLayoutManager(viewPagerLayoutManager);
        lockInfoAdapter = new LockListAdapter(this, lockInfoRv, R.layout.item_lock_info);
        lockInfoAdapter.setListener(this);
        lockInfoRv.setAdapter(lockInfoAdapter);
        // Fills the adapter and sets the initial panel before the init callback is registered.
        refreshList();

        lockInfoAdapter.setInitCallback(new LockListAdapter.InitCallback() {
            @Override
            public void onInit() {
                // The first connection is started only once the adapter reports it has
                // initialised, not directly from initContentView.
                connectLock();
            }
        });
    }

    // 显示删除设备的确认弹窗
    @Override
    public void onRemoveDeviceClick(LockBean lockBean) {
        // Ignores remove requests for any lock that is not on the visible page.
        if (!TextUtils.equals(lockBeans.get(currentPosition).getDeviceMac(), lockBean.getDeviceMac())) {
            return;
        }
        if (removeDialog == null || !removeDialog.isAdded()) {
            removeDialog = new LCAlertDialog.Builder(LockMainActivity.this)
                    .setTitleRes(R.string.common_hint)
                    .setMessageRes(R.string.ble_lock_device_remove_tip)
                    .setLeftButtonRes(R.string.device_manager_remove_device, new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
                            // Removal happens only through the left button; the right button's
                            // handler does nothing.
                            lockPresenter.removeDevice(lockBean);
                        }
                    })
                    .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
                        }
                    })
                    .create();
            removeDialog.show(getSupportFragmentManager(), removeDialog.getClass().getName());
        }
    }

    @Override
    public void showResetTip() {
        if (resetDialog == null || !resetDialog.isAdded()) {
            resetDialog = new LCAlertDialog.Builder(LockMainActivity.this)
                    .setTitleRes(R.string.common_hint)
                    .setMessageRes(R.string.ble_lock_remove_device_after_reset_tip)
                    .setRightButtonRes(R.string.common_i_know, new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {

                        }
                    })
                    .create();
            resetDialog.show(getSupportFragmentManager(), resetDialog.getClass().getName());
        }
    }

    @Override
    public void onWaitOpen(final OpenDoorView componentView, String remoteContentId, final String appPushId) {
        LogUtils.debug(TAG, "bleTest remoteUnlock 准备开锁了！");
        // The unlock itself is delegated; the door view is passed on so the presenter can update
        // it.
        lockPresenter.remoteUnlock(componentView, remoteContentId, appPushId);
    }

    @Override
    public void refreshList() {
        // Re-binds the whole list and then recomputes the panel; onResume, the BLE events and the
        // detail-page result all go through here.
        lockInfoAdapter.setData(lockBeans);
        refreshConnectState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // The user may have declined, so Bluetooth is checked again before retrying.
            if (BleDeviceUtils.checkBluetoothEnabled(this)) {
                connectLock();
            }
        } else if (requestCode == 0) {
            LogUtils.debug(TAG, "bleTest 从设备详情回来了");
            if (resultCode == 1) {
                currentPosition = 0;
                refreshList();
            }
        } else if (requestCode == 1003) {
            // Request 1003 consumes the first key of the visible lock in the same way as
            // onKeyClick.
            LockBean item = lockInfoAdapter.getItem(currentPosition);
            List<String> keys = item.getKeys();
            if (keys != null && !keys.isEmpty()) {
                keys.remove(0);

                String usedKey = item.getDeviceMac() + "$" + ProviderLocator.getUserProvider().getUserId() + "flag";
                PreferenceHelper.getInstance(context).putBoolean(usedKey, true);

                String userKeys = item.getDeviceMac() + "$" + ProviderLocator.getUserProvider().getUserId();
                PreferenceHelper.getInstance(context).putStringList(userKeys, keys);

                lockInfoAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ble_reconnection_tv) {
            connectLock();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.debug("LockMainActivity", "bleTest onDestroy isDisConnectBle: " + (lockPresenter != null ? lockPresenter.isDisConnectBle : "presenter is null"));
        // Disconnects only if the presenter has not already done so, for example after exitPage.
        if (lockPresenter != null && !lockPresenter.isDisConnectBle) {
            lockPresenter.disconnectBle();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Releases shared helpers before the base class tears down.
        ReleaseUtils.release();
        TimeZoneUtils.clear();
        super.onDestroy();
    }

    @Override
    protected View createTitleBar() {
        commonTitle = (CommonTitle) findViewById(R.id.title);
        commonTitle.initView(R.drawable.common_title_back, 0,
                R.string.ble_lock_main_title);
        commonTitle.setOnTitleClickListener(this);
        commonTitle.setIconRight(R.drawable.ble_common_title_setting_selector);
        commonTitle.setIconVisible(false, 2);
        return commonTitle;
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (event instanceof BleActionEvent) {
            String action = event.getAction();
            // 重连蓝牙的Action
            if (BleActionEvent.reconnectionBleMainPage.equals(action)) {
                BleLockDeviceCleaner.clean(this,
                        ((BleActionEvent) event).getBundle().getString("ble_mac_address"), false);
                refreshList();
            }

            if (BleActionEvent.reconnectionBleSuccess.equals(action)) {
                BleLockDeviceCleaner.clean(this,
                        ((BleActionEvent) event).getBundle().getString("ble_mac_address"), false);
                refreshList();
            }

        }
    }

    @Override
    public void onLockInfoUpdate(LockBean lockBean) {
        if (lockBean == null) {
            return;
        }
        // Copies only the connection status, random value, battery info, work model, upgrade info
        // and keys into each cached entry with a matching MAC; other fields keep their cached
        // values.
        for (int i = 0; i < lockBeans.size(); i++) {
            if (TextUtils.equals(lockBeans.get(i).getDeviceMac(), lockBean.getDeviceMac())) {
                lockBeans.get(i).setConnectStatus(lockBean.getConnectStatus());
                lockBeans.get(i).setRandom(lockBean.getRandom());
                lockBeans.get(i).setEletricInfo(lockBean.getEletricInfo());
                lockBeans.get(i).setWorkModel(lockBean.getWorkModel());
                lockBeans.get(i).setLockUpdateInfo(lockBean.getLockUpdateInfo());
                lockBeans.get(i).setKeys(lockBean.getKeys());
            }
        }
        // Re-binds the data without calling refreshConnectState, so the panel is not recomputed
        // here.
        lockInfoAdapter.setData(lockBeans);

        showLowBatteryTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When initContentView returned early there is no adapter, and the resulting exception is
        // printed here instead of propagating.
        try {
            refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmptyState() {

    }
}
