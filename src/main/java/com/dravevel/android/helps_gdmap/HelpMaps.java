/*
 * Reads the device's last known location from the enabled providers. The first fix found is stored
 * in SpFile as lastLat and lastLng, which zRouteActivity later reads. The caller then gets
 * "lat,lng" through the callback.
 */
package com.dravevel.android.helps_gdmap;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.SpFile;

/**
 * 定位帮助
 */
public class HelpMaps {

    /**
     * 读取设备最后位置，存为lastLat/lastLng，回调"lat,lng"（无位置时为""）
     */
    public static void setlntlat(String tag, CompleteFuncData func) {
        // Stays "" when no provider has a fix or location permission is denied; the callback still
        // receives it.
        String result = "";
        LocationManager lm = (LocationManager) IApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) returns only enabled providers, and the first one with a non-null
            // fix wins.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    SpFile.putString("lastLat", String.valueOf(location.getLatitude()));
                    SpFile.putString("lastLng", String.valueOf(location.getLongitude()));
                    result = location.getLatitude() + "," + location.getLongitude();
                    break;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (func != null) {
            func.success(result);
        }
    }
}
