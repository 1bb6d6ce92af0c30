package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for Google Maps (a renderer, not rebuilt here): a line's points, colour and width.
 */
public class PolylineOptions {

    public final List<LatLng> points = new ArrayList<>();
    public int color;
    public float width;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }
}
