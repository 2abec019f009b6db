/*
 * Resource record shared by scenery, lodging, food and similar listings, carrying display text,
 * image and panorama addresses and string coordinates. Only existproduct can be changed after
 * creation, through its setter. getCurrrentLocation converts the stored latitude and longitude
 * into an AMap LatLng, and latitude and longitude have no getters, so that method is their only
 * reader.
 */
package com.dravevel.android.quanyu.entity;

import com.amap.api.maps.model.LatLng;

/**
 * 景区/住宿/美食等资源实体
 */
public class Scenery {
    private String id;
    private String name;
    private String address;
    private String phone;
    private String exponent;
    private String resourcelevelName;
    private String gradeName;
    private String logosmall;
    private String price;
    private String address720;
    private String full360;
    private String existproduct;
    private String recommend;
    private String summary;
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

    public String getExponent() {
        return exponent;
    }

    public String getResourcelevelName() {
        return resourcelevelName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getLogosmall() {
        return logosmall;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress720() {
        return address720;
    }

    public String getFull360() {
        return full360;
    }

    public String getExistproduct() {
        return existproduct;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * The only setter in the class, which makes existproduct the one field callers can overwrite
     * after the object is built.
     */
    public void setExistproduct(String existproduct) {
        this.existproduct = existproduct;
    }

    /**
     * Parses both coordinate strings on each call. It returns null instead of throwing when either
     * one is missing or not a number; for example, latitude "abc" ends in the catch.
     */
    public LatLng getCurrrentLocation() {
        try {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (Exception e) {
            return null;
        }
    }
}
