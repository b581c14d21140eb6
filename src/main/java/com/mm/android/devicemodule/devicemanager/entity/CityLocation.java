/*
 * Holds a name and its list of district names. A null list becomes an empty one, and the field is
 * final, so getDistrictList never returns null.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of the weather location list with its districts.
 */
public class CityLocation {
    private final String name;
    private final List<String> districtList;

    public CityLocation(String name, List<String> districtList) {
        this.name = name;
        this.districtList = districtList == null ? new ArrayList<String>() : districtList;
    }

    public String getName() {
        return name;
    }

    public List<String> getDistrictList() {
        return districtList;
    }
}
