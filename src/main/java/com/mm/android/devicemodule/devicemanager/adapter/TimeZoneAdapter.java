/*
 * Binds a list of CityHelper.City to rows that show the city name, its time-zone text from
 * CityHelper, and a mark on the selected row. The selection is stored as a row index, so it has
 * meaning only for the current list. setCities clears it, and getSelectedCity range-checks it.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.utils.CityHelper;

import java.util.List;

/**
 * Rows of the city list: the city and its time zone, the selected one marked.
 */
public class TimeZoneAdapter extends BaseAdapter {
    private final int layoutId;
    private final Context context;
    private List<CityHelper.City> cities;
    /**
     * -1 means no selection; no row index equals it, so getView hides every mark.
     */
    private int selectedPosition = -1;

    public TimeZoneAdapter(int layoutId, List<CityHelper.City> cities, Context context) {
        this.layoutId = layoutId;
        this.cities = cities;
        this.context = context;
    }

    /** Shows another list; the selection is cleared, since its position named a row of the old one. */
    public void setCities(List<CityHelper.City> cities) {
        this.cities = cities;
        selectedPosition = -1;
    }

    /**
     * The position is not range-checked and no notifyDataSetChanged is called. With 5 cities, a
     * value of 10 marks no row and makes getSelectedCity return null.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** The selected city, or null when none is. */
    public CityHelper.City getSelectedCity() {
        // With 3 cities, position 2 gives the third city, while 3 or -1 give null.
        return selectedPosition >= 0 && selectedPosition < cities.size() ? cities.get(selectedPosition) : null;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public CityHelper.City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        CityHelper.City city = getItem(position);
        ((TextView) view.findViewById(R.id.timezone_city_name)).setText(city.getName());
        ((TextView) view.findViewById(R.id.timezone_text)).setText(CityHelper.getHelper().getTimeZoneText(city));
        // INVISIBLE rather than GONE keeps the mark's space, so every row has the same layout. The
        // visibility is set on every bind because a recycled row may still show an old mark.
        view.findViewById(R.id.timezone_selected).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
