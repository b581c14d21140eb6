/*
 * Extends the shared period list with an accessory's plan. load reads the whole plan, keeps it in
 * plan and hands its rules to the list, while isEnable and getGuardPlanInfo answer from the kept
 * plan. fetchEnableState and setEnable run through calls off the main thread. setEnable builds a
 * new plan from the slices now listed and replaces the kept plan only once the save returns true.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSubView;
import com.mm.android.devicemodule.devicemanager.constract.GuardPlanView;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The protection plan of an accessory ("device_id", "ap_id"): its schedule and its on/off switch
 * (the plan's enableDelay, "on" or "off"), read with ag.operate.GetApPlan and set with SetApPlan.
 */
public class ApPeriodListPresenter<V extends DeviceSubView> extends DefencePeriodListPresenter<V> implements GuardPlanView {
    private static final int TIMEOUT = 20000;

    private String apId;
    /**
     * Starts with an empty rule list, so getGuardPlanInfo and isEnable have a plan to answer from
     * before any load.
     */
    private ApGuardPlanInfo plan = new ApGuardPlanInfo();

    public ApPeriodListPresenter(V view) {
        super(view);
        plan.setRules(new ArrayList<TimeSlice>());
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        apId = intent.getStringExtra("ap_id");
    }

    @Override
    protected List<TimeSlice> load() throws BusinessException {
        ApGuardPlanInfo loaded = ProviderLocator.getSaasProvider().getApPlan(deviceId, apId, TIMEOUT);
        // Replaced on every load, including the one fetchEnableState runs, so isEnable follows the
        // latest read.
        plan = loaded;
        return loaded.getRules();
    }

    @Override
    public boolean hasAbility(String ability) {
        DHAp ap = ProviderLocator.getDeviceCacheManager().getAp(deviceId, apId);
        return ap != null && ap.hasAbility(ability);
    }

    @Override
    public boolean isEnable() {
        // The literal comes first, so a null enableDelay gives false; "ON" in any case counts as
        // on.
        return "on".equalsIgnoreCase(plan.getEnableDelay());
    }

    /** Reads the plan; its switch shows once it is known. */
    @Override
    public void fetchEnableState() {
        calls.run(new CloudCalls.Call<List<TimeSlice>>() {
            @Override
            public List<TimeSlice> run() throws BusinessException {
                return load();
            }
        }, new CloudCalls.Done<List<TimeSlice>>() {
            @Override
            public void done(List<TimeSlice> result) {
                V v = view.get();
                if (v != null) {
                    v.setEnableState(isEnable());
                }
            }
        });
    }

    @Override
    public void setEnable(final boolean enable) {
        // A fresh plan: its rules are the slices now listed, its area type comes from the kept
        // plan, and its delay is "on" or "off" from enable.
        final ApGuardPlanInfo changed = new ApGuardPlanInfo();
        changed.setRules(slices);
        changed.setDefenceAreaType(plan.getDefenceAreaType());
        changed.setEnableDelay(enable ? "on" : "off");
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setApGuardPlan(deviceId, apId, changed, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                // A false or null result takes the failure path: a toast, no change to the switch
                // and the kept plan left as it was.
                if (!Boolean.TRUE.equals(result)) {
                    failed(null);
                    return;
                }
                // The kept plan changes only after a successful save, so isEnable keeps matching
                // the device.
                plan = changed;
                V v = view.get();
                if (v != null) {
                    v.setEnableState(enable);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public ApGuardPlanInfo getGuardPlanInfo() {
        return plan;
    }
}
