/*
 * Shows the launch screen with a circular countdown and an optional remote image, then opens
 * TabMainActivity. onCreate seeds default last-known coordinates, starts the "lead" banner request
 * and creates a Handler that advances progress by one every 50 ms while isRound is true. onResume
 * starts the ticking and onPause stops it, so the countdown pauses while the screen is hidden and
 * resumes from the same progress. Tapping the progress bar skips ahead; tapping tv_more opens the
 * banner URL in WebActivity with request code 100, and returning from it goes on to the main
 * screen.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.widget.RoundProgressBar;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {


    @ViewInject(R.id.roundProgressBar)
    private RoundProgressBar roundProgressBar;
    Handler handler;
    /**
     * Counts from 0; the tick at 100 moves it to 101 and the next tick leaves, so a full run is
     * 102 ticks of 50 ms, about 5.1 seconds.
     */
    int progress = 0;
    /**
     * Gate for the countdown: a tick that finds it false does nothing and schedules no further
     * tick.
     */
    boolean isRound = true;
    @ViewInject(R.id.iv_splash)
    private ImageView iv_splash;
    private Gson gson;
    private Banner banner;
    @ViewInject(R.id.tv_more)
    private TextView tv_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HelpMaps.setlntlat("", null);
        // Fixed default coordinates are stored only when no previous location is saved, so later
        // screens that parse lastLat and lastLng find a value.
        if (!Utils.isnotNull(SpFile.getString("lastLat"))) {
            SpFile.putString("lastLat", "26.608158");
        }
        if (!Utils.isnotNull(SpFile.getString("lastLng"))) {
            SpFile.putString("lastLng", "101.724102");
        }
        setData();
        isRound = true;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 1 drives the countdown, and only while the screen is active.
                if (msg.what == 1 && isRound) {
                    if (progress <= 100) {
                        progress++;
                        roundProgressBar.setProgress(progress);
                        handler.sendEmptyMessageDelayed(1, 50);
                    } else {
                        goToOtherClass(TabMainActivity.class);
                        finish();
                        // Cleared after leaving, so a pending tick does not open the main screen a
                        // second time.
                        isRound = false;
                    }
                }

            }
        };

    }

    @Event({R.id.roundProgressBar, R.id.tv_more, R.id.iv_splash})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.roundProgressBar:
                // Cleared first so the running countdown does not also open the main screen.
                isRound = false;
                goToOtherClass(TabMainActivity.class);
                finish();
                break;
            case R.id.tv_more:
                // Needs a loaded banner whose URL is set and is not "#"; otherwise the tap does
                // nothing.
                if (Utils.isnotNull(banner) && Utils.isnotNull(banner.getUrl()) && !banner.getUrl().equals("#")) {
                    Intent intent = new Intent();
                    intent.putExtra("htmlUrl", banner.getUrl());
                    intent.setClass(IApplication.mActivity, WebActivity.class);
                    hrefToOtherWithCode(intent, 100);
                    // Stops the countdown while the web page is open; onActivityResult then moves
                    // on.
                    isRound = false;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 100, including back navigation, leads to the main screen.
        if (requestCode == 100) {
            goToOtherClass(TabMainActivity.class);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRound = true;
        // Each resume posts one tick, and progress keeps its value, so the countdown continues
        // where it paused.
        handler.sendEmptyMessageDelayed(1, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRound = false;

    }

    public void setData() {
        RequestData.getSplashAndBanner("lead", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false makes xUtils skip the cached body and wait for the network
                // result.
                return false;
            }

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj != null && obj.get("data") != null) {
                        JSONArray array = obj.getJSONObject("data").getJSONArray("add");
                        if (array != null) {
                            int size = array.length();
                            if (size >= 1) {
                                // Each item overwrites banner, so only the last entry of "add" is
                                // kept.
                                for (int i = 0; i < size; i++) {
                                    gson = new Gson();
                                    banner = gson.fromJson(array.getString(i), Banner.class);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure; setDataUI returns early when no banner was
                // parsed.
                setDataUI();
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

    public void setDataUI() {
        if (banner == null) {
            return;
        }
        // luncher_bg shows while loading and stays if the image fails to load.
        glideManager.load(banner.getImg()).error(R.mipmap.luncher_bg).crossFade().placeholder(R.mipmap.luncher_bg).into(iv_splash);
    }

}
