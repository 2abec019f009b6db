/*
 * Read-only panorama record with a name, a cover image and an appurl, all plain strings that have
 * getters only.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 全景实体
 */
public class FullViewEntity {
    private String name;
    private String cover;
    private String appurl;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getAppurl() {
        return appurl;
    }
}
