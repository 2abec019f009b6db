/*
 * One mall item with name, logo and info; Actiity_goods fills these from each JSON row through
 * Gson.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 商品实体
 */
public class GoodsEntity {
    private String name;
    private String logo;
    private String info;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getInfo() {
        return info;
    }
}
