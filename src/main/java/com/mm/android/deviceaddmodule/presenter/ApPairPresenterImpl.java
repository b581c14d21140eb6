/*
 * Runs the pairing on a TaskExecutor thread: one add request, then polling until the result says
 * the sub-device exists, the deadline passes, or stopPair clears the pairing flag. The outcome is
 * posted to the main thread, where a cleared flag or a missing view drops it. startPair reads the
 * gateway and device fields from the shared DeviceAddManager session at call time, so they must be
 * set before it runs.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.os.Handler;
import android.os.Looper;

import com.mm.android.deviceaddmodule.contract.ApPairPresenter;
import com.mm.android.deviceaddmodule.contract.ApPairView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * Pairs the sub-device being added (its serial) to the chosen gateway: the cloud tells the gateway to
 * take it in (ag.operate.AddAPDevice), then is asked every 2 s whether the gateway has it
 * (ag.operate.GetAddApResult). Found, the page names it; when the page's 120 s are over it ends.
 */
public class ApPairPresenterImpl implements ApPairPresenter {
    private static final int TIMEOUT = 10000;
    private static final long INTERVAL = 2000;
    private static final long PAIR_TIME = 120 * 1000L;

    private final WeakReference<ApPairView> viewRef;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, because stopPair writes it on the main thread while the worker loop reads it. The
     * main-thread callback checks it as well, so a stop after the loop ends still drops the
     * result.
     */
    private volatile boolean pairing;

    public ApPairPresenterImpl(ApPairView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void startPair() {
        pairing = true;
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        final String gatewayId = info.getGatewayInfo() == null ? "" : info.getGatewayInfo().getSn();
        final String apId = info.getDeviceSn();
        final String apType = info.getType();
        final String apModel = info.getDeviceModel();
        final String requestId = info.getRequestId();
        // The deadline is fixed before the add request, so that request's time counts against the
        // 120 s. The loop checks the deadline only before each poll: a poll begun just before the
        // end can take up to 10 s, then sleep 2 s, overrunning by about 12 s.
        final long end = System.currentTimeMillis() + PAIR_TIME;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AddApResult found = null;
                try {
                    ProviderLocator.getSaasProvider().addApDevice(gatewayId, apId, apType, apModel, requestId, TIMEOUT);
                    // Example: if the gateway reports the device on the third poll, the loop has
                    // slept twice, about 4 s plus request time, and ends without sleeping again.
                    while (pairing && found == null && System.currentTimeMillis() < end) {
                        AddApResult result = ProviderLocator.getSaasProvider().getAddApResult(gatewayId, apId, requestId, TIMEOUT);
                        // The constant is first, so a null exist value counts as not found instead
                        // of throwing.
                        if ("true".equalsIgnoreCase(result.getExist())) {
                            found = result;
                        } else {
                            Thread.sleep(INTERVAL);
                        }
                    }
                } catch (BusinessException | InterruptedException e) {
                    // A failed request or an interrupted sleep ends pairing as not found, the same
                    // as running out of time, so the page gets onPairFinished.
                    found = null;
                }
                final AddApResult result = found;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ApPairView view = viewRef.get();
                        // A stop made while a request was in flight discards the result, even if
                        // the device was found.
                        if (!pairing || view == null || !view.isViewActive()) {
                            return;
                        }
                        if (result != null) {
                            view.onDeviceFound(result);
                        } else {
                            view.onPairFinished();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void stopPair() {
        // This only clears the flag; the worker notices it at the next loop check, after any
        // request or sleep in progress.
        pairing = false;
    }

    public boolean isPairing() {
        return pairing;
    }
}
