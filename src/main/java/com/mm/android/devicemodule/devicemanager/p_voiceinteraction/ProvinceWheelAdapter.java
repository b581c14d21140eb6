/*
 * Feeds the wheel from a list of DevKeyGroup, one per province, showing each group's name.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.content.Context;

import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroup;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/** The provinces of the weather location list on the picker's first wheel, by name. */
public class ProvinceWheelAdapter extends AbstractWheelTextAdapter {
    private final List<DevKeyGroup> provinces;

    public ProvinceWheelAdapter(Context context, List<DevKeyGroup> provinces) {
        super(context);
        this.provinces = provinces;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items, giving an empty wheel.
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A null group shows as an empty string rather than failing.
        return provinces.get(index) == null ? "" : provinces.get(index).getName();
    }
}
