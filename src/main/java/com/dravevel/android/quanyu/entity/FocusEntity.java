/*
 * One focus image made of img, direct and url strings; IndexEntity holds a list of these.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 焦点图实体
 */
public class FocusEntity {
    private String img;
    private String direct;
    private String url;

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
