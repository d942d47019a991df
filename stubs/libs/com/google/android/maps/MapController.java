/*
 * Stand-in for Google Maps API v1 (the retired maps add-on, not served by any registry): keeps the centre and zoom
 * it is given.
 */
package com.google.android.maps;

public class MapController {

    private GeoPoint center;
    private int zoom;

    public void setCenter(GeoPoint point) {
        center = point;
    }

    public int setZoom(int zoomLevel) {
        zoom = zoomLevel;
        return zoom;
    }
}
