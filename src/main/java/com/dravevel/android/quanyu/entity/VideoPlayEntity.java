/*
 * One video in the list, made of typename, title, img and mp4Url strings, filled by Gson from each
 * row in Activity_Video.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 视频实体
 */
public class VideoPlayEntity {
    private String typename;
    private String title;
    private String img;
    private String mp4Url;

    public String getTypename() {
        return typename;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getMp4Url() {
        return mp4Url;
    }
}
