/*
 * Image and link pair for one carousel slide, readable through getters only.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 广告/轮播图实体
 */
public class Banner {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
