package com.dravevel.android.quanyu.http;

import android.webkit.WebChromeClient;

/**
 * WebView 的 ChromeClient，调用方覆盖 onReceivedTitle
 */
public class MWebChromeClient extends WebChromeClient {
}
