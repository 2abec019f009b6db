/*
 * Links WebView pages to the native app. It fetches the home configuration over HTTP, stores parts
 * of it in application-wide fields and hands the raw JSON to the page's index function. It also
 * lets the page read stored preferences, set the screen title and ask for navigation. The
 * navigation strings go through href2Page to matchIntent, or through href2Pageapp to
 * matchIntentapp, which build an Intent. The Intent is started on IApplication.mActivity unless
 * its htmlUrl extra is "#". The request parameters and the progress dialog live in static fields
 * shared by all calls, and content must run before any request adds its own parameters.
 */
package com.dravevel.android.quanyu.http;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.ui.Actiity_goods;
import com.dravevel.android.quanyu.ui.Activity_Hotel;
import com.dravevel.android.quanyu.ui.Activity_Ticket;
import com.dravevel.android.quanyu.ui.Activity_Video;
import com.dravevel.android.quanyu.ui.Activity_food;
import com.dravevel.android.quanyu.ui.Activity_mains;
import com.dravevel.android.quanyu.ui.Activity_news;
import com.dravevel.android.quanyu.ui.FullViewListActivity;
import com.dravevel.android.quanyu.ui.LoginActivity;
import com.dravevel.android.quanyu.ui.RobotActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.ScheduleBulkActivity;
import com.dravevel.android.quanyu.ui.TopicActivity2;
import com.dravevel.android.quanyu.ui.WebActivityForData;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 请求web数据
 */
public class RequestHtmlData {
    /**
     * Rebuilt by each call to content and then extended by the caller. One static instance serves
     * every request.
     */
    private static RequestParams params;
    public static WebView currentWebView = null;//当前webview
    /**
     * One progress dialog reused across calls. It is recreated only when missing or when it
     * belongs to an activity other than the current one.
     */
    public static AlertDialog alertDialog = null;
    /**
     * Fallback JSON with total 0 and an empty rows array. On a network error the page's index
     * function gets the same shape as an empty result.
     */
    private static String errorData = "{\"total\":0,\"rows\":[]}";//网络错误数据
    /**
     * Stays null until setOnGetWebTitle is called. setWebTitle ignores titles until then.
     */
    OnGetWebTitle onGetWebTitle;


    /**
     * Replaces params with a new RequestParams for url and adds the app id, key, the app flag and
     * the current time in milliseconds. Callers then add their own interface parameters to this
     * same object.
     */
    private static void content(String url){
        params = new RequestParams(url);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply","app");//是否开启app功能
        params.addBodyParameter("TimeStamp",String.valueOf(System.currentTimeMillis()));
    }

    public interface OnGetWebTitle{
        void setTitle(String title);
    }

    /**
     * Returns this, so the listener can be set in the same expression that creates the bridge.
     */
    public RequestHtmlData setOnGetWebTitle(OnGetWebTitle onGetWebTitle) {
        this.onGetWebTitle = onGetWebTitle;
        return this;
    }

    /**
     * 获取首页数据
     */
    @JavascriptInterface
    public static void getIndexData(final WebView webView){
        // Compares against the dialog's owner to find out whether it was built for an earlier
        // activity. The owner is recorded right after creation, so the next call can make this
        // check.
        if(alertDialog==null||alertDialog.getOwnerActivity()!=IApplication.mActivity){
            alertDialog = ShowDialog.getDialog(IApplication.mActivity,"正在初始化，请稍候").create();
            alertDialog.setOwnerActivity(IApplication.mActivity);
        }
        // Shown before the request starts. hideDialog closes it again in onSuccess and in onError.
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId","119");//接口id
        params.addBodyParameter("id",Constant.SHOPID);//商家ID
        Log.e("首页请求地址=>"+params.getUri());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false refuses the cached value, so the request goes on to the network.
                return false;
            }



