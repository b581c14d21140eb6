/*
 * A stand-in for GeofencingClient of Google Play services location. It keeps the registered fences per
 * pending intent. The host has no location source: a position handed to setMockLocation (the name the
 * fused location client gives its test input) is checked against every fence, and each fence it enters
 * or leaves (the first position counts as a change) fires the fence's pending intent with the
 * transition and the fence's request id, as GeofencingEvent reads them.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    private final Map<PendingIntent, List<Geofence>> fences = new HashMap<>();
    private final Map<String, Boolean> inside = new HashMap<>();
    /** The context of the latest caller, that fires the pending intents. */
    Context context;

    GeofencingClient() {
    }

    public void setMockLocation(Location location) {
        for (Map.Entry<PendingIntent, List<Geofence>> e : new HashMap<>(fences).entrySet()) {
            for (Geofence fence : e.getValue()) {
                float[] distance = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), fence.latitude, fence.longitude, distance);
                boolean in = distance[0] <= fence.radius;
                Boolean was = inside.put(fence.getRequestId(), in);
                int transition = in ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                if ((was == null || was != in) && (fence.transitionTypes & transition) != 0) {
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(fence.getRequestId());
                    Intent event = new Intent().putExtra("geofence_transition", transition).putStringArrayListExtra("geofence_request_ids", ids);
                    try {
                        e.getKey().send(context, 0, event);
                    } catch (PendingIntent.CanceledException canceled) {
                        fences.remove(e.getKey());
                    }
                }
            }
        }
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
