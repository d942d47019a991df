/*
 * Stand-in for Google Maps API v1 (the retired maps add-on, not served by any registry): a layer on a MapView.
 */
package com.google.android.maps;

public abstract class Overlay {
}
