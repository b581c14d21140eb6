/*
 * Holds a province, a city and a district given at construction; with no setters, they keep those
 * values.
 */
package com.mm.android.devicemodule.mvp.presenter.weather;

/**
 * The weather location chosen for a device: province, city and district.
 */
public class DeviceSelector {
    private String province;
    private String city;
    private String district;

    public DeviceSelector(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
