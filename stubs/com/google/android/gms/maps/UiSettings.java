/* Stand-in for Google Maps (outside code): the map's control switches, kept as set. */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean allGestures, compass, zoomControls, myLocationButton, mapToolbar;

    public void setAllGesturesEnabled(boolean enabled) { allGestures = enabled; }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }

    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
}
