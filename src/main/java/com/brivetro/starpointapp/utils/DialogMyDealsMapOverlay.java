package com.brivetro.starpointapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of places on a (Maps v1) map view, all drawn with one marker.
 */
public class DialogMyDealsMapOverlay extends Overlay {

    private final List<OverlayItem> items = new ArrayList<>();
    private final Drawable marker;
    private final Context context;

    public DialogMyDealsMapOverlay(Drawable defaultMarker, Context context) {
        this.marker = defaultMarker;
        this.context = context;
    }

    public void addOverlay(OverlayItem overlay) {
        items.add(overlay);
    }
}
