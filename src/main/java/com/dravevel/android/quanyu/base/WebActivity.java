/*
 * Generic WebView screen. It loads the "htmlUrl" extra and shows an optional "title" extra in the
 * title bar. JavaScript is on, and a RequestHtmlData object is exposed to page scripts as "js".
 * Links into the local asset web folder are passed to RequestHtmlData.href2Page instead of loading
 * in this WebView.
 */
package com.dravevel.android.quanyu.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.http.RequestHtmlData;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用网页：htmlUrl，可选title
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity {
    @ViewInject(R.id.web_webview)
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A missing title shows as an empty title bar.
        initTitle(true, title == null ? "" : title, false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach this object as window.js; on API 17 and later, only methods marked
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(new RequestHtmlData(), "js");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //本地页面链接交给原生跳转
                if (url.startsWith("file:///android_asset/web/")) {
                    RequestHtmlData.href2Page(url);
                    return true;
                }
                return false;
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("htmlUrl"));
    }
}
