/*
 * Shows one article fetched by id. The network reply fills native header views and a plain-text
 * summary, and its HTML body goes to SpFile before a bundled page is loaded into the WebView.
 * onCreate must run prepareData before doInit and setData, since setData sends the id read there
 * and fills the views doInit binds. doInit also configures the WebView and publishes it through
 * the static RequestHtmlData.currentWebView, which onDestroy clears only if it still points at
 * this instance's view. Back navigation, from the key or the title button, walks the WebView
 * history before finishing with a slide transition.
 */
package com.dravevel.android.quanyu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.http.MWebChromeClient;
import com.dravevel.android.quanyu.http.NetBroad;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.view.AlwaysMarqueeTextView;

import org.xutils.common.Callback;

/** 网页加载 新闻json 使用
 * Shows one article by the "id" extra. Native views hold the title, time, view count and
 * plain-text summary. The full HTML body is stored in SpFile under "gonglueContent" for a
 * bundled asset page to read.
 */
public class WebActivityForData extends Activity implements View.OnClickListener {

    protected WebView mWebView;

    private LinearLayout mllError;

    private boolean isCheckNetState = false;
    private Button btnNetworkState;
    private Button btnBack;
    private AlwaysMarqueeTextView tvTitle;
    private boolean isShowBack = true;

    private boolean isShowToTop = false;
    private ImageButton mToTop;

    private String id = "";

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webfordata);
        prepareData();
        doInit();
        // IApplication keeps a static reference to this screen as the current activity and adds it
        // to its tracked activities before the request starts.
        IApplication.mActivity = WebActivityForData.this;
        IApplication.addActivity(WebActivityForData.this);
        setData();
    }

    private TextView tv_news_title;
    private TextView tv_news_time;
    private TextView tv_news_peoplenum;
    private TextView tv_news_content;

    /**
     * 设置 攻略详情内容
     */
    public void setData() {
        // The reply is parsed as a JSON object, and title, addtime, views, titcont and content are
        // read from it. Each text view falls back to an empty string when its field fails
        // Utils.isnotNull.
        RequestData.getArticleDetails(id, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false declines the cached copy; the views are filled only in
                // onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                tvTitle.setText(Utils.isnotNull(jsonObject.getString("title"))?jsonObject.getString("title"):"");
                tv_news_title.setText(Utils.isnotNull(jsonObject.getString("title")) ? jsonObject.getString("title") : "");
                // addtime is parsed as a long and formatted with DateUtil.datePattern. A
                // non-numeric value makes Long.valueOf throw a NumberFormatException inside this
                // callback.
                tv_news_time.setText(Utils.isnotNull(jsonObject.getString("addtime"))?DateUtil.getDateLongToString(Long.valueOf(jsonObject.getString("addtime")), DateUtil.datePattern) :"");
                tv_news_peoplenum.setText(Utils.isnotNull(jsonObject.getString("views"))?jsonObject.getString("views") + "人查看" : "");
                // The HTML summary is reduced to text, and every newline, carriage return and tab
                // is removed, so paragraphs run together as one line. The first three are regex
                // replacements of the same literal characters, and the tab uses a plain literal
                // replace.
                tv_news_content.setText(Utils.isnotNull(jsonObject.getString("titcont"))?Html.fromHtml(jsonObject.getString("titcont")).toString().replaceAll("\n\r", "").replaceAll("\n", "").replaceAll("\r", "").replace("\t", "") : "");
                // The body is stored before loadUrl, so the value is already in SpFile when the
                // asset page starts and reads it.
                SpFile.putString("gonglueContent", jsonObject.getString("content"));
                mWebView.loadUrl("file:///android_asset/" + "web/survey2.html");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the request dialog is
                // hidden on each outcome.
                RequestData.hideDialog();
            }
        });
    }

    private void prepareData() {
        id = getIntent().getStringExtra("id");
    }

    private void doInit() {

        btnNetworkState = (Button) findViewById(R.id.web_btn_ui_network_state);
        btnBack = (Button) findViewById(R.id.web_btn_ui_title_back);
        tvTitle = (AlwaysMarqueeTextView) findViewById(R.id.web_tv_ui_title_text);

        // The network-state receiver is registered only when isCheckNetState is true, and it
        // starts false here.
        if (isCheckNetState && btnNetworkState != null) {
            NetBroad.registerNetReceiver(btnNetworkState);
        }
        // isShowBack starts true, so the back button is shown and wired to onClick.
        btnBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        btnBack.setOnClickListener(this);

        mllError = (LinearLayout) findViewById(R.id.ll_web_activity_anim);
        mllError.setOnClickListener(this);

        mToTop = (ImageButton) findViewById(R.id.ib_web_activity_totop);
        mToTop.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.wv_web_activity);
        // The static reference lets the JavaScript bridge code reach this WebView. onDestroy
        // clears it.
        RequestHtmlData.currentWebView = mWebView;

        mToTop.setVisibility(isShowToTop ? View.VISIBLE : View.GONE);
        setWebInfo();


        // These views are bound in doInit, which onCreate runs before setData, so the success
        // callback finds them set.
        tv_news_title = (TextView) findViewById(R.id.tv_news_title);
        tv_news_time = (TextView) findViewById(R.id.tv_news_time);
        tv_news_peoplenum = (TextView) findViewById(R.id.tv_news_peoplenum);
        tv_news_content = (TextView) findViewById(R.id.tv_news_content);
    }

    /**
     * webview初始化
     */
    @SuppressWarnings("deprecation")
    private void initWebView() {
        WebSettings ws = mWebView.getSettings();
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置默认缓存参数
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Caps the application cache at 8 * 1024 * 1024 = 8,388,608 bytes.
        ws.setAppCacheMaxSize(8 * 1024 * 1024);
    }

    /**
     * 设置webview参数
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebInfo() {

        initWebView();
        mWebView.requestFocus();
        // Exposes a RequestHtmlData instance to page JavaScript under the name "js".
        mWebView.addJavascriptInterface((new RequestHtmlData())
                .setOnGetWebTitle(new RequestHtmlData.OnGetWebTitle() {
                    @Override
                    public void setTitle(final String title) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 100);
                    }
                }), "js");

        // JavaScript is enabled after the interface is added. Both are in place before the only
        // loadUrl, which happens in setData's success callback.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        // 得到默认的UA，然后改变一点东西在设回去
        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends a marker to the platform's default user agent, so requests from this WebView
        // carry it.
        mWebView.getSettings().setUserAgentString(
                userAgent + " mobile vendor.example");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        mWebView.setWebChromeClient(new MWebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming every long press keeps the WebView's default long-press handling, such
                // as text selection, from starting.
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through WebView history first. Returning true consumes the key, so
        // the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_web_activity_anim:
                break;
            case R.id.web_btn_ui_title_back:
                // The title back button mirrors the back key: history first, then finish with the
                // exit slide animation.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                    overridePendingTransition(R.anim.exit_right_in,
                            R.anim.exit_right_out);
                }
                break;

            case R.id.ib_web_activity_totop:
                mWebView.scrollTo(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points at this view, so a WebView set by a
        // newer instance of this screen is left alone.
        if (RequestHtmlData.currentWebView == mWebView) {
            RequestHtmlData.currentWebView = null;
        }
        try {
            // destroy is wrapped so that an exception here is printed and super.onDestroy still
            // runs.
            mWebView.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // finish and the transition run before super.onBackPressed, which also finishes the
        // activity.
        finish();
        overridePendingTransition(R.anim.exit_right_in,
                R.anim.exit_right_out);
        super.onBackPressed();

    }


}
