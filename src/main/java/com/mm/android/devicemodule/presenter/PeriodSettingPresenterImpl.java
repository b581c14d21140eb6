/*
 * Writes the edited time slices to the device under the same plan type that
 * PeriodListPresenterImpl reads, so a saved schedule is what the list page loads next; the device
 * id comes from DefencePeriodSettingPresenter.
 */
package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.TimeSliceListView2;
import com.mm.android.devicemodule.mvp.presenter.DefencePeriodSettingPresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/** Saves the spotlight's night schedule of a device (transfer.device.PlanConfig) as the period page edited it. */
public class PeriodSettingPresenterImpl<V extends TimeSliceListView2> extends DefencePeriodSettingPresenter<V> {
    private static final int TIMEOUT = 20000;

    public PeriodSettingPresenterImpl(V view) {
        super(view);
    }

    @Override
    protected boolean save(List<TimeSlice> slices) throws BusinessException {
        return ProviderLocator.getSaasProvider().configPlan(deviceId, PeriodListPresenterImpl.SPOTLIGHT_PLAN, slices, TIMEOUT);
    }
}
