/*
 * Shows a map with two markers: the device's last stored position, read from the SpFile keys
 * lastLat and lastLng, and a destination passed in the intent as "endPoints" in "lat,lng" form and
 * labelled with "endAddr". The MapView is created in code and added to the injected frame. It must
 * then receive each activity lifecycle call (create, resume, pause, destroy) in step with the
 * activity.
 */
package basic.amaputil;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.SpFile;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 路线：地图上标出当前位置和终点（endPoints "lat,lng"，endAddr）
 */
@ContentView(R.layout.activity_route)
public class zRouteActivity extends BaseActivity {
    /**
     * Filled by the xUtils injection in BaseActivity.onCreate, so it is only usable after
     * super.onCreate has returned.
     */
    @ViewInject(R.id.fl_route_map)
    private FrameLayout flMap;

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it sets the layout, injects flMap and finds the title buttons that
        // initTitle uses.
        super.onCreate(savedInstanceState);
        String endAddr = getIntent().getStringExtra("endAddr");
        initTitle(true, endAddr, false);
        mapView = new MapView(this);
        flMap.addView(mapView);
        // The saved state is handed to the map before getMap is called.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        // Both values come from SpFile, which returns "" for a key that was never written;
        // parseDouble("") then throws NumberFormatException. HelpMaps.setlntlat is the code that
        // writes these keys.
        LatLng start = new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng")));
        // For example, "30.5,114.3" gives end[0] = "30.5" and end[1] = "114.3"; a value without a
        // comma throws when end[1] is read.
        String[] end = getIntent().getStringExtra("endPoints").split(",");
        LatLng endLatLng = new LatLng(Double.parseDouble(end[0]), Double.parseDouble(end[1]));
        aMap.addMarker(new MarkerOptions().position(start).title("我的位置"));
        aMap.addMarker(new MarkerOptions().position(endLatLng).title(endAddr));
        // Centres the camera on the destination and keeps the current zoom.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(endLatLng));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
