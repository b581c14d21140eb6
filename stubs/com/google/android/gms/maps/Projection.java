/*
 * Stand-in for Google Maps (outside code): turns a point of the map view into a LatLng, on the
 * Web Mercator scale of the camera's zoom (256 px tiles), the view's centre being the camera target.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng target = map.getCameraPosition().target;
        double worldPx = 256 * Math.pow(2, map.getCameraPosition().zoom);
        double x = (target.longitude + 180) / 360 * worldPx + point.x - map.view.getWidth() / 2.0;
        double sin = Math.sin(Math.toRadians(target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldPx + point.y - map.view.getHeight() / 2.0;
        double lng = x / worldPx * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldPx))));
        return new LatLng(lat, lng);
    }
}
