/*
 * Pairing runs over three worker calls that the page makes in order, and all of them share state
 * across threads. getDeviceList fills known with the account's device ids, and it should finish
 * before pairing starts: otherwise a device the account already holds would pass the new-device
 * test. setDeviceConfig submits the base's network set-up and keeps its Future in config.
 * startPair waits on that Future, starts pairing and then polls until a new device appears, a
 * request fails or setPairing(false) clears pairing. Every outcome reaches the page through post,
 * on the main thread.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.os.Handler;
import android.os.Looper;

import com.mm.android.deviceaddmodule.contract.PairPresenter;
import com.mm.android.deviceaddmodule.contract.PairView;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.api.GetProbReqPairStatus;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Pairing of a device through a base station by probe request: the account's devices are read
 * first; the base opens its network (device.ability.PairAbilityConfig) and starts pairing
 * (iot.manager.SetProbReqPairExecute); its pair status (iot.manager.GetProbReqPairStatus) is then
 * asked every 2 s until it names a device the account did not hold yet.
 */
public class PairPresenterImpl implements PairPresenter {
    /**
     * The timeout value handed to every cloud call in this class.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Pause between two status polls; Thread.sleep takes milliseconds, so 2 s.
     */
    private static final long INTERVAL = 2000;
    private final WeakReference<PairView> viewRef;
    /**
     * Bound to the main looper, so Step callbacks run on the UI thread whichever worker posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled by getDeviceList, passed to the config and pair calls, and checked so that a status
     * naming an old device is ignored.
     */
    private final List<String> known = new ArrayList<>();
    /**
     * Written from the UI thread and read by the polling worker, hence volatile.
     */
    private volatile boolean pairing;
    /**
     * Volatile so the pair worker sees the Future that setDeviceConfig stored last; it stays null
     * until setDeviceConfig runs.
     */
    private volatile Future<?> config;

    public PairPresenterImpl(PairView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * setPairing(false) ends the poll loop at its next check, and no result is posted for that
     * stop.
     */
    @Override
    public void setPairing(boolean pairing) {
        this.pairing = pairing;
    }

    @Override
    public void getDeviceList() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(0, 100, "", "false", TIMEOUT)) {
                        known.add(device.getDeviceId());
                    }
                } catch (BusinessException e) {
                    // A failed list is reported to the page, but the page still decides whether to
                    // go on.
                    ok = false;
                }
                // A final copy, because the anonymous Step can only capture effectively final
                // locals.
                final boolean listed = ok;
                post(new Step() {
                    @Override
                    public void on(PairView view) {
                        if (listed) {
                            view.onDeviceListSuccess();
                        } else {
                            view.onDeviceListFailed();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setDeviceConfig(final String deviceId, final String key, final String value, String channelId) {
        // The Future is kept so startPair can block until the base's network is set.
        config = BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ProviderLocator.getSaasProvider().configPairAbility(deviceId, key, value, known, TIMEOUT);
                } catch (BusinessException e) {
                    post(new Step() {
                        @Override
                        public void on(PairView view) {
                            view.onPairFailed();
                        }
                    });
                    // Rethrown so config.get() in startPair throws ExecutionException and that
                    // worker returns without posting a second failure.
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    @Override
    public void startPair(final String deviceId) {
        // Set before the worker starts, so the poll loop runs unless setPairing(false) arrives
        // first.
        pairing = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // the base's network is set before it pairs
                    if (config != null) {
                        try {
                            // Blocks this worker until configuration ends; with no config
                            // submitted, pairing starts at once.
                            config.get();
                        } catch (ExecutionException e) {
                            // the configuration failure has already been handed to the page
                            return;
                        }
                    }
                    ProviderLocator.getSaasProvider().executeProbeRequestPair(deviceId, "pair", "on", known, TIMEOUT);
                } catch (BusinessException | InterruptedException e) {
                    post(new Step() {
                        @Override
                        public void on(PairView view) {
                            view.onPairFailed();
                        }
                    });
                    return;
                }
                try {
                    while (pairing) {
                        final GetProbReqPairStatus.ResponseData status = ProviderLocator.getSaasProvider().getProbReqPairStatus(deviceId, TIMEOUT);
                        // Example: with known = [A, B], a status of 1 naming B keeps polling, a
                        // status of 1 naming C ends with success, and status 0 always keeps
                        // polling.
                        if (status.status != 0 && status.deviceId != null && !known.contains(status.deviceId)) {
                            post(new Step() {
                                @Override
                                public void on(PairView view) {
                                    view.onPairSuccess(status.status, status.deviceId);
                                    // Both calls run in one main-thread pass, so success is always
                                    // followed by done.
                                    view.onPairDone();
                                }
                            });
                            return;
                        }
                        // One round takes up to the cloud timeout plus this 2 s pause.
                        Thread.sleep(INTERVAL);
                    }
                } catch (BusinessException | InterruptedException e) {
                    // Any failed status request ends the polling; there is no retry.
                    post(new Step() {
                        @Override
                        public void on(PairView view) {
                            view.onPairStatusFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * One result to deliver to the page.
     */
    private interface Step {
        void on(PairView view);
    }

    /** Hands a result to the page on the main thread, while it is shown. */
    private void post(final Step step) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, since the page may close between the post and
                // its turn on the main thread.
                PairView view = viewRef.get();
                if (view != null && view.isViewActive()) {
                    step.on(view);
                }
            }
        });
    }
}
