// Stand-in for AMap's 3D map SDK (not served by any registry): a marker icon (a drawable resource).
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
