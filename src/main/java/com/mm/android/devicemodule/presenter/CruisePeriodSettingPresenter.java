/*
 * Keeps the channel's full cruise config list from the intent. On save it puts the edited periods
 * into the first config and writes the whole list back to the cloud with a 20-second timeout.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.TimeSliceListView2;
import com.mm.android.devicemodule.mvp.presenter.DefencePeriodSettingPresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/** Saves the edited cruise periods into the channel's cruise plan (transfer.media.CruiseConfig). */
public class CruisePeriodSettingPresenter<V extends TimeSliceListView2> extends DefencePeriodSettingPresenter<V> {
    private static final int TIMEOUT = 20000;
    /**
     * Replaced by the intent's list when one is present. The configs after index 0 are then sent
     * back exactly as they arrived.
     */
    private List<CruiseConfig> configs = new ArrayList<>();

    public CruisePeriodSettingPresenter(V view) {
        super(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent.getSerializableExtra("CRUISE_CONFIG_LIST") != null) {
            configs = (List<CruiseConfig>) intent.getSerializableExtra("CRUISE_CONFIG_LIST");
        }
    }

    @Override
    protected boolean save(List<TimeSlice> slices) throws BusinessException {
        // Without any config, one new CruiseConfig is added so that index 0 exists and the periods
        // still have a place to go.
        if (configs.isEmpty()) {
            configs.add(new CruiseConfig());
        }
        // Stores a copy of the slices, so later changes to the caller's list do not reach the
        // config being sent.
        configs.get(0).setCruises(new ArrayList<>(slices));
        // deviceId and channelId come from the parent presenter. The boolean result of the
        // provider call is the result of the save.
        return ProviderLocator.getSaasProvider().setCruiseConfig(deviceId, channelId, configs, TIMEOUT);
    }
}
