/*
 * Reports whether location is turned on, using the system-wide switch where the platform has one.
 */
package com.mm.android.mobilecommon.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

/** The phone's location switch. */
public class LocationHelper {
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location service there is nothing to ask, so location counts as off.
        if (lm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        }
        // Before API 28 there is no single switch, so either the GPS or the network provider being
        // on counts as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
