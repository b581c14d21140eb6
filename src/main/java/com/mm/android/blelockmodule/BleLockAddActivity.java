/*
 * Hosts the Bluetooth lock add flow inside one fragment container, R.id.content. onCreate builds
 * the title bar and popup factory, reads the DeviceAddInfo extra and, on a fresh start, hands the
 * intent to BleAddHelper, which receives this activity as its BleLockAddView. BleActionEvents
 * arriving in onMessageEvent drive a single loading popup, and on connect success or failure they
 * pass bind and login info or a message to the current fragment through LockAddNavigator. Back
 * presses confirm device removal on result pages, otherwise delegate to the fragment, pop the back
 * stack or finish. On destroy a connect report carries the time since creation.
 */
package com.mm.android.blelockmodule;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.blelockmodule.contract.BleLockAddView;
import com.mm.android.blelockmodule.entity.bleEntity.BleBindInfo;
import com.mm.android.blelockmodule.entity.bleEntity.BleLoginInfo;
import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.helper.LockAddNavigator;
import com.mm.android.blelockmodule.impl.BleAddHelper;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.blelockmodule.p_lockadd.AddFailFragment;
import com.mm.android.blelockmodule.p_lockadd.AddSuccessFragment;
import com.mm.android.blelockmodule.p_lockadd.LockAddStep1Fragment;
import com.mm.android.blelockmodule.view.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.jjevent.bean.BlueConnectData;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

public class BleLockAddActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener, BleLockAddView {

    public static final String logTag = BleLockAddActivity.class.getSimpleName();
    /**
     * The result reportBlueConnect sends; this activity never assigns it another value.
     */
    public static String failResult = "fail";

    private CommonTitle titleBar;

