/*
 * Reads and edits the smart cruise of one PTZ channel. loadCruiseConfig runs one cloud call that
 * fetches the collection point names and the cruise configs. It then reads the ability switch, and
 * only when the switch answers is the whole config pushed to the view. Changes to mode or stay
 * time are made on a copy, which replaces config only after the device accepts it. The switch
 * result and the periods returned by request 204 change config directly. dispatchIntentData must
 * run first to supply the ids. release disposes of the calls and cancels the latest switch
 * handler.
 */
package com.mm.android.devicemodule.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.CruiseEditView;
import com.mm.android.devicemodule.devicemanager.constract.CruiseView;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The smart cruise of a PTZ channel ("device_id", "channel_id"): on/off is the channel's
 * "timedCruise" ability switch; the cruise plan (transfer.media.CruiseQuery / CruiseConfig) holds
 * the mode (0 panorama, 1 collection points), the stay time at each point and the cruise periods.
 * Cruising between collection points needs at least two of them (things.collection.GetCollection).
 */
public class SmartCruisePresenter<V extends CruiseEditView> implements CruiseView, MvpPresenter {
    /**
     * Passed as the timeout argument of every cloud call here.
     */
    private static final int TIMEOUT = 20000;
    private static final String SWITCH = "timedCruise";
    /**
     * Read by hasEnoughCollections: one point is not enough for a cruise between points.
     */
    private static final int MIN_COLLECTIONS = 2;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    /**
     * Replaced by each switch read or write, so only the newest request can be cancelled in
     * release.
     */
    private LifecycleHandler<V> switchHandler;
    private String deviceId;
    private String channelId;
    private DHChannel channel;
    /**
     * Starts as an empty config, so getters work before the load and an empty query result has
     * something to fall back on.
     */
    private CruiseConfig config = new CruiseConfig();
    /**
     * Stays null until the load call reaches the assignment. isRunning and hasEnoughCollections
     * rely on that.
     */
    private List<String> collections;

    public SmartCruisePresenter(V view) {
        this.view = new WeakReference<>(view);
        // An empty period list rather than null, for a config that is shown before any load.
        config.setCruises(new ArrayList<TimeSlice>());
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
    }

    /** Reads the switch, the cruise plan and the collection points, then shows them. */
    @Override
    public void loadCruiseConfig() {
        calls.run(new CloudCalls.Call<CruiseConfig>() {
            @Override
            public CruiseConfig run() throws BusinessException {
                List<String> names = new ArrayList<>();
                for (CollectionPointInfo point : ProviderLocator.getSaasProvider().getCollectionPoints(deviceId, channelId, TIMEOUT)) {
                    names.add(point.getName());
                }
                // Assigned inside the call, so it is already set when done attaches it to the
                // config.
                collections = names;
                List<CruiseConfig> configs = ProviderLocator.getSaasProvider().getCruiseConfigs(deviceId, channelId, TIMEOUT);
                // When the device returns no configs, the current config is kept. Only the first
                // config is used.
                return configs.isEmpty() ? config : configs.get(0);
            }
        }, new CloudCalls.Done<CruiseConfig>() {
            @Override
            public void done(CruiseConfig result) {
                config = result;
                config.setCurrentCollectionName(collections);
                // The view is updated only after the switch answers, so a load shows config and
                // switch state together.
                readSwitch();
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    private void readSwitch() {
        switchHandler = new LifecycleHandler<V>(view) {
            @Override
            protected void handleResult(Message msg) {
                // A failed or non-Boolean reply reads as switched off, and the config is still
                // shown.
                config.setCruiseEnable(msg.what == 1 && Boolean.TRUE.equals(msg.obj));
                show();
            }
        };
        ProviderLocator.getDhDeviceNetProvider().getAbilitySwitch(deviceId, channelId, SWITCH, switchHandler);
    }

    private void show() {
        V v = view.get();
        if (v != null) {
            v.setConfig(config);
        }
    }

    /** Cruise on or off; the page shows it once the device took it. */
    @Override
    public void setCruiseEnabled(final boolean enabled) {
        switchHandler = new LifecycleHandler<V>(view) {
            @Override
            protected void handleResult(Message msg) {
                // Only a confirmed TRUE changes config. Any other reply keeps the old state and
                // shows a network toast.
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    config.setCruiseEnable(enabled);
                    show();
                } else if (view.get() != null) {
                    view.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().setAbilitySwitch(deviceId, channelId, SWITCH, enabled, switchHandler);
    }

    /** The cruise mode: 0 panorama, 1 between the collection points. */
    @Override
    public void setCruiseMode(int mode) {
        CruiseConfig changed = copy();
        changed.setMode(mode);
        // Collection-point mode needs a stay of at least 10 s: a stay of 5 becomes 10. Panorama
        // mode keeps the stay time as it is.
        if (mode == 1 && changed.getStayTime() < 10) {
            changed.setStayTime(10);
        }
        save(changed);
    }

    /** The stay time at each collection point, in seconds. */
    @Override
    public void setStayTime(int seconds) {
        CruiseConfig changed = copy();
        changed.setStayTime(seconds);
        save(changed);
    }

    /**
     * A new config carrying every field of the current one, so a failed save leaves config
     * untouched.
     */
    private CruiseConfig copy() {
        CruiseConfig changed = new CruiseConfig();
        changed.setCruiseEnable(config.isCruiseEnable());
        changed.setCruiseName(config.getCruiseName());
        changed.setCruisePath(config.getCruisePath());
        changed.setMode(config.getMode());
        changed.setStayTime(config.getStayTime());
        changed.setCruises(config.getCruises());
        changed.setCurrentCollectionName(config.getCurrentCollectionName());
        return changed;
    }

    private void save(final CruiseConfig changed) {
        V v = view.get();
        if (v != null) {
            v.showProgressDialog();
        }
        // The save call takes a list, here holding only the changed config.
        final ArrayList<CruiseConfig> configs = new ArrayList<>();
        configs.add(changed);
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setCruiseConfig(deviceId, channelId, configs, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                // A false or null result takes the failure path. failed ignores its exception, so
                // passing null is harmless there.
                if (!Boolean.TRUE.equals(result)) {
                    failed(null);
                    return;
                }
                // The copy becomes the current config only after the device accepted it.
                config = changed;
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.dismissCollectionRemainDialog();
                }
                show();
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public int getStayTime() {
        return config.getStayTime();
    }

    @Override
    public ArrayList<CruiseConfig> getCruiseConfigs() {
        // A new one-element list around the current config, so callers cannot replace the config
        // by changing the list.
        ArrayList<CruiseConfig> configs = new ArrayList<>();
        configs.add(config);
        return configs;
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    /** Whether the channel has the collection points a cruise between them needs. */
    @Override
    public boolean hasEnoughCollections() {
        return collections != null && collections.size() >= MIN_COLLECTIONS;
    }

    /** Whether the channel's collection points were read. */
    @Override
    public boolean isRunning() {
        return collections != null;
    }

    /** The period list (request 204) hands back the cruise periods it saved. */
    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from request 204 that carries a period list changes the config.
        if (requestCode == 204 && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("TIME_SLICES_LIST") != null) {
            // The returned periods are copied into a new ArrayList. The cast assumes the extra
            // holds TimeSlice items.
            config.setCruises(new ArrayList<>((List<TimeSlice>) data.getSerializableExtra("TIME_SLICES_LIST")));
            show();
        }
    }

    @Override
    public void release() {
        calls.dispose();
        // Null when no switch request was made.
        if (switchHandler != null) {
            switchHandler.cancel();
        }
    }
}
