/*
 * Runs the gateway scene-mode page: dispatchIntentData and refreshDevice load the device and draw
 * its mode, confirmSceneMode picks the confirmation text, and changeSceneMode sends the new mode
 * through a RequestDispatcher. On success the mode is written to both the held device and its
 * cached copy before the page is redrawn. Home, Away and any other value, shown as Disarm, are the
 * three cases in both the confirm text and the drawing. changeSceneMode needs a device from one of
 * the two loaders first, or it returns without doing anything. onDestroy disposes the dispatcher.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.contract.GatewayModeChangePresenter;
import com.mm.android.devicemodule.mvp.contract.GatewayModeChangeView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * The gateway of the "DEVICE_INFO" extra: shows its scene mode and sets a new one on the device
 * (transfer.device.DefenceSceneModeSet), keeping it in the device cache.
 */
public class GatewayModeChangePresenterImpl<V extends GatewayModeChangeView> implements GatewayModeChangePresenter {
    private static final int TIMEOUT = 20000;

    private final WeakReference<V> view;
    /**
     * Runs the mode-change request; disposed in onDestroy.
     */
    private final RequestDispatcher dispatcher = new RequestDispatcher();
    /** The request observer holds its handler weakly; the handler of the running request lives here. */
    private MessageHandler pending;
    private DHDevice device;

    public GatewayModeChangePresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        // A missing extra leaves device null and nothing drawn until refreshDevice finds a cached
        // copy.
        device = (DHDevice) intent.getSerializableExtra("DEVICE_INFO");
        if (device != null) {
            showMode(device.getSceneMode());
        }
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void refreshDevice(String deviceId) {
        DHDevice cached = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        // An id unknown to the cache keeps the current device and what is shown.
        if (cached != null) {
            device = cached;
            showMode(device.getSceneMode());
        }
    }

    @Override
    public void confirmSceneMode(String mode) {
        V v = view.get();
        if (v == null) {
            return;
        }
        // Case-insensitive match: "home" gives the at-home tip, "away" the leave-home tip, and any
        // other string, null included, the disarm tip.
        int tip = DHDevice.SceneMode.Home.name().equalsIgnoreCase(mode)
                ? R.string.mobile_common_mode_at_home_tip
                : DHDevice.SceneMode.Away.name().equalsIgnoreCase(mode)
                ? R.string.mobile_common_mode_leave_home_tip : R.string.mobile_common_mode_disalarm_tip;
        v.showConfirmDialog(mode, v.getContextInfo().getString(tip));
    }

    @Override
    public void changeSceneMode(final String mode) {
        V v = view.get();
        if (v == null || device == null) {
            return;
        }
        // The id is captured when the request is sent, so the callback updates the cache entry of
        // that device.
        final String deviceId = device.getDeviceId();
        v.showProgressDialog();
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                // Only message 1 means success; any other message code takes the failure toast.
                if (msg.what == 1) {
                    // The held device and the cache are updated before the view check, so a
                    // success is kept even if the page has closed.
                    device.setSceneMode(mode);
                    DHDevice cached = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
                    if (cached != null) {
                        cached.setSceneMode(mode);
                        ProviderLocator.getDeviceCacheManager().saveDevice(cached);
                    }
                }
                V v = view.get();
                if (v == null || !v.isViewActive()) {
                    return;
                }
                v.dismissProgressDialog();
                if (msg.what == 1) {
                    v.showToastInfo(R.string.device_manager_mode_change_success);
                } else {
                    v.showToastInfo(R.string.mobile_common_bec_operate_fail);
                }
                // Redraws from the held device, so after a failure the unchanged old mode is shown
                // again.
                showMode(device.getSceneMode());
            }
        };
        pending = handler;
        dispatcher.submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                // DeviceApi names the DefenceSceneModeSet call setDefenceSceneMode.
                ProviderLocator.getSaasProvider().setDefenceSceneMode(deviceId, mode, TIMEOUT);
                // If the observer's handler is already gone no message is sent, and the progress
                // dialog is not dismissed here.
                if (getHandler() != null) {
                    getHandler().obtainMessage(1).sendToTarget();
                }
            }
        });
    }

    /** Selects the mode's button and shows its title, tip and picture; a device without a mode shows Disarm. */
    private void showMode(String mode) {
        V v = view.get();
        if (v == null) {
            return;
        }
        Context context = v.getContextInfo();
        // A null mode matches neither Home nor Away and falls through to the Disarm branch.
        if (DHDevice.SceneMode.Home.name().equalsIgnoreCase(mode)) {
            v.setHomeMode(true);
            v.setTitle(context.getString(R.string.mobile_common_mode_at_home));
            v.setTipText(context.getString(R.string.mobile_common_mode_at_home_tip));
            v.setIllustration(R.drawable.mode_illustration_home);
            v.setTipSetVisible(true);
        } else if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(mode)) {
            v.setAwayMode(true);
            v.setTitle(context.getString(R.string.mobile_common_mode_leave_home));
            v.setTipText(context.getString(R.string.mobile_common_mode_leave_home_tip));
            v.setIllustration(R.drawable.mode_illustration_leave);
            v.setTipSetVisible(true);
        } else {
            v.setDisarmMode(true);
            v.setTitle(context.getString(R.string.mobile_common_mode_disalarm));
            v.setTipText(context.getString(R.string.mobile_common_mode_disalarm_tip));
            v.setIllustration(R.drawable.mode_illustration_disarm);
            // The tip-setting entry is visible only for Home and Away.
            v.setTipSetVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        dispatcher.dispose();
    }
}
