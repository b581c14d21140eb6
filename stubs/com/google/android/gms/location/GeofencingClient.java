/*
 * A stand-in for GeofencingClient of Google Play services location. It keeps the registered fences per
 * pending intent; there is no location source on the host, so no transition is ever fired.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    private final Map<PendingIntent, List<Geofence>> fences = new HashMap<>();

    GeofencingClient() {
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        List<Geofence> list = fences.get(pendingIntent);
        if (list == null) {
            list = new ArrayList<>();
            fences.put(pendingIntent, list);
        }
        list.addAll(request.getGeofences());
        return Task.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        fences.remove(pendingIntent);
        return Task.forResult(null);
    }
}