    /**
     * Set at the end of onCreate, after initData, so the reported timestamp and cost start after
     * the helper has handled the intent.
     */
    private long startTime = 0;
    /**
     * Read from the intent extra and may be null, in which case no connect report is sent and step
     * 1 gets an empty model name.
     */
    private DeviceAddInfo deviceAddInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_add);
        initViews();
        initData();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Popups are dismissed before super.onDestroy so none stays attached to a window that is
        // being torn down.
        if (null != loadingPopup) {
            loadingPopup.dismiss();
        }
        if (null != optionPopup) {
            optionPopup.dismiss();
        }
        super.onDestroy();
        reportBlueConnect();
        bleAddHelper = null;
    }

    /**
     * Any exception while building or sending the report is logged and swallowed, so onDestroy
     * still finishes and clears the helper.
     */
    private void reportBlueConnect() {
        if (null == deviceAddInfo) {
            return;
        }
        try {
            BlueConnectData blueConnectData = new BlueConnectData();
            blueConnectData.setTimestamp(startTime);
            // For example, created at 10000 ms and destroyed at 25000 ms gives a cost of 15000 ms.
            long cost = System.currentTimeMillis() - startTime;
            blueConnectData.setCost(cost);
            blueConnectData.setDid(deviceAddInfo.getDeviceSn());
            blueConnectData.setRes(failResult);
            blueConnectData.setDModel(deviceAddInfo.getDeviceModel());
            blueConnectData.report();
        } catch (Exception e) {
            LogUtils.error(logTag, e.getMessage(), e);
        }
    }

    private void finishActivity() {
        BleLockAddActivity.this.finish();
    }

    /**
     * The order matters: the result pages are checked first, so back there asks to remove the
     * device instead of navigating.
     */
    private void handleBackPress() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof AddSuccessFragment || fragment instanceof AddFailFragment) {
            showAddFailDialog();
            return;
        }
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // With back stack entries the fragment gets the first chance; if its onBackPressed returns
        // true it has consumed the press and nothing is popped.
        if (fragment != null && count > 0) {
            boolean success = ((BaseFragment) fragment).onBackPressed();
            if (!success) {
                if (null != loadingPopup) {
                    loadingPopup.dismiss();
                }
                getSupportFragmentManager().popBackStack();
            }
        } else {
            if (null != loadingPopup) {
                loadingPopup.dismiss();
            }
            finishActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the fragment currently in R.id.content.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initData() {
        deviceAddInfo = (DeviceAddInfo) getIntent().getSerializableExtra("BUNDLE_DEVICE_ADD_INFO");
        // The helper gets this activity, which implements BleLockAddView, so it can call
        // showLoading and showLockAddStep1.
        bleAddHelper = new BleAddHelper(this);
        // A page the system re-creates keeps the step it restored instead of starting over.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            bleAddHelper.handleIntent(getIntent());
        }
    }

    /**
     * Runs before initData in onCreate, so the popup factory and title bar exist before the helper
     * handles the intent.
     */
    private void initViews() {
        popWindowFactory = new PopWindowFactory();
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (CommonTitle) this.findViewById(R.id.title);
        // Back icon on the left, more-info icon on the right, add-device title.
        titleBar.setTitleResources(R.drawable.mobile_common_title_back, R.drawable.common_image_nav_moreinfo, R.string.add_device_title);
        titleBar.setOnTitleClickListener(this);
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (event instanceof BleActionEvent) {
            String action = event.getAction();
            if (BleActionEvent.showLoadingViewAction.equals(action)) {
                // The previous loading popup is dismissed before a new one replaces the reference,
                // so two show actions in a row leave one popup on screen.
                if (null != loadingPopup) {
                    loadingPopup.dismiss();
                }
                loadingPopup = popWindowFactory.createPopWindow(BleLockAddActivity.this, titleBar, PopWindowFactory.PopWindowType.LOADING);
                return;
            }
            if (BleActionEvent.dismissLoadingViewAction.equals(action)) {
                if (null != loadingPopup) {
                    loadingPopup.dismiss();
                }
                return;
            }

            if (BleActionEvent.connectBleSuccessInfo.equals(action)) {
                BleActionEvent actionEvent = (BleActionEvent) event;
                Bundle bundle = actionEvent.getBundle();
                // The MAC address saved here is the one removeDeviceAndExit later removes.
                macAddress = bundle.getString("ble_connect_mac_address");
                bindInfo = (BleBindInfo) bundle.getSerializable("ble_connect_bind_info");
                loginInfo = (BleLoginInfo) bundle.getSerializable("ble_connect_login_info");
                refreshLoginInfo();
                return;
            }

            if (BleActionEvent.connectBleFailInfo.equals(action)) {
                BleActionEvent actionEvent = (BleActionEvent) event;
                Bundle bundle = actionEvent.getBundle();
                // The failure text comes from the "PARAM" key and is shown by the fail page.
                String message = bundle.getString("PARAM");
                showFragmentMessage(message);
                return;
            }
            if (BleActionEvent.hideMoreOption.equals(action)) {
                titleBar.setIconRight(0);
            }
        }
    }

    /**
     * Passes whatever fragment is in R.id.content, which may be null, to the navigator.
     */
    public void showFragmentMessage(String message) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        LockAddNavigator.showAddFail(fragment, message);
    }

    /**
     * Uses the bind and login info stored by the connect-success event; before that event they are
     * null.
     */
    public void refreshLoginInfo() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        LockAddNavigator.showAddSuccess(fragment, bindInfo, loginInfo);
    }

    @Override
    public void onTitleClick(int sign) {
        switch (sign) {
            case CommonTitle.ID_LEFT:
                handleBackPress();
                break;
            case CommonTitle.ID_RIGHT:
                // The reference is kept so onDestroy can dismiss the option popup.
                optionPopup = popWindowFactory.createPopWindow(BleLockAddActivity.this, titleBar, PopWindowFactory.PopWindowType.OPTION1);
                break;
            default:
                break;
        }

    }

    @Override
    public void showLoading() {
        BleActionEvent bleActionEvent = new BleActionEvent(BleActionEvent.showLoadingViewAction);
        EventBus.getDefault().post(bleActionEvent);
    }

    @Override
    public void showLockAddStep1() {
        // Falls back to an empty string when no DeviceAddInfo was passed.
        String deviceModel = "";
        if (deviceAddInfo != null) {
            deviceModel = deviceAddInfo.getModelName();
        }
        LockAddStep1Fragment fragment = LockAddStep1Fragment.newInstance(deviceModel);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added without addToBackStack, so the back stack count stays 0 and back
        // on step 1 finishes the activity.
        transaction.add(R.id.content, fragment);
        transaction.commit();
    }

    /**
     * Removes the device by the MAC address from the connect-success event, posts device-removed
     * and destroy events, then opens the main activity.
     */
    void removeDeviceAndExit() {
        ProviderLocator.getDeviceProvider().removeDevice(macAddress);
        BundleEvent bundleEvent = new BundleEvent(BundleEvent.DEVICE_REMOVED_ACTION);
        EventBus.getDefault().post(bundleEvent);
        BleActionEvent destroy = new BleActionEvent(BleActionEvent.destroyAction);
        EventBus.getDefault().post(destroy);
        BleDeviceUtils.openMainActivity(this);
    }

    void showAddFailDialog() {
        // Confirm removes the device and exits; cancel has no listener and only closes the dialog.
        new LCAlertDialog.Builder(this).setTitleRes(R.string.me_tools_dialog_title).setMessageRes(R.string.repeater_add_fail_alert_content)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog view, int whichView, boolean isChecked) {
                        removeDeviceAndExit();
                    }
                }).setLeftButtonRes(R.string.common_cancel, null).create().show(getSupportFragmentManager(), "");
    }

    /**
     * These three are filled together by the connect-success event.
     */
    private String macAddress;
    private BleBindInfo bindInfo;
    private BleLoginInfo loginInfo;
    PopWindowFactory popWindowFactory;
    BasePopupWindow loadingPopup;
    BasePopupWindow optionPopup;
    /**
     * Cleared in onDestroy after the report is sent.
     */
    private BleAddHelper bleAddHelper;

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

}
