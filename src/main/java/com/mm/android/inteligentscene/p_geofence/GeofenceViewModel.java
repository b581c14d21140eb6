package com.mm.android.inteligentscene.p_geofence;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The geofence map's state: its status (observed by the screen) and the picked centre and radius,
 * as the strings the scene condition stores.
 */
public class GeofenceViewModel extends ViewModel {
    private final MutableLiveData<Integer> status = new MutableLiveData<>();
    private String latitude = "";
    private String longitude = "";
    private String range = "";

    public MutableLiveData<Integer> getStatus() {
        return status;
    }

    public void setStatus(int value) {
        status.setValue(value);
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
