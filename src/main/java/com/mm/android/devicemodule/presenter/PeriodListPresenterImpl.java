package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.PeriodMapView;
import com.mm.android.devicemodule.mvp.presenter.DefencePeriodListPresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/**
 * The spotlight's night schedule of a device ("device_id"): its plan of type {@link #SPOTLIGHT_PLAN}
 * (transfer.device.PlanQuery), shown by day like the detection schedule.
 */
public class PeriodListPresenterImpl<V extends PeriodMapView> extends DefencePeriodListPresenter<V> {
    /** The plan type under which the device keeps the spotlight's schedule. */
    public static final String SPOTLIGHT_PLAN = "Spotlight";
    private static final int TIMEOUT = 20000;

    public PeriodListPresenterImpl(V view) {
        super(view);
    }

    @Override
    protected List<TimeSlice> load() throws BusinessException {
        return ProviderLocator.getSaasProvider().queryPlan(deviceId, SPOTLIGHT_PLAN, TIMEOUT);
    }
}