            @Override
            public void onSuccess(String result) {
                Log.e("首页的JSON数据=>"+result);
                // The "data" member is parsed again for each value read below. Each value goes
                // into a static field of IApplication or Constant, which other screens read later.
                JSONObject jsonObject = JSONObject.parseObject(result);
                IApplication.clustertag = JSONObject.parseObject(jsonObject.getString("data")).getString("clustertag");
                IApplication.DOMAIN = JSONObject.parseObject(jsonObject.getString("data")).getString("domain");//域名
                Constant.SECCODE = JSONObject.parseObject(jsonObject.getString("data")).getString("secode");
                // The secode and, further down, the WeChat appid are also written to SpFile, under
                // "appseccode" and "appwechat_id".
                SpFile.putString("appseccode",Constant.SECCODE);
                IApplication.lat = JSONObject.parseObject(jsonObject.getString("data")).getString("lat");//纬度
                IApplication.lng = JSONObject.parseObject(jsonObject.getString("data")).getString("lng");//经度
                Constant.POLICEURL = JSONObject.parseObject(jsonObject.getString("data")).getString("emergency");//紧急求助地址
                Constant.WECHAT_ID = JSONObject.parseObject(jsonObject.getString("data")).getString("appid");//微信appid
                Constant.CITY = JSONObject.parseObject(jsonObject.getString("data")).getString("city");//城市

                Constant.IMAGEMSGURL= JSONObject.parseObject(jsonObject.getString("data")).getString("img_url");//图片地址



                SpFile.putString("appwechat_id", Constant.WECHAT_ID);//微信appid

                // Inserts the raw response text as the argument of the page's index call, so the
                // body must be a valid JavaScript literal.
                webView.loadUrl("javascript:index("+result+")");
                hideDialog();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the page still gets an index call, with errorData, and the dialog is
                // closed.
                webView.loadUrl("javascript:index(" + errorData + ")");
                hideDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                
            }

