/*
 * Feeds the wheel from a list of CityLocation, showing each entry's name.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.content.Context;

import com.mm.android.devicemodule.devicemanager.entity.CityLocation;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/** The cities of one province on the picker's second wheel, by name. */
public class CityWheelAdapter extends AbstractWheelTextAdapter {
    private final List<CityLocation> cities;

    public CityWheelAdapter(Context context, List<CityLocation> cities) {
        super(context);
        this.cities = cities;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items, giving an empty wheel.
        return cities == null ? 0 : cities.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A null entry shows as an empty string.
        return cities.get(index) == null ? "" : cities.get(index).getName();
    }
}
