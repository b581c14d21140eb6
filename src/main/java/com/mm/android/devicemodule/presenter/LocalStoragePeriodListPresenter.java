/*
 * Supplies only the loading step of a schedule page driven by DefencePeriodListPresenter, reading
 * the local recording plan for the inherited deviceId and channelId.
 */
package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.PeriodMapView;
import com.mm.android.devicemodule.mvp.presenter.DefencePeriodListPresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The local recording schedule of a channel ("device_id", "channel_id"), read with
 * transfer.record.LocalRecordPlanGet.
 */
public class LocalStoragePeriodListPresenter<V extends PeriodMapView> extends DefencePeriodListPresenter<V> {
    private static final int TIMEOUT = 20000;

    public LocalStoragePeriodListPresenter(V view) {
        super(view);
    }

    /**
     * channelId must be a decimal number, because it is parsed as the key into the per-channel
     * answer; Integer.parseInt throws NumberFormatException otherwise.
     */
    @Override
    protected List<TimeSlice> load() throws BusinessException {
        // getLocalRecordPlan answers by channel.
        List<TimeSlice> list = ProviderLocator.getSaasProvider().getLocalRecordPlan(deviceId, channelId, TIMEOUT).get(Integer.parseInt(channelId));
        // A channel missing from the answer gives an empty schedule rather than null.
        return list == null ? new ArrayList<TimeSlice>() : list;
    }
}
