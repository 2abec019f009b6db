/*
 * Nearby resource record whose coordinates are kept as strings; getLocation turns them into an
 * AMap LatLng on demand.
 */
package com.dravevel.android.quanyu.entity;

import com.amap.api.maps.model.LatLng;

/**
 * 附近资源实体
 */
public class NearResource {
    private String id;
    private String name;
    private String address;
    private String phone;
    private String logosmall;
    private String exponent;
    private String price;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLogosmall() {
        return logosmall;
    }

    public String getExponent() {
        return exponent;
    }

    public String getPrice() {
        return price;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Parses latitude and longitude again on every call. A null, empty or non-numeric value makes
     * Double.parseDouble throw, and the catch returns null, so callers must null-check. For
     * example, latitude "30.5" with longitude null yields null rather than a LatLng.
     */
    public LatLng getLocation() {
        try {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (Exception e) {
            return null;
        }
    }
}
