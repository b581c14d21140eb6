/*
 * A process-wide singleton that reports the phone's position. start sends the GPS provider's last
 * fix, then subscribes to updates on the main looper, and each fix is forwarded to the one
 * listener set through setLocationListener. Address lookups run synchronously through
 * AddressResolver on the caller's thread. addGeofence replaces whatever the list holds. The
 * monitoring flag is only ever set here, never cleared.
 */
package com.mm.android.inteligentscene.p_geofence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import common.global.core.env.ContextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The geofence map's location source: reports the phone's position to the listener, resolves
 * addresses, and holds the fences the map sets up until the scene list registers them
 * (GeofenceSceneManager).
 */
public class GeofenceManager {
    public interface LocationListener {
        void onLocationChanged(Location location);
    }

    private static final GeofenceManager INSTANCE = new GeofenceManager();
    /**
     * getGeofences returns this list itself, so callers see later replacements.
     */
    private final List<GeofenceInfo> geofences = new ArrayList<>();
    /**
     * There is only one listener, and setting another replaces it. Setting null stops the
     * forwarding but leaves the platform subscription running.
     */
    private LocationListener locationListener;
    private boolean monitoring;

    /**
     * Only position changes are passed on; provider status and enable or disable events are
     * ignored.
     */
    private final android.location.LocationListener platformListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationListener != null) {
                locationListener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static GeofenceManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return ContextHelper.getAppContext();
    }

    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    /** Reports the last known position at once, then each new one. */
    @SuppressLint("MissingPermission")
    public void start() {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            // The last fix may be old or null. It is sent before updates begin so the map can show
            // a position at once.
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null && locationListener != null) {
                locationListener.onLocationChanged(last);
            }
            // Updates come no more often than every 5 s or 10 m of movement, and arrive on the
            // main looper so the listener can touch views.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 10f, platformListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            if (locationListener != null) {
                locationListener.onLocationChanged(null);
            }
        }
    }

    public void resolveAddress(LatLng latLng, AddressResolver.AddressCallback callback) {
        // With a null point or callback nothing happens, and the callback is never called.
        if (latLng != null && callback != null) {
            // The Geocoder lookup runs on the calling thread, so this blocks until it returns.
            callback.onAddressResolved(AddressResolver.resolve(context(), latLng));
        }
    }

    public void addGeofence(GeofenceInfo geofence) {
        // Clearing first leaves just the new fence in the list.
        geofences.clear();
        geofences.add(geofence);
    }

    public List<GeofenceInfo> getGeofences() {
        return geofences;
    }

    /**
     * This only sets the flag; no platform registration happens here.
     */
    public void startMonitoring() {
        monitoring = true;
    }

    public boolean isMonitoring() {
        return monitoring;
    }
}
