/*
 * Drives the three tip steps of adding a Bluetooth lock. The constructor fills each step's guide
 * text and image from the device introduction maps, keyed by step. start on the last step (index
 * 2) connects to the lock by serial, then binds it in the cloud. Each stage is reported to the
 * host as an EventBus BleActionEvent: show loading, dismiss loading, then success with the serial,
 * bind and login info, or failure with the error text. A successful bind also appends the lock to
 * the cached lock list.
 */
package com.mm.android.blelockmodule.impl;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.TipLockPresenter;
import com.mm.android.blelockmodule.contract.TipLockView;
import com.mm.android.blelockmodule.entity.bleEntity.BleBindInfo;
import com.mm.android.blelockmodule.entity.bleEntity.BleLoginInfo;
import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The tip steps of the lock add flow (index 0, 1, 2). Each shows the guide text and image of its
 * step from the device introduction; the last one pairs the lock: it logs in to the lock over
 * Bluetooth, binds it to the account in the cloud and tells the host the result.
 */
public class LockAddPresenter implements TipLockPresenter {
    /**
     * Name parts of the introduction keys; index 0 maps to "One", and any index above 2 falls back
     * to "Three".
     */
    private static final String[] STEPS = {"One", "Two", "Three"};

    private final TipLockView view;
    private final int index;
    private final DeviceAddInfo deviceAddInfo;

    public LockAddPresenter(TipLockView view, int index, DeviceAddInfo deviceAddInfo) {
        this.view = view;
        this.index = index;
        this.deviceAddInfo = deviceAddInfo;
        showTip();
    }

    private void showTip() {
        DeviceIntroductionInfo info = deviceAddInfo == null ? null : deviceAddInfo.getDevIntroductionInfos();
        // For index 1 the key is BluetoothModeGuidingStepTwo, so the text comes from
        // BluetoothModeGuidingStepTwoIntroduction and the image from
        // BluetoothModeGuidingStepTwoImage.
        String key = "BluetoothModeGuidingStep" + STEPS[Math.min(index, STEPS.length - 1)];
        String description = null;
        String image = null;
        // Missing add info or missing introduction maps leave the text and image null instead of
        // failing.
        if (info != null) {
            description = info.getStrInfos() == null ? null : info.getStrInfos().get(key + "Introduction");
            image = info.getImageInfos() == null ? null : info.getImageInfos().get(key + "Image");
        }
        view.setDescription(description);
        view.loadImage(image);
        // The tip string needs the host context; without one the view gets null.
        view.setTipText(view.getHostContext() == null ? null : view.getHostContext().getString(R.string.ble_lock_add_help_tip));
    }

    /** Next runs the Bluetooth check while Bluetooth is off, and advances otherwise. */
    @Override
    public boolean needsBluetoothCheck() {
        return !BleDeviceUtils.isBluetoothEnabled();
    }

    @Override
    public void startBluetoothCheck() {
        view.checkPermissions();
    }

    /** Pairs the lock named by the add info (its serial is the key of its link). */
    @Override
    public void start() {
        // Only the last step pairs; earlier steps, or missing add info, do nothing.
        if (index < 2 || deviceAddInfo == null) {
            return;
        }
        final String sn = deviceAddInfo.getDeviceSn();
        EventBus.getDefault().post(new BleActionEvent(BleActionEvent.showLoadingViewAction));
        ProviderLocator.getBleProvider().connectLock(sn, new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                // Any result other than 1 ends the flow here; the loading view posted above is
                // dismissed before the error shows.
                if (msg.what != 1) {
                    EventBus.getDefault().post(new BleActionEvent(BleActionEvent.dismissLoadingViewAction));
                    view.showMessageRes(R.string.ble_lock_add_connect_failed);
                    return;
                }
                // On success the reply carries the login info, whose random value goes into the
                // bind info.
                bind(sn, (BleLoginInfo) msg.obj);
            }
        });
    }

    private void bind(final String sn, final BleLoginInfo loginInfo) {
        final BleBindInfo bindInfo = new BleBindInfo();
        bindInfo.setSn(sn);
        // The serial is also stored as the MAC address, which rememberLock and the success bundle
        // then use as the lock's key.
        bindInfo.setMacAddress(sn);
        bindInfo.setModel(deviceAddInfo.getDeviceModel());
        bindInfo.setInitName(deviceAddInfo.getModelName());
        bindInfo.setRandom(loginInfo.getRandom());
        ProviderLocator.getBleLockProvider().bindLockDevice(sn, deviceAddInfo.getModelName(), new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // Loading is dismissed for either outcome; unlike the connect reply, this one is
                // handled whether or not the view is still active.
                EventBus.getDefault().post(new BleActionEvent(BleActionEvent.dismissLoadingViewAction));
                Bundle bundle = new Bundle();
                if (msg.what == 1) {
                    rememberLock(bindInfo);
                    bundle.putString("ble_connect_mac_address", sn);
                    bundle.putSerializable("ble_connect_bind_info", bindInfo);
                    bundle.putSerializable("ble_connect_login_info", loginInfo);
                    EventBus.getDefault().post(new BleActionEvent(BleActionEvent.connectBleSuccessInfo, bundle));
                } else {
                    // A failed bind drops the Bluetooth link that connectLock made, and the host
                    // gets the business error text, or null for any other kind of failure.
                    ProviderLocator.getBleProvider().disconnect(sn);
                    bundle.putString("PARAM", msg.obj instanceof BusinessException ? ((BusinessException) msg.obj).errorDescription : null);
                    EventBus.getDefault().post(new BleActionEvent(BleActionEvent.connectBleFailInfo, bundle));
                }
            }
        });
    }

    /** Pairing ended: the lock joins the locks this phone keeps (its lock list), keyed by its link's MAC. */
    private static void rememberLock(BleBindInfo bindInfo) {
        LockBean lock = new LockBean();
        lock.setDeviceMac(bindInfo.getMacAddress());
        lock.setDeviceSN(bindInfo.getSn());
        lock.setDeviceName(bindInfo.getInitName());
        lock.setRandom(bindInfo.getRandom());
        // Reads the cached list, appends the new lock and writes the whole list back.
        List<LockBean> locks = ProviderLocator.getBleLockCacheManager().getLockList();
        locks.add(lock);
        ProviderLocator.getBleLockCacheManager().saveLockList(locks);
    }
}
