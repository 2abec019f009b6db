/*
 * Read-only article record with id, title, time, content, imgs and cover strings. Nothing in the
 * class assigns these fields, so their values can only arrive through reflection, such as a JSON
 * mapper.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 文章实体
 */
public class ArticleEntity {
    private String id;
    private String title;
    private String time;
    private String content;
    private String imgs;
    private String cover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getImgs() {
        return imgs;
    }

    public String getCover() {
        return cover;
    }
}
