/*
 * Pairs a name with a list of CityLocation entries. A null list is replaced by an empty one, so
 * callers can iterate getCityList without a null check.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the weather location list with its cities.
 */
public class DevKeyGroup {
    private final String name;
    private final List<CityLocation> cityList;

    public DevKeyGroup(String name, List<CityLocation> cityList) {
        this.name = name;
        this.cityList = cityList == null ? new ArrayList<CityLocation>() : cityList;
    }

    public String getName() {
        return name;
    }

    public List<CityLocation> getCityList() {
        return cityList;
    }
}
