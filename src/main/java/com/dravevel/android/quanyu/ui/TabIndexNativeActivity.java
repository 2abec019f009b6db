/*
 * Home screen that sizes the banner to the screen width, shows a progress dialog, checks for an
 * app update and loads the home data. getData reads settings from the response's "data" object
 * into static fields of IApplication and Constant (domain, security code, coordinates, city and
 * others), stores the security code in SpFile, maps the same object to IndexEntity and binds its
 * focus images to the banner. IApplication.DOMAIN set here is the base ShareActivity builds its
 * share links on. checkUpdate sends the installed versionName, and when the reply asks for an
 * update, alertUserDown shows a dialog whose confirm button starts UpdateService with the download
 * path.
 */
package com.dravevel.android.quanyu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.UpdateService;
import com.dravevel.android.quanyu.entity.IndexEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.IndexKanner;
import com.dravevel.android.quanyu.view.ItemKanner;
import com.google.gson.Gson;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tab_index_nitive)
public class TabIndexNativeActivity extends BaseActivity {


    @ViewInject(R.id.myitemkanner_banner)
    IndexKanner myitemkanner_banner;

    @ViewInject(R.id.myitemkanner_item)
    ItemKanner myitemkanner_item;

    /**
     * Filled in getData's success callback; setData reads it, so it must only run after that.
     */
    IndexEntity entity;
    AlertDialog alertDialog;
    /**
     * Stays null when the package lookup fails.
     */
    String localVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        // Screen width in pixels, used as the banner width.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        //banner高度按宽度比例计算
        int bannerheight = (int) (0.49074074074074076 * screenWidth);

        LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(screenWidth, bannerheight);
        myitemkanner_banner.setLayoutParams(mparams);
        // Stores this screen in the static IApplication.mActivity, which SplashActivity uses as
        // the context for its web intent.
        IApplication.mActivity = this;
        alertDialog = ShowDialog.getDialog(this, "正在初始化，请稍候").create();
        alertDialog.show();
        // The update check and the data load are two independent requests started back to back;
        // the dialog tracks only the data load.
        checkUpdate();
        getData();
    }


    /**
     * 获取首页数据
     */

    public void getData() {

        RequestData.getIndexData(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false makes xUtils ignore the cached body and use the network result.
                return false;
            }

            @Override
            public void onSuccess(String result) {

                // Each value is read from the "data" object and written to a static, so screens
                // reading IApplication or Constant see the server values from here on.
                JSONObject jsonObject = JSONObject.parseObject(result);
                IApplication.clustertag = JSONObject.parseObject(jsonObject.getString("data")).getString("clustertag");
                // ShareActivity appends page paths such as "ticket-desc.html?id=" to this domain.
                IApplication.DOMAIN = JSONObject.parseObject(jsonObject.getString("data")).getString("domain");
                Constant.SECCODE = JSONObject.parseObject(jsonObject.getString("data")).getString("secode");
                // The security code is also persisted under "appseccode" in SpFile.
                SpFile.putString("appseccode", Constant.SECCODE);
                IApplication.lat = JSONObject.parseObject(jsonObject.getString("data")).getString("lat");
                IApplication.lng = JSONObject.parseObject(jsonObject.getString("data")).getString("lng");
                Constant.POLICEURL = JSONObject.parseObject(jsonObject.getString("data")).getString("emergency");
                Constant.WECHAT_ID = JSONObject.parseObject(jsonObject.getString("data")).getString("appid");
                Constant.CITY = JSONObject.parseObject(jsonObject.getString("data")).getString("city");
                Constant.IMAGEMSGURL = JSONObject.parseObject(jsonObject.getString("data")).getString("img_url");

                Gson gson = new Gson();
                // The same "data" object is mapped a second time, as a whole, into IndexEntity.
                entity = gson.fromJson(jsonObject.getString("data"), IndexEntity.class);

                // Binding happens only on success; after an error the banner stays empty.
                setData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismissed after success, error or cancel, so the loading dialog never stays
                // open.
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        });


    }

    /**
     * 绑定数据
     */

    public void setData() {

        //绑定大banner
        String[] fs = new String[entity.getFocus().size()];
        // One image URL per focus entry, in the order the server sent them.
        for (int i = 0; i < entity.getFocus().size(); i++) {
            fs[i] = entity.getFocus().get(i).getImg();
        }
        myitemkanner_banner.setImagesUrl(fs, true);


    }

    public void checkUpdate() {
        try {
            // Package info for this app; its versionName is what the server compares against.
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        // Sent even if localVersion is null because the lookup failed.
        RequestData.checkVersion(localVersion, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String resultString) {

                // Plain replies "0", "2" and "3" are skipped; any other non-null body is parsed as
                // a JSON object.
                if (resultString != null && !resultString.equals("3") && !resultString.equals("2") && !resultString.equals("0")) {
                    try {
                        org.json.JSONObject jnewdata = new org.json.JSONObject(resultString);

                        // Only IsUpdate equal to "1" shows the dialog, with AppUpdateInfo as its
                        // HTML text and the trimmed DownPath as the download URL.
                        if (jnewdata.get("IsUpdate").toString().equals("1")) {
                            alertUserDown("" + jnewdata.get("AppUpdateInfo"), jnewdata.get("DownPath").toString().trim());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * 显示更新对话框
     */
    public void alertUserDown(String text, final String url) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Shown before the window gets its custom layout, because an AlertDialog installs its own
        // content when first shown and would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.z_system_of_dialog_page);
        window.setGravity(Gravity.CENTER);
        TextView tvTitle = (TextView) window
                .findViewById(R.id.z_system_dialog_tv_dialog_title);
        TextView view = (TextView) window.findViewById(R.id.z_genxing_dialog_line2);
        tvTitle.setText("系统更新");
        WebView tvDescription = (WebView) window
                .findViewById(R.id.z_system_dialog_tv_dialog_description);
        // The update notes are rendered as HTML with no base URL.
        tvDescription.loadDataWithBaseURL(null, text, "text/html", "utf-8",
                null);
        tvDescription.getSettings().setJavaScriptEnabled(true);
        Button btnCancel = (Button) window
                .findViewById(R.id.z_system_dialog_btn_dialog_cancel);
        Button btnSure = (Button) window
                .findViewById(R.id.z_system_dialog_btn_dialog_sure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TabIndexNativeActivity.this,
                        UpdateService.class);
                intent.putExtra("app_name", "旅发大会");
                intent.putExtra("updatepath", url);
                // UpdateService receives the app name and download path as extras; the dialog
                // closes right after the service starts.
                startService(intent);
                dialog.dismiss();
            }
        });
    }


}