            @Override
            public void onFinished() {
                
            }
        });
    }

    @JavascriptInterface
    public String getSpField(String param){
        return Utils.isnotNull(param)?SpFile.getString(param):"";
    }

    @JavascriptInterface
    public void setWebTitle(String title){
        if(onGetWebTitle!=null){
            onGetWebTitle.setTitle(title);
        }
    }

    /**
     * H5跳转到统筹支付
     * @param uid
     * @param index
     */
    @JavascriptInterface
    public void goPayController(String uid, int index){
        LogUtil.e("");
        Intent intent =new Intent(IApplication.mActivity,ScheduleBulkActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("index", index);
        IApplication.mActivity.startActivity(intent);
        IApplication.mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 执行跳转,筛选出跳转类型
     */
    @JavascriptInterface
    public static void href2Page(String method){
        String htmlUrl;
        Log.e("跳转method==>"+method);
        // The Intent always has a target class: matchIntent falls back to WebActivity.
        Intent intent = matchIntent(method);
        htmlUrl = intent.getStringExtra("htmlUrl");
        if(Utils.isnotNull(htmlUrl)&&intent.getStringExtra("htmlUrl").equals("#")){
            //如果是井号不跳转
        }else{
            IApplication.mActivity.startActivity(intent);
            IApplication.mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
    /**
     * 通过url执行跳转
     */
    @JavascriptInterface
    public static void href2Pageapp(String method){
        Intent intent = matchIntentapp(method);
        String htmlUrl = intent.getStringExtra("htmlUrl");
        if(Utils.isnotNull(htmlUrl)&&intent.getStringExtra("htmlUrl").equals("#")){
            //如果是井号不跳转
        }else{
            IApplication.mActivity.startActivity(intent);
            IApplication.mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
    /**
     * Maps a navigation string to an Intent. The text before the first "Ú" is the method, and the
     * text after it, if any, becomes specialUrl; anything after a second "Ú" is dropped. Known
     * method names pick a native screen. Any other value is treated as a URL for WebActivity.
     */
    public static Intent matchIntentapp(String method){
        String keyStr="";
        String[] strs= method.split("Ú");
        method=strs[0];
        String specialUrl=strs.length>1?strs[1]:"";
            // Splits off a suffix after the first underscore. For example, "news_a_b" gives method
            // "news" and keyStr "a_b": the pieces after the first are joined back with "_", and
            // only the news and main branches use keyStr.
            if(method.contains("_")){
                String[] temp = method.split("_");
                method = temp[0];
                for(int i = 1;i<temp.length;i++){
                    if(i!=1){
                        keyStr += "_";
                    }
                    keyStr+=temp[i];
                }
            }
        Intent intent = new Intent();
        // The branches are checked in order and the first match wins, so a method equal to one
        // constant never reaches a later branch.
        if(method.equals(Constant.MainTicket)){
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Activity_Ticket.class);
        }else if (method.equals(Constant.MainHotel)){
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity,Activity_Hotel.class);
        }else if (method.equals(Constant.MainFood)){
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity,Activity_food.class);
        }else if (method.equals(Constant.MainGongLue)){
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Activity_news.class);
        }else if (method.equals(Constant.MainSpecial)){
            intent.putExtra("htmlUrl",specialUrl);
            intent.setClass(IApplication.mActivity, WebActivity.class);
        }else if (method.equals(Constant.RECREATION)){//休闲乐园
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Activity_food.class);
        }else if (method.equals(Constant.SHOPPING)){//购物天堂
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Activity_food.class);
        }else if (method.equals(Constant.RURALTOURISM)){//乡村旅游
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Activity_food.class);
        }else if (method.equals(Constant.GOODS)){
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Actiity_goods.class);
        }else if (method.equals("robot")){//智能导游
            // With no stored WeChat openid the user is sent to LoginActivity instead of the guide
            // screen, and nothing further is passed along.
            if(!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))){
                intent.setClass(IApplication.mActivity,LoginActivity.class);
            }else {
                intent.setClass(IApplication.mActivity, RobotActivity.class);
            }
        }else if (method.equals("code")){//专题页面
            intent.putExtra("code",specialUrl);
            intent.setClass(IApplication.mActivity, TopicActivity2.class);
        }else if (method.equals("directweb")){//直接跳转浏览器
            intent.putExtra("htmlUrl",specialUrl);
            intent.setClass(IApplication.mActivity, WebActivity.class);
        }else if (method.equals("direct"+Constant.SCENERY)){
            intent.putExtra("type",Constant.SCENERY);
            // The id is taken from specialUrl with Utils.getURLval. If the string had no "Ú" part,
            // specialUrl is "" here.
            intent.putExtra("id",Utils.getURLval(specialUrl,"id"));
            intent.setClass(IApplication.mActivity, SceneryDetailActivity.class);
        }else if (method.equals("direct"+Constant.MainHotel)){
            intent.putExtra("type",Constant.MainHotel);
            long arrivalDate = DateUtil.getNowTimeStamp();
            // The departure date is one day after arrival: 3600*1000*24 = 86,400,000 ms, which
            // still fits in int before being added to the long.
            long departureDate = arrivalDate+3600*1000*24;
            intent.putExtra("arrivalDate",arrivalDate);
            intent.putExtra("departureDate",departureDate);
            intent.putExtra("id", Utils.getURLval(specialUrl, "id"));
            intent.setClass(IApplication.mActivity, SceneryDetailActivity.class);
        }else if (method.equals("direct"+Constant.MainFood)){
            intent.putExtra("type",Constant.MainFood);
            intent.putExtra("id",Utils.getURLval(specialUrl,"id"));
            intent.setClass(IApplication.mActivity, SceneryDetailActivity.class);
        }else if (method.equals("directgone")){
            intent.putExtra("type",Constant.MainGongLue);
            intent.putExtra("id",Utils.getURLval(specialUrl,"id"));
            intent.setClass(IApplication.mActivity, WebActivityForData.class);
        }else if (method.equals("direct"+Constant.VIDEO)){
            intent.setClass(IApplication.mActivity, Activity_Video.class);
        }else if (method.equals("guide")){//导游专题跳转
            intent.putExtra("htmlUrl","http://tools.wx.tourguide.example/guide/guide.aspx");
            intent.setClass(IApplication.mActivity, WebActivity.class);
        }else if (method.equals("news")){//资讯
            // Passes the underscore suffix as the type. For plain "news" with no underscore,
            // keyStr stays "".
            intent.putExtra("type",keyStr);
            intent.setClass(IApplication.mActivity, Activity_news.class);
        }else if (method.equals("main")){
            intent.putExtra("type",keyStr);
            intent.setClass(IApplication.mActivity, Activity_mains.class);
        }else if (method.equals(Constant.FULLVIEWLIST)){
            intent.putExtra("code",specialUrl);
            intent.setClass(IApplication.mActivity, FullViewListActivity.class);
        }else if (method.equals(Constant.FULLVIEWLIST)){
            intent.putExtra("code",specialUrl);
            intent.setClass(IApplication.mActivity, FullViewListActivity.class);
        }else{
            // Fallback: the whole method string is passed to WebActivity as the page to load.
            intent.putExtra("htmlUrl",method);
            intent.setClass(IApplication.mActivity, WebActivity.class);
        }
        return intent;
    }

    /**
     * 通过url执行跳转
     */
    public static Intent matchIntent(String method){
        String specialUrl="";
        String keyStr="";
        if(method.contains("file:///")){
            // Drops the first 26 characters and splits the rest on the percent-encoded separator.
            // The piece before it is the method and the next piece is specialUrl, as in
            // matchIntentapp.
            String[] strs= method.substring(26).split("%C3%9A");
            method=strs[0];
            specialUrl=strs.length>1?strs[1]:"";
            // Same underscore handling as matchIntentapp: "main_x" gives method "main" and keyStr
            // "x".
            if(method.contains("_")){
                String[] temp = method.split("_");
                method = temp[0];
                for(int i = 1;i<temp.length;i++){
                    if(i!=1){
                        keyStr += "_";
                    }
                    keyStr+=temp[i];
                }
            }
        }
        Log.e("处理后的method==>"+method);
        Intent intent = new Intent();
        if(method.equals(Constant.MainTicket)){
            Log.e("-->");
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Activity_Ticket.class);
        }else if (method.equals(Constant.MainHotel)){
            Log.e("-->");
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity,Activity_Hotel.class);
        }else if (method.equals(Constant.MainFood)){
            Log.e("-->");
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity,Activity_food.class);
        }else if (method.equals(Constant.MainGongLue)){
            Log.e("-->");
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Activity_news.class);
        }else if (method.equals(Constant.MainSpecial)){
            Log.e("-->");
            intent.putExtra("htmlUrl",specialUrl);
            intent.setClass(IApplication.mActivity, WebActivity.class);
        }else if (method.equals(Constant.RECREATION)){//休闲乐园
            Log.e("-->");
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Activity_food.class);
        }else if (method.equals(Constant.SHOPPING)){//购物天堂
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Activity_food.class);
        }else if (method.equals(Constant.RURALTOURISM)){//乡村旅游
            Log.e("-->");
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Activity_food.class);
        }else if (method.equals(Constant.GOODS)){
            Log.e("-->");
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity, Actiity_goods.class);
        }else if (method.equals("robot")){//智能导游
            Log.e("-->");
            // Same login check as matchIntentapp: with no stored openid the Intent opens
            // LoginActivity.
            if(!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))){
                intent.setClass(IApplication.mActivity,LoginActivity.class);
            }else {
                intent.setClass(IApplication.mActivity, RobotActivity.class);
            }
        }else if (method.equals("code")){//专题页面
            Log.e("-->");
            intent.putExtra("code",specialUrl);
            intent.setClass(IApplication.mActivity, TopicActivity2.class);
        }else if (method.equals("directweb")){//直接跳转浏览器
            Log.e("-->");
            intent.putExtra("htmlUrl",specialUrl);
            intent.setClass(IApplication.mActivity, WebActivity.class);
        }else if (method.equals("direct"+Constant.SCENERY)){
            Log.e("-->");
            intent.putExtra("type",Constant.SCENERY);
            intent.putExtra("id",Utils.getURLval(specialUrl,"id"));
            intent.setClass(IApplication.mActivity, SceneryDetailActivity.class);
        }else if (method.equals("direct"+Constant.MainHotel)){
            Log.e("-->");
            intent.putExtra("type",Constant.MainHotel);
            long arrivalDate = DateUtil.getNowTimeStamp();
            // Same one-day stay: arrival plus 86,400,000 ms.
            long departureDate = arrivalDate+3600*1000*24;
            intent.putExtra("arrivalDate",arrivalDate);
            intent.putExtra("departureDate",departureDate);
            intent.putExtra("id", Utils.getURLval(specialUrl, "id"));
            intent.setClass(IApplication.mActivity, SceneryDetailActivity.class);
        }else if (method.equals("direct"+Constant.MainFood)){
            Log.e("-->");
            intent.putExtra("type",Constant.MainFood);
            intent.putExtra("id",Utils.getURLval(specialUrl,"id"));
            intent.setClass(IApplication.mActivity, SceneryDetailActivity.class);
        }else if (method.equals("directgone")){
            Log.e("-->");
            intent.putExtra("type",Constant.MainGongLue);
            intent.putExtra("id",Utils.getURLval(specialUrl,"id"));
            intent.setClass(IApplication.mActivity, WebActivityForData.class);
        }else if (method.equals("direct"+Constant.VIDEO)){
            Log.e("-->");
            intent.setClass(IApplication.mActivity, Activity_Video.class);
        }else if (method.equals("guide")){//导游专题跳转
            Log.e("-->");
            intent.putExtra("htmlUrl","http://tools.wx.tourguide.example/guide/guide.aspx");
            intent.setClass(IApplication.mActivity, WebActivity.class);
        }else if (method.equals("news")){//资讯
            Log.e("-->");
            intent.putExtra("type",keyStr);
            intent.setClass(IApplication.mActivity, Activity_news.class);
        }else if (method.equals("main")){
            Log.e("-->");
            intent.putExtra("type",keyStr);
            intent.setClass(IApplication.mActivity, Activity_mains.class);
        }else{
            Log.e("-->");
            // In the non-file case this is the caller's original string, unchanged.
            intent.putExtra("htmlUrl",method);
            intent.setClass(IApplication.mActivity, WebActivity.class);
        }
        return intent;
    }

    /**
     * Null check because getIndexData's callbacks can run before a dialog exists only if it was
     * never created. Dismissing does not clear the field, so later calls reuse the dialog.
     */
    private static void hideDialog(){
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

}
