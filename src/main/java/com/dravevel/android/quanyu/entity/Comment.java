/*
 * Read-only comment record carrying name, info, time, type, star and did, all kept as strings.
 * Star is therefore not numeric here, and callers must parse it themselves.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 评论实体
 */
public class Comment {
    private String name;
    private String info;
    private String time;
    private String type;
    private String star;
    private String did;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getStar() {
        return star;
    }

    public String getDid() {
        return did;
    }
}
