/*
 * Shows a given button while the device has no connected network and hides it once connected. It
 * does this by registering a receiver for connectivity change broadcasts on the application
 * context.
 */
package com.dravevel.android.quanyu.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;

import com.dravevel.android.quanyu.base.IApplication;

/**
 * 网络状态监听：断网显示按钮，联网隐藏
 */
public class NetBroad {

    public static void registerNetReceiver(final Button button) {
        // Registered on the application context rather than an activity. The anonymous receiver
        // holds the button it was given for as long as it stays registered.
        IApplication.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // A null active network counts as offline, so the button is shown. It is hidden
                // only when a network exists and reports connected.
                button.setVisibility(info != null && info.isConnected() ? View.GONE : View.VISIBLE);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
