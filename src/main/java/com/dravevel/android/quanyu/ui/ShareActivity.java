/*
 * Shows a preview of one item (title, plain-text summary, image) taken from Intent extras and
 * hands it to ShareCommon for the share target the user taps. onCreate calls getintentData first,
 * which reads the extras, cleans the HTML content and builds strLinkUrl from IApplication.DOMAIN
 * plus a page path chosen by the "type" extra. doInit then binds those values to the views, and
 * saveBaseInfo copies a setting into SpFile. onClick turns the pressed button into a share type
 * number, takes a bitmap from the image view and records the shared id and type in IApplication.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.BitmapHelper;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.ShareCommon;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;

import org.xutils.view.annotation.ContentView;

/**
 * 分享页
 */
@ContentView(R.layout.share_activity)
public class ShareActivity extends BaseActivity {

    /**
     * These fields are static, so they are shared by every instance and outlive the activity;
     * getintentData overwrites them each time the screen is created.
     */
    private static String strName = "", strContent = "", strImageUrl = "";
    /**
     * getintentData replaces this value with IApplication.DOMAIN before any page path is appended.
     */
    private static String strLinkUrl = "http://app.download-portal.example/downapp.aspx?apptype=1&AppCode=24285";
    private static String id = "";
    private static String strType = "";
    private TextView tvContent, tvName;
    private ImageView image;
    private Bitmap bmp = null;
    /**
     * Share target code passed to ShareCommon: 5 and 4 come from the two wechat buttons, 1 from
     * sina and 2 from qzone; any other view id keeps the last value.
     */
    private static int currentShareType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //数据获取
        getintentData();
        // Must follow getintentData, because it binds strName, strContent and strImageUrl read
        // there.
        doInit();
        //微信APPID保存
        saveBaseInfo();
        bmp = null;

        setTitle("告诉小伙伴");
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 数据获取
     */
    private void getintentData() {
        strLinkUrl = IApplication.DOMAIN;
        Intent intent = getIntent();
        strName = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        strImageUrl = intent.getStringExtra("imageUrl");
        strType = intent.getStringExtra("type");
        // The "content" extra has to be present, since replace is called on it; each literal
        // "null" in it becomes the placeholder text.
        strContent = intent.getStringExtra("content").replace("null", "暂无简介");
        // Matches img tags in self-closing or paired form; the non-greedy .+? removes each tag on
        // its own instead of everything between the first and last tag.
        String regEx_script = "<img.+?/>|<img.+?</img>";
        // Images are removed before Html.fromHtml turns the markup into text; then every line
        // break, tab and space is deleted, e.g. "<p>Hello world</p>" ends as "Helloworld".
        strContent = Html.fromHtml(strContent.replaceAll(regEx_script, "")).toString().replaceAll("\n\r", "").replaceAll("\n", "").replaceAll("\r", "").replace("\t", "").replace(" ", "").replaceAll("\u00a0\u00a0", "").trim();
        // A type that matches no branch leaves strLinkUrl as the bare domain.
        if (strType.equals(Constant.SCENERY)) {
            strLinkUrl = strLinkUrl + "ticket-desc.html?id=" + id;
        } else if (strType.equals(Constant.HOTEL)) {
            // 24 * 3600 * 1000 = 86,400,000 ms, so stime is today and etime tomorrow, both as
            // MM-dd.
            long millisToBeChanged = DateUtil.getNowTimeStamp() + (24 * 3600 * 1000);
            strLinkUrl = strLinkUrl + "hotel-desc.html?id=" + id + "&stime=" + DateUtil.getNowDateTime("MM-dd") + "&etime=" + DateUtil.getDateLongToString(millisToBeChanged, "MM-dd");
        } else if (strType.equals(Constant.MainFood)) {
            strLinkUrl = strLinkUrl + "food-desc.html?id=" + id;
        } else if (strType.equals(Constant.MainGongLue)) {
            strLinkUrl = strLinkUrl + "activity-desc.html?id=" + id;
        } else if (strType.equals(Constant.VIDEO)) {
            strLinkUrl = strLinkUrl + "video.html?bbid=" + id;
        }

    }

    /**
     * 微信APPID保存
     */
    private void saveBaseInfo() {
        String shareConfig = IApplication.getValbyKey("wechat_share");
        // Only the first comma-separated item is stored, under the key "wechatAPPID".
        String[] shareConfigs = shareConfig.split(",");
        if (Utils.isnotNull(shareConfigs)) {
            SpFile.putString("wechatAPPID", shareConfigs[0]);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void doInit() {
        image = (ImageView) findViewById(R.id.wiv_share_image);
        tvName = (TextView) findViewById(R.id.tv_share_title);
        tvContent = (TextView) findViewById(R.id.tv_share_content);
        // The image loads only for a URL containing "http"; otherwise it stays empty and onClick
        // shows the toast.
        if (Utils.isnotNull(strImageUrl) && strImageUrl.contains("http")) {
            glideManager.load(strImageUrl).asBitmap().into(image);
        }
        tvName.setText(strName);
        tvContent.setText(strContent);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share_wechat:
                currentShareType = 5;
                break;
            case R.id.btn_share_wechatmoments:
                currentShareType = 4;
                break;
            case R.id.btn_share_sina:
                currentShareType = 1;
                break;
            case R.id.btn_share_qzone:
                currentShareType = 2;
                break;
        }
        // The bitmap comes from whatever the image view shows now, so sharing only proceeds after
        // the async load has finished.
        bmp = BitmapHelper.drawableToBitmap(image.getDrawable());
        if (bmp != null) {
            //分享到微信好友和朋友圈时压缩图片
            Bitmap bitmap = currentShareType == 4 || currentShareType == 5 ? BitmapHelper.scaleImageTo(bmp, 300, 200) : bmp;
            ShareCommon.onlyTextImage(this, currentShareType, IApplication.getProperties(), strName, strContent, strLinkUrl, strImageUrl, bitmap);
            //记录当前分享的id、type
            IApplication.CurrentShareID = id;
            IApplication.CurrentShareType = strType;
        } else {
            ShowToast.showText("图片暂未加载出来，请稍后再试！");
        }

    }

}
