/*
 * One entry of the play column, made of name, img, direct and url strings. They are read-only
 * because the class never assigns them.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 超好玩栏目实体
 */
public class PlayItem {
    private String name;
    private String img;
    private String direct;
    private String url;

    public String getName() {
        return name;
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
