/*
 * Stand-in for Google Maps API v1 (the retired maps add-on, not served by any registry): a point in microdegrees.
 */
package com.google.android.maps;

public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    @Override
    public String toString() {
        return latitudeE6 / 1E6 + "," + longitudeE6 / 1E6;
    }
}
