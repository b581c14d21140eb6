/*
 * Feeds the wheel from a list of plain district strings, shown as they are.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.content.Context;

import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/** The districts of one city on the picker's third wheel. */
public class DistrictWheelAdapter extends AbstractWheelTextAdapter {
    private final List<String> districts;

    public DistrictWheelAdapter(Context context, List<String> districts) {
        super(context);
        this.districts = districts;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items, giving an empty wheel.
        return districts == null ? 0 : districts.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Entries are returned unchanged, so a null entry reaches the wheel as null.
        return districts.get(index);
    }
}
