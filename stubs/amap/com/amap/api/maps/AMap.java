// Stand-in for AMap's 3D map SDK (not served by any registry): a plain map keeping camera, markers and listeners.
package com.amap.api.maps;

import android.graphics.PointF;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 10;
    private OnMarkerClickListener markerListener;
    private OnMapClickListener mapListener;

    AMap(View view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /**
     * Returns every marker added since the last clear, whether or not it lies in view; the real
     * SDK's getMapScreenMarkers returns only markers within the current screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapListener = listener;
    }

    // 256 px per 360 degrees at zoom 0, doubling per level (Mercator near the camera)
    private double scale() {
        return 256 * Math.pow(2, zoom) / 360;
    }

    PointF toScreen(LatLng p) {
        double s = scale();
        return new PointF((float) (view.getWidth() / 2f + (p.longitude - target.longitude) * s),
                (float) (view.getHeight() / 2f - (p.latitude - target.latitude) * s / Math.cos(Math.toRadians(target.latitude))));
    }

    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            PointF p = toScreen(markers.get(i).getPosition());
            if (Math.hypot(p.x - x, p.y - y) < 30) {
                if (markerListener != null) {
                    markerListener.onMarkerClick(markers.get(i));
                }
                return;
            }
        }
        if (mapListener != null) {
            double s = scale();
            mapListener.onMapClick(new LatLng(
                    target.latitude - (y - view.getHeight() / 2f) / s * Math.cos(Math.toRadians(target.latitude)),
                    target.longitude + (x - view.getWidth() / 2f) / s));
        }
    }
}
