/*
 * Shows a channel's detection schedule grouped by day and keeps the current list of time slices.
 * loadPeriods fetches it through load, which a subclass can replace, and show splits the list per
 * Period into an EnumMap for the view. The setting page started for request 204 returns the saved
 * list, which replaces the kept one and is redrawn. getTimeSlices and getMode give the current
 * state to whoever opens that page.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.PeriodMapView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceSelectView;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.Period;
import com.mm.android.devicemodule.presenter.PeriodSlices;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The detection schedule of a channel ("device_id", "channel_id"): read from the cloud
 * (transfer.alarm.ChnAlarmPlanGet) and shown by day; the setting page saves it and hands it back.
 */
public class DefencePeriodListPresenter<V extends PeriodMapView> implements TimeSliceSelectView {
    private static final int TIMEOUT = 20000;

    protected final WeakReference<V> view;
    protected final CloudCalls calls = new CloudCalls();
    protected String deviceId;
    protected String channelId;
    private String mode;
    protected boolean disabled;
    /**
     * Starts empty and is replaced by a fresh copy on every load or returned result, so it is
     * never null.
     */
    protected ArrayList<TimeSlice> slices = new ArrayList<>();

    public DefencePeriodListPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        // Only handed back through getMode.
        mode = intent.getStringExtra("DETECTION_SENSITIVITY_MODE");
        disabled = intent.getBooleanExtra("IS_DISABLE_PERIOD_SETTING", false);
    }

    /** Loads the schedule; the list opens for editing once it is shown, unless the caller disabled it. */
    @Override
    public void loadPeriods() {
        calls.run(new CloudCalls.Call<List<TimeSlice>>() {
            @Override
            public List<TimeSlice> run() throws BusinessException {
                return load();
            }
        }, new CloudCalls.Done<List<TimeSlice>>() {
            @Override
            public void done(List<TimeSlice> result) {
                // Copied so later changes to the list the call returned do not reach the kept
                // slices.
                slices = new ArrayList<>(result);
                show();
                V v = view.get();
                if (v != null && !disabled) {
                    // Editing is enabled only after a successful load, and never when the caller
                    // set IS_DISABLE_PERIOD_SETTING.
                    v.enableEditing();
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    // A failed load keeps the earlier slices and does not enable editing.
                    v.showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    /**
     * Protected so a subclass can read a different schedule; it runs inside CloudCalls.
     */
    protected List<TimeSlice> load() throws BusinessException {
        return ProviderLocator.getSaasProvider().getChannelAlarmPlan(deviceId, channelId, TIMEOUT);
    }

    protected void show() {
        V v = view.get();
        if (v == null) {
            return;
        }
        // Every Period gets an entry holding that day's slices in the order PeriodSlices.sort
        // gives.
        Map<Period, List<TimeSlice>> map = new EnumMap<>(Period.class);
        for (Period day : Period.values()) {
            List<TimeSlice> list = PeriodSlices.ofDay(slices, day);
            PeriodSlices.sort(list);
            map.put(day, list);
        }
        v.showPeriodMap(map);
    }

    @Override
    public String getMode() {
        return mode;
    }

    @Override
    public ArrayList<TimeSlice> getTimeSlices() {
        // Returns the kept list itself, not a copy.
        return slices;
    }

    /** The setting page (request 204) hands back the schedule it saved. */
    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 204 with a non-null list extra is taken; anything else
        // leaves the schedule as it was.
        if (requestCode == 204 && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("TIME_SLICES_LIST") != null) {
            slices = new ArrayList<>((List<TimeSlice>) data.getSerializableExtra("TIME_SLICES_LIST"));
            show();
        }
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
