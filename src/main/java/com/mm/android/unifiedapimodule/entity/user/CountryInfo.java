package com.mm.android.unifiedapimodule.entity.user;

import java.io.Serializable;
import java.util.List;

/**
 * The countries or regions a user can pick, as the cloud sends them (read with Gson).
 */
public class CountryInfo implements Serializable {
    private List<CountryBean> countriesOrRegions;

    public List<CountryBean> getCountriesOrRegions() {
        return countriesOrRegions;
    }

    public void setCountriesOrRegions(List<CountryBean> countriesOrRegions) {
        this.countriesOrRegions = countriesOrRegions;
    }

    /** One country or region; isoCode "title" marks a group heading. */
    public static class CountryBean implements Serializable {
        private String name;
        private String isoCode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsoCode() {
            return isoCode;
        }

        public void setIsoCode(String isoCode) {
            this.isoCode = isoCode;
        }
    }
}
