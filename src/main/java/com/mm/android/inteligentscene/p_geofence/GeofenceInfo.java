/*
 * An immutable fence, with the centre and radius set once in the constructor and read through
 * getters only.
 */
package com.mm.android.inteligentscene.p_geofence;

/**
 * One geofence: its centre and its radius in metres.
 */
public class GeofenceInfo {
    private final double longitude;
    private final double latitude;
    private final int range;

    /**
     * Longitude comes before latitude here, so swapping the two arguments moves the centre without
     * any error.
     */
    public GeofenceInfo(double longitude, double latitude, int range) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.range = range;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getRange() {
        return range;
    }
}
