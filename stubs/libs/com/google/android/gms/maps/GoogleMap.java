/*
 * Stand-in for Play services maps (Google's map renderer, not on this host): a map that keeps its markers and camera
 * but draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /** The markers the map would show (the host reads them, as it reads a screen's texts). */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }
}
