/*
 * Travel guide record with id, column, stitle, title, zan, col, val, time and img, all strings
 * reachable only through getters. Nothing in the class assigns them, and each value stays as
 * unparsed text, so callers convert anything they need as a number or date.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 旅游攻略实体
 */
public class StrategyEntity {
    private String id;
    private String column;
    private String stitle;
    private String title;
    private String zan;
    private String col;
    private String val;
    private String time;
    private String img;

    public String getId() {
        return id;
    }

    public String getColumn() {
        return column;
    }

    public String getStitle() {
        return stitle;
    }

    public String getTitle() {
        return title;
    }

    public String getZan() {
        return zan;
    }

    public String getCol() {
        return col;
    }

    public String getVal() {
        return val;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }
}
