/*
 * Describes one row of two images side by side. The left and right cells each have their own url
 * string and int postion value.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 评论图片实体（两列）
 */
public class ImagesEntity {
    private String imageUrlLeft;
    private int postionLeft;
    private String imageUrlRight;
    private int postionRight;

    public String getImageUrlLeft() {
        return imageUrlLeft;
    }

    public int getPostionLeft() {
        return postionLeft;
    }

    public String getImageUrlRight() {
        return imageUrlRight;
    }

    public int getPostionRight() {
        return postionRight;
    }
}
