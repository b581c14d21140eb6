package com.mm.android.devicemodule.presenter;

import android.text.TextUtils;

import com.mm.android.devicemodule.devicemanager.constract.PeriodMapView;
import com.mm.android.devicemodule.mvp.presenter.DefencePeriodListPresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/**
 * The snooze schedule of a chime ("device_id", "channel_id", channel 0 when none is given): the
 * periods in which it keeps quiet (transfer.device.SleepPlanQuery), shown by day.
 */
public class SnoozePeriodListPresenter<V extends PeriodMapView> extends DefencePeriodListPresenter<V> {
    private static final int TIMEOUT = 20000;

    public SnoozePeriodListPresenter(V view) {
        super(view);
    }

    static int channelOf(String channelId) {
        return TextUtils.isEmpty(channelId) ? 0 : Integer.parseInt(channelId);
    }

    @Override
    protected List<TimeSlice> load() throws BusinessException {
        // querySleepPlan takes (channel, device, timeout).
        return ProviderLocator.getSaasProvider().querySleepPlan(channelOf(channelId), deviceId, TIMEOUT);
    }
}
