/*
 * Read-only advertising image record holding an id, image address, direct value and url, exposed
 * only through getters.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 广告图实体
 */
public class Advertising {
    private String id;
    private String img;
    private String direct;
    private String url;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getDirect() {
        return direct;
    }

    public String getUrl() {
        return url;
    }
}
