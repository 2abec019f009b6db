/*
 * Holds one bookable scenic-spot product and can be serialized, for example to pass it between
 * screens. It is read-only through getters. Only roomNum has a default (""), so every other getter
 * returns null until the field is filled.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 景区预订类实体
 */
public class SceneryTicket implements Serializable{
    private String img;//图片
    /**
     * The only numeric field: a float price. All the other fields are strings.
     */
    private float prices;//价格
    private String productsName;//商品名
    private String roomNum="";
    private String dayprices;
    private String sumOrderNum;//预订数
    private String id;
    private String starCode;//商品货号
    private String dayinfo;
    private String state;//商品状态

    public String getImg() {
        return img;
    }

    public float getPrices() {
        return prices;
    }

    public String getProductsName() {
        return productsName;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getDayprices() {
        return dayprices;
    }

    public String getSumOrderNum() {
        return sumOrderNum;
    }

    public String getId() {

        return id;
    }

    public String getStarCode() {
        return starCode;
    }

    public String getDayinfo() {
        return dayinfo;
    }

    public String getState() {
        return state;
    }
}
