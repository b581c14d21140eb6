/*
 * Writes a chime's edited snooze periods back to the device through the cloud provider. It reuses
 * the defence period setting flow and supplies only the save call.
 */
package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.TimeSliceListView2;
import com.mm.android.devicemodule.mvp.presenter.DefencePeriodSettingPresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/** Saves the snooze schedule of a chime (transfer.device.SleepPlanConfig) as the period page edited it. */
public class SnoozePeriodSettingPresenter<V extends TimeSliceListView2> extends DefencePeriodSettingPresenter<V> {
    private static final int TIMEOUT = 20000;

    public SnoozePeriodSettingPresenter(V view) {
        super(view);
    }

    @Override
    protected boolean save(List<TimeSlice> slices) throws BusinessException {
        // The device id comes before the channel here, the reverse of querySleepPlan in the list
        // presenter. channelOf turns a null or empty channel id into 0.
        return ProviderLocator.getSaasProvider().configSleepPlan(deviceId, SnoozePeriodListPresenter.channelOf(channelId), slices, TIMEOUT);
    }
}
