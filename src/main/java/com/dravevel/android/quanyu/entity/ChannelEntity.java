/*
 * Read-only news channel record holding isnews, code and name as strings; the class never assigns
 * these fields itself.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 新闻频道实体
 */
public class ChannelEntity {
    private String isnews;
    private String code;
    private String name;

    public String getIsnews() {
        return isnews;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
