/*
 * Entry of the share, collection and comment lists: a resource summary keyed by id and type, with
 * display fields, a price and coordinates kept as strings. Latitude and longitude have no getters;
 * they are read only inside getLocation.
 */
package com.dravevel.android.quanyu.entity;

import com.amap.api.maps.model.LatLng;

/**
 * 分享/收藏/评论列表实体
 */
public class ShareCol {
    private String id;
    private String type;
    private String name;
    private String address;
    private String resourcelevelName;
    private String logosmall;
    private String address720;
    /**
     * Named existProduct with a capital P, unlike existproduct in Scenery.
     */
    private String existProduct;
    private String price;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getResourcelevelName() {
        return resourcelevelName;
    }

    public String getLogosmall() {
        return logosmall;
    }

    public String getAddress720() {
        return address720;
    }

    public String getExistProduct() {
        return existProduct;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Builds a LatLng from the two stored coordinate strings. It returns null when either is
     * absent or unparseable, because any exception from parsing is caught; for example, an empty
     * longitude gives null.
     */
    public LatLng getLocation() {
        try {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (Exception e) {
            return null;
        }
    }
}
