// Stand-in for AMap's 3D map SDK (not served by any registry): the map's on-screen controls.
package com.amap.api.maps;

public class UiSettings {
    boolean zoomControls;

    /**
     * Only stores the flag. No zoom buttons appear, unlike AMap.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
