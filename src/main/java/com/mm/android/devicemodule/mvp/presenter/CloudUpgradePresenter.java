/*
 * Drives the upgrade page of a device, or of one accessory when an "ap_id" extra is given, through
 * a weakly held view. loadUpgradeInfo fills upgradeInfo, which canUpgrade, the version getters and
 * isOperateEnabled read. onOperateClick checks canUpgrade and asks the view to confirm, and the
 * view then calls startUpgrade. A successful start sets upgradeStarted and begins a loop in which
 * readProgress schedules itself on the main looper while the polling flag stays set. Every cloud
 * call goes through the two request overloads, and updateDeviceVersion ends a finished upgrade by
 * copying the new version into upgradeInfo and the device cache.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.DeviceOperateView;
import com.mm.android.devicemodule.devicemanager.constract.UpgradeView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Firmware upgrade of a device, or of one of its accessories (extra "ap_id"): reads the current
 * and latest version (device.manager.DeviceVersionGet / things.ap.QueryApUpgradeInfo), starts the
 * upgrade (transfer.upgrade.UpgradeExcute / things.ap.ExecuteApUpgrade) and polls its progress
 * (transfer.upgrade.UpgradePercentGet / things.ap.GetApUpgradeProgress) every few seconds.
 */
public class CloudUpgradePresenter<V extends UpgradeView> implements DeviceOperateView {
    /**
     * Timeout in milliseconds handed to every SaaS call made here.
     */
    private static final int TIMEOUT = 20000;
    /**
     * Delay in milliseconds between one progress answer and the next read.
     */
    private static final long POLL_INTERVAL = 3000;
    /** Below this battery percentage a battery device is not upgraded. */
    private static final int LOW_BATTERY = 20;

