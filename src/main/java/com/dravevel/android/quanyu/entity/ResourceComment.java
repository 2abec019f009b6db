/*
 * One comment on a resource, filled by Gson from each entry of the root array in
 * Activity_AllComments; star stays a string.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 资源评论实体
 */
public class ResourceComment {
    private String nick;
    private String time;
    private String info;
    private String img;
    private String star;

    public String getNick() {
        return nick;
    }

    public String getTime() {
        return time;
    }

    public String getInfo() {
        return info;
    }

    public String getImg() {
        return img;
    }

    public String getStar() {
        return star;
    }
}
