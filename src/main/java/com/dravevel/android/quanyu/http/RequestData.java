/*
 * Sends every backend call through one private get helper. Each public method maps to a numeric
 * interfaceId and passes its arguments as alternating name and value strings. The helper adds the
 * shared app id, key, apply flag and a millisecond timestamp, then issues an xUtils GET to
 * Constant.ROOTURL with the caller's CacheCallback. Calls tied to the user also send the WeChat
 * openid stored in SpFile. A few methods open the shared loading dialog before sending; nothing
 * here closes it except hideDialog, so closing it is left to the caller.
 */
package com.dravevel.android.quanyu.http;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 接口请求
 */
public class RequestData {
    /**
     * Page size sent as the rows value on every paged call. It is converted to a string once
     * because every parameter is passed as a string.
     */
    private static final String ROWS = String.valueOf(Constant.pageSize);

    /**
     * 公共参数 + interfaceId + 参数(名,值,名,值...)
     */
    private static void get(String interfaceId, CacheCallback<String> callback, String... kv) {
        // The shared parameters are added first, so every interface receives the same app id, key,
        // apply flag and timestamp before its own values.
        RequestParams params = new RequestParams(Constant.ROOTURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        // Recomputed per request, so each call carries the current millisecond time.
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", interfaceId);
        // Reads kv in pairs, with kv[i] as the name and kv[i + 1] as the value. An odd count makes
        // the last step read past the end and throw ArrayIndexOutOfBoundsException, so callers
        // pass whole pairs. For example, ("page", "2", "rows", ROWS) adds page=2 and rows. An
        // empty kv adds nothing.
        for (int i = 0; i < kv.length; i += 2) {
            params.addBodyParameter(kv[i], kv[i + 1]);
        }
        // Asynchronous: this method returns before any response arrives, and results reach only
        // the callback.
        x.http().get(params, callback);
    }

    /**
     * Read afresh from SpFile on each call, so an openid stored later is picked up by the next
     * request.
     */
    private static String openid() {
        return SpFile.getString(Constant.WECHAT_OPENID);
    }

    /**
     * Home page data for the shop id in Constant.SHOPID, interface 119.
     */
    public static void getIndexData(CacheCallback<String> callback) {
        get("119", callback, "id", Constant.SHOPID);
    }

    /**
     * When lat or lng is empty, the last saved lastLat or lastLng from SpFile is sent instead.
     * Each coordinate is checked on its own, so a caller passing only lat still gets the stored
     * lng.
     */
    public static void getResourceList(Context ctx, int page, String type, String key, String lat, String lng,
                                       String distance, String grade, String theme, String sort, String order,
                                       String startDate, String endDate, CacheCallback<String> callback) {
        get("101", callback, "page", String.valueOf(page), "rows", ROWS, "type", type, "key", key,
                "lat", Utils.isnotNull(lat) ? lat : SpFile.getString("lastLat"),
                "lng", Utils.isnotNull(lng) ? lng : SpFile.getString("lastLng"),
                "distance", distance, "grade", grade, "theme", theme, "sort", sort, "order", order,
                "startDate", startDate, "endDate", endDate);
    }

    /**
     * Sends whatever value the static IApplication.clustertag holds at call time.
     */
    public static void getScenerySearchList(CacheCallback<String> callback) {
        get("102", callback, "clustertag", IApplication.clustertag);
    }

    /**
     * Sends both ids and id; Activity_AllComments passes an empty ids together with a single id
     * and type.
     */
    public static void getCommentList(String ids, String id, String type, int page, CacheCallback<String> callback) {
        get("103", callback, "ids", ids, "id", id, "type", type, "page", String.valueOf(page), "rows", ROWS);
    }

    public static void updateComment(String id, String type, String content, String star, String title,
                                     CacheCallback<String> callback) {
        String nickname = "";
        // The nickname stays empty unless WeChat user info is stored. When it is, that text is
        // parsed as JSON, and its nickname passes through Utils.tr before sending.
        if (Utils.isnotNull(SpFile.getString(Constant.WECHAT_USERINFO))) {
            nickname = Utils.tr(JSONObject.parseObject(SpFile.getString(Constant.WECHAT_USERINFO)).getString("nickname"));
        }
        get("104", callback, "id", id, "type", type, "content", content, "star", star, "title", title,
                "openid", openid(), "nickname", nickname);
    }

    /**
     * Opens the loading dialog on ctx before the request is sent; it stays open until hideDialog
     * is called.
     */
    public static void uploadCollection(Activity ctx, String id, String type, String kind, CacheCallback<String> callback) {
        ShowDialog.showLoadingDialog(ctx);
        get("105", callback, "id", id, "type", type, "kind", kind, "openid", openid());
    }

    public static void getSplashAndBanner(String code, CacheCallback<String> callback) {
        get("106", callback, "code", code);
    }

    /**
     * Interface 107 takes nothing beyond the shared parameters, so kv is empty and the pair loop
     * adds nothing.
     */
    public static void getFunnyData(CacheCallback<String> callback) {
        get("107", callback);
    }

    public static void checkVersion(String versionName, CacheCallback<String> callback) {
        get("108", callback, "version", versionName);
    }

    /**
     * The dialog appears only when showLoading is true. It is attached to whatever activity
     * IApplication.mActivity holds at call time, not to a passed context.
     */
    public static void getShareAndCollData(int type, int page, boolean showLoading, CacheCallback<String> callback) {
        if (showLoading) {
            ShowDialog.showLoadingDialog(IApplication.mActivity);
        }
        get("109", callback, "type", String.valueOf(type), "page", String.valueOf(page), "rows", ROWS, "openid", openid());
    }

    /**
     * Unlike getResourceList, page arrives as a string, and lat and lng are sent as given, with no
     * fallback to the saved position.
     */
    public static void getResourceNearByLatLng(String type, String key, String page, String distance, String lat,
                                               String lng, CacheCallback<String> callback) {
        get("110", callback, "type", type, "key", key, "page", page, "distance", distance, "lat", lat, "lng", lng);
    }

    public static void getArticleDetails(String id, CacheCallback<String> callback) {
        get("111", callback, "id", id);
    }

    public static void getChannelList(String type, CacheCallback<String> callback) {
        get("112", callback, "type", type);
    }

    public static void getArticleList(String type, int page, String name, CacheCallback<String> callback) {
        get("113", callback, "type", type, "page", String.valueOf(page), "rows", ROWS, "name", name);
    }

    public static void getResourceDetail(String type, String id, CacheCallback<String> callback) {
        get("114", callback, "type", type, "id", id);
    }

    /**
     * Shows the loading dialog on ctx first. chargeType is the only int parameter and is turned
     * into a string like the page numbers.
     */
    public static void createOrder(Context ctx, String id, String name, String price, String count, String contactsName,
                                   String phone, String arrivalDate, String departureDate, int chargeType,
                                   CacheCallback<String> callback) {
        ShowDialog.showLoadingDialog(ctx);
        get("115", callback, "id", id, "name", name, "price", price, "count", count, "contactsName", contactsName,
                "phone", phone, "arrivalDate", arrivalDate, "departureDate", departureDate,
                "chargeType", String.valueOf(chargeType), "openid", openid());
    }

    public static void getOrderList(int type, int page, CacheCallback<String> callback) {
        get("116", callback, "type", String.valueOf(type), "page", String.valueOf(page), "rows", ROWS, "openid", openid());
    }

    public static void getVideoList(int page, CacheCallback<String> callback) {
        get("117", callback, "page", String.valueOf(page), "rows", ROWS);
    }

    public static void getFullViewList(String code, CacheCallback<String> callback) {
        get("118", callback, "code", code);
    }

    public static void getGoodsList(int page, CacheCallback<String> callback) {
        get("120", callback, "page", String.valueOf(page), "rows", ROWS);
    }

    /**
     * Closes the shared loading dialog that uploadCollection, createOrder or getShareAndCollData
     * may have opened.
     */
    public static void hideDialog() {
        ShowDialog.hideLoadingDialog();
    }
}