    /**
     * Held weakly so a closed page is not kept alive; each use re-reads it and skips the work when
     * it is gone.
     */
    private final WeakReference<V> view;
    private final RequestDispatcher dispatcher = new RequestDispatcher();
    /**
     * Bound to the main looper, so each delayed progress read starts on the UI thread.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    private String deviceId;
    private String apId;
    private String channelId;
    private UpgradeInfo upgradeInfo;
    /**
     * Set when startUpgrade succeeds or a progress read sees a running upgrade; only
     * updateDeviceVersion and resetOperate clear it, so it stays true through later reads with
     * another status.
     */
    private boolean upgradeStarted;
    /**
     * Gates rescheduling: a progress answer queues the next read only while this is still true.
     */
    private boolean polling;
    private MessageHandler pending;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            readProgress();
        }
    };

    public CloudUpgradePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * Absent extras leave the fields null; an absent or empty "ap_id" makes isAp false, so the
     * device itself is upgraded.
     */
    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        apId = intent.getStringExtra("ap_id");
        channelId = intent.getStringExtra("channel_id");
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getApId() {
        return apId;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String formatVersion(String version) {
        return DeviceHelper.formatVersion(version);
    }

    @Override
    public void loadUpgradeInfo() {
        // Uses the accessory query when isAp is true and the device query otherwise; a failure
        // shows the get-info text instead of the default upgrade-failed text.
        request(new Call() {
            @Override
            public Object run() throws BusinessException {
                return isAp() ? ProviderLocator.getSaasProvider().queryApUpgradeInfo(deviceId, apId, TIMEOUT)
                        : ProviderLocator.getSaasProvider().getLatestUpgrade(deviceId, TIMEOUT);
            }
        }, new Done() {
            @Override
            void done(V v, Object result) {
                upgradeInfo = (UpgradeInfo) result;
                v.showUpgradeInfo(upgradeInfo);
            }
        }, R.string.mobile_common_get_info_failed);
    }

    /** An upgrade is offered while a newer version exists, none is running and the battery allows it. */
    @Override
    public boolean canUpgrade() {
        // Missing info, no newer version or an upgrade already running each refuse before the
        // cache is consulted.
        if (upgradeInfo == null || !upgradeInfo.isCanBeUpgrade() || upgradeStarted) {
            return false;
        }
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        // The battery check covers only the device itself, and only when it is in the cache.
        if (!isAp() && device != null && isLowBattery(device)) {
            V v = view.get();
            if (v != null) {
                // A low-battery refusal also shows this dialog, so calling canUpgrade can pop it
                // up.
                v.showLowBatteryDialog();
            }
            return false;
        }
        return true;
    }

    private static boolean isLowBattery(DHDevice device) {
        // Only a device whose electric type is "battery" (any case) with a non-empty level is
        // checked; other power types never count as low.
        if (!"battery".equalsIgnoreCase(device.getElectricType()) || TextUtils.isEmpty(device.getElectric())) {
            return false;
        }
        try {
            // For example a level of "15" is low since 15 < 20, "20" is not, and a non-integer
            // value falls to the catch and counts as not low.
            return Integer.parseInt(device.getElectric()) < LOW_BATTERY;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void requestUpgrade() {
        V v = view.get();
        if (v != null) {
            v.showUpgradeConfirmDialog();
        }
    }

    @Override
    public void startUpgrade() {
        // Without loaded info the package URL is sent as an empty string.
        final String packageUrl = upgradeInfo == null ? "" : upgradeInfo.getUpgradeUrl();
        request(new Call() {
            @Override
            public Object run() throws BusinessException {
                return isAp() ? ProviderLocator.getSaasProvider().executeRemoteUpgrade(deviceId, apId, packageUrl, TIMEOUT)
                        : ProviderLocator.getSaasProvider().executeUpgrade(deviceId, packageUrl, TIMEOUT);
            }
        }, new Done() {
            @Override
            void done(V v, Object result) {
                // Marked running before polling, so the first read keeps the loop going even if
                // the device still reports idle.
                upgradeStarted = true;
                v.setUpgradeFailed(false);
                queryUpgradeStatus();
            }
        });
    }

    /**
     * Reads the progress once; it goes on polling while an upgrade runs. A device found idle before
     * any upgrade was started here is left alone.
     */
    @Override
    public void queryUpgradeStatus() {
        // The flag is set and any queued delayed read removed before reading again.
        polling = true;
        pollHandler.removeCallbacks(poll);
        readProgress();
    }

    private void readProgress() {
        request(new Call() {
            @Override
            public Object run() throws BusinessException {
                return isAp() ? ProviderLocator.getSaasProvider().getApUpgradeProgress(deviceId, apId, TIMEOUT)
                        : ProviderLocator.getSaasProvider().getUpgradeProgress(deviceId, TIMEOUT);
            }
        }, new Done() {
            @Override
            void done(V v, Object result) {
                UpgradeStatusInfo info = (UpgradeStatusInfo) result;
                // Only downloading and upgrading, compared case-insensitively, count as running;
                // any other status leaves upgradeStarted as it was.
                boolean running = UpgradeStatusInfo.UpgradeStatus.downloading.name().equalsIgnoreCase(info.getStatus())
                        || UpgradeStatusInfo.UpgradeStatus.upgrading.name().equalsIgnoreCase(info.getStatus());
                if (running) {
                    upgradeStarted = true;
                }
                // If no upgrade was started here and none is running, polling stops and the view
                // gets no status.
                if (!upgradeStarted) {
                    polling = false;
                    return;
                }
                // Once started, every status including a final one reaches the view, which decides
                // when the upgrade is over.
                v.updateUpgradeStatus(info);
                // The next read is queued only after this one answered; a failed or dropped answer
                // queues nothing, so the loop ends there.
                if (polling) {
                    pollHandler.postDelayed(poll, POLL_INTERVAL);
                }
            }
        });
    }

    @Override
    public void stopQueryUpgradeStatus() {
        // Clearing the flag stops an answer already in flight from queuing another read.
        polling = false;
        pollHandler.removeCallbacks(poll);
    }

    @Override
    public boolean isUpgradeStarted() {
        return upgradeStarted;
    }

    /** The upgraded version becomes the current one, in the cache and for the page that opened this. */
    @Override
    public void updateDeviceVersion() {
        // Reset even without loaded info, so the page leaves the running state either way.
        upgradeStarted = false;
        if (upgradeInfo == null) {
            return;
        }
        String version = upgradeInfo.getUpgradeVersion();
        upgradeInfo.setCurrentVersion(version);
        // With canBeUpgrade false, canUpgrade and isOperateEnabled return false until the info is
        // loaded again.
        upgradeInfo.setCanBeUpgrade(false);
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        // Only the device itself has its cached version replaced and saved; an accessory upgrade
        // leaves the cache alone.
        if (!isAp() && device != null) {
            device.setVersion(version);
            ProviderLocator.getDeviceCacheManager().saveDevice(device);
        }
        V v = view.get();
        if (v != null) {
            v.showCurrentVersion(formatVersion(version));
            v.setUpgradeResult(version);
        }
    }

    @Override
    public void notifyUpgradeSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        EventBus.getDefault().post(new BundleEvent(BundleEvent.DEVICE_CHANGE, bundle));
    }

    // The operation view of this presenter is the upgrade.

    @Override
    public void showOperate() {
        loadUpgradeInfo();
    }

    @Override
    public void hideOperate() {
        stopQueryUpgradeStatus();
    }

    @Override
    public void clearOperate() {
        upgradeInfo = null;
    }

    @Override
    public void cancelOperate() {
        stopQueryUpgradeStatus();
    }

    @Override
    public boolean isOperateEnabled() {
        return upgradeInfo != null && upgradeInfo.isCanBeUpgrade() && !upgradeStarted;
    }

    @Override
    public String getCurrentVersion() {
        return upgradeInfo == null ? "" : formatVersion(upgradeInfo.getCurrentVersion());
    }

    @Override
    public String getUpgradeVersion(String type) {
        return upgradeInfo == null ? "" : formatVersion(upgradeInfo.getUpgradeVersion());
    }

    @Override
    public String getUpgradeDescription() {
        return upgradeInfo == null ? "" : upgradeInfo.getUpgradeDescription();
    }

    @Override
    public boolean isOperating() {
        return upgradeStarted;
    }

    @Override
    public void refreshOperate() {
        loadUpgradeInfo();
    }

    @Override
    public void resetOperate() {
        upgradeStarted = false;
        stopQueryUpgradeStatus();
    }

    @Override
    public void onOperateClick() {
        // canUpgrade may show the low-battery dialog; confirmation is asked only when it returns
        // true.
        if (canUpgrade()) {
            requestUpgrade();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the loop before disposing the dispatcher, so no delayed read is posted afterwards.
        stopQueryUpgradeStatus();
        dispatcher.dispose();
    }

    private boolean isAp() {
        // An empty or null apId means the device itself; any other value targets that accessory.
        return !TextUtils.isEmpty(apId);
    }

    private interface Call {
        Object run() throws BusinessException;
    }

    private abstract class Done {
        abstract void done(V view, Object result);
    }

    private void request(final Call call, final Done done) {
        request(call, done, R.string.device_manager_upgrade_failed);
    }

    private void request(final Call call, final Done done, final int failText) {
        V v = view.get();
        // With no view nothing is submitted, so a queued poll that fires after the page is gone
        // ends the loop.
        if (v == null) {
            return;
        }
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                V v = view.get();
                // An answer for a gone or inactive view is dropped without running done.
                if (v == null || !v.isViewActive()) {
                    return;
                }
                // Code 1 is the success message sent by doRequest below; any other code counts as
                // a failure, which also stops polling and shows failText.
                if (msg.what == 1) {
                    done.done(v, msg.obj);
                } else {
                    polling = false;
                    v.showToastInfo(failText);
                }
            }
        };
        pending = handler;
        dispatcher.submit(new ResponseObserver(handler) {
            private final MessageHandler keep = handler;

            @Override
            public void doRequest() throws BusinessException {
                Object result = call.run();
                // The result is posted only while the observer still has a handler; otherwise it
                // is discarded.
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }
}
