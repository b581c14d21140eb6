/*
 * Plugs an accessory's plan into the shared period-setting flow: dispatchIntentData adds the
 * accessory id and the plan passed from the list page, and save sends a new plan that carries the
 * edited slices.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.TimeSliceListView2;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/**
 * Saves the schedule of an accessory's protection plan ("device_id", "ap_id"), keeping the plan's
 * other values ("AP_GUARD_PLAN_INFO" from the list), with ag.operate.SetApPlan.
 */
public class ApPeriodSettingPresenter<V extends TimeSliceListView2> extends DefencePeriodSettingPresenter<V> {
    private static final int TIMEOUT = 20000;

    private String apId;
    private ApGuardPlanInfo plan;

    public ApPeriodSettingPresenter(V view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        apId = intent.getStringExtra("ap_id");
        // Null when the list page passed no plan.
        plan = (ApGuardPlanInfo) intent.getSerializableExtra("AP_GUARD_PLAN_INFO");
    }

    @Override
    protected boolean save(List<TimeSlice> slices) throws BusinessException {
        ApGuardPlanInfo changed = new ApGuardPlanInfo();
        changed.setRules(slices);
        // With no plan passed, the area type and enableDelay stay unset in the plan that is sent.
        if (plan != null) {
            changed.setDefenceAreaType(plan.getDefenceAreaType());
            changed.setEnableDelay(plan.getEnableDelay());
        }
        // The provider's boolean becomes save's result.
        return ProviderLocator.getSaasProvider().setApGuardPlan(deviceId, apId, changed, TIMEOUT);
    }
}
