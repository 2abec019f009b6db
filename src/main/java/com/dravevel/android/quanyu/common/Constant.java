/*
 * Shared constants and mutable static settings. ROOTURL and IMAGEROOTURL are filled by
 * IApplication.onCreate from the config file; the other mutable fields are set at runtime. The
 * rest are string keys for jump types and resource types, payment type codes and list sizes.
 */
package com.dravevel.android.quanyu.common;

/**
 * 常量
 */
public class Constant {
    public static final String APPID = "quanyu";
    public static final String APPKEY = "quanyu-app-key";
    public static final String SHOPID = "1";//商家ID
    //接口地址、图片地址（IApplication启动时从assets/config.properties读取）
    public static String ROOTURL = "";
    /**
     * Utils.getImageUrl adds relative paths right after this value, with any leading slash
     * removed.
     */
    public static String IMAGEROOTURL = "";
    //首页数据返回时设置
    public static String IMAGEMSGURL = "";
    public static String SECCODE = "";
    public static String POLICEURL = "";//一键报警地址
    public static String WECHAT_ID = "";
    public static String CITY = "";
    //SpFile中保存的微信登录信息
    public static final String WECHAT_OPENID = "wechat_openid";
    public static final String WECHAT_USERINFO = "wechat_userinfo";
    //跳转类型
    public static final String MainTicket = "ticket";
    /**
     * Equals HOTEL below ("hotel"), so comparisons cannot tell the two apart.
     */
    public static final String MainHotel = "hotel";
    public static final String MainFood = "food";
    public static final String MainGongLue = "gonglue";
    public static final String MainSpecial = "special";
    public static final String RECREATION = "recreation";
    public static final String SHOPPING = "shopping";
    public static final String RURALTOURISM = "ruraltourism";
    public static final String GOODS = "goods";
    public static final String FULLVIEWLIST = "fullviewlist";
    //资源类型
    public static final String SCENERY = "scenery";
    public static final String HOTEL = "hotel";
    public static final String DINING = "dining";
    public static final String VIDEO = "video";
    //支付类型
    public static final int ChargeTicket = 1;
    public static final int ChargeHotel = 2;
    public static final String MONEY = "¥";
    /**
     * Number of items in one page of a list.
     */
    public static final int pageSize = 10;
    public static final int ReCommontSize = 3;//推荐数量
}
