/*
 * Reads the channel's cruise plan from the page's intent after the parent presenter has handled
 * that intent. It keeps the cruise periods of the first config only, and hands them to the
 * parent's list through load().
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.PeriodMapView;
import com.mm.android.devicemodule.mvp.presenter.DefencePeriodListPresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.ArrayList;
import java.util.List;

/** The cruise periods of a channel's cruise plan, as the cruise page hands it over ("CRUISE_CONFIG_LIST"). */
public class CruisePeriodListPresenter<V extends PeriodMapView> extends DefencePeriodListPresenter<V> {
    /**
     * Starts empty, so load() returns an empty list when the intent has no config, has an empty
     * list, or its first config has null cruises.
     */
    private List<TimeSlice> cruises = new ArrayList<>();

    public CruisePeriodListPresenter(V view) {
        super(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        List<CruiseConfig> configs = (List<CruiseConfig>) intent.getSerializableExtra("CRUISE_CONFIG_LIST");
        if (configs != null && !configs.isEmpty() && configs.get(0).getCruises() != null) {
            // Any config after index 0 is ignored here.
            cruises = configs.get(0).getCruises();
        }
    }

    @Override
    protected List<TimeSlice> load() {
        return cruises;
    }
}
