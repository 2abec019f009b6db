// Stand-in for AMap's 3D map SDK (not served by any registry): what a new marker looks like and where it is.
package com.amap.api.maps.model;

public class MarkerOptions {
    float anchorU = 0.5f, anchorV = 1f;
    LatLng position;
    String title, snippet;
    boolean draggable;
    BitmapDescriptor icon;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
