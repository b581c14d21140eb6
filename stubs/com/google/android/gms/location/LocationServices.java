/*
 * A stand-in for LocationServices of Google Play services location: hands out the one geofencing client.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private static GeofencingClient client;

    public static synchronized GeofencingClient getGeofencingClient(Context context) {
        if (client == null) {
            client = new GeofencingClient();
        }
        client.context = context.getApplicationContext();
        return client;
    }
}
