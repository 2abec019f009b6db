/*
 * Video list screen that loads pages from RequestData.getVideoList into a pull-down list. The
 * single page counter drives everything: onCreate and onRefresh use page 1, and onMore increments
 * it before calling getData. The success callback resets datas only on page 1, appends each row
 * parsed into a VideoPlayEntity, refreshes the adapter and sets the footer from the server total.
 * onFinished then ends the matching refresh or load-more state.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.entity.VideoPlayEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频列表
 */
@ContentView(R.layout.activity_one_page_list)
public class Activity_Video extends BaseActivity implements PullDownView.OnPullDownListener {
    @ViewInject(R.id.pulldown_page_list)
    private PullDownView pullDownView;

    private int page = 1;
    private CommonAdapter adapter;
    /**
     * Held by the adapter as well, so the callback only mutates it and then notifies.
     */
    private ArrayList<VideoPlayEntity> datas = new ArrayList<VideoPlayEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "视频", false);
        pullDownView.setOnPullDownListener(this);
        // Hidden before any data arrives; onSuccess decides whether to show it.
        pullDownView.setHideFooter();
        adapter = ResourceAdapter.getVideoAdapter(this, datas);
        pullDownView.getListView().setAdapter(adapter);
        getData();
    }

    private void getData() {
        RequestData.getVideoList(page, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Declines the cached result by returning false, so only the network response
                // fills the list.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Only the first page discards earlier videos; later pages extend the list.
                if (page == 1) {
                    datas.clear();
                }
                JSONObject obj = JSONObject.parseObject(result);
                // Videos come from the rows key; the total key is read below for the footer.
                JSONArray array = JSONArray.parseArray(obj.getString("rows"));
                Gson gson = new Gson();
                for (int i = 0; i < array.size(); i++) {
                    datas.add(gson.fromJson(array.getString(i), VideoPlayEntity.class));
                }
                adapter.notifyDataSetChanged();
                //全部加载后不再显示加载更多
                if (Integer.valueOf(obj.getString("total")) <= datas.size()) {
                    // Example: total 7 and 7 videos held hides the footer; total 30 with 20 held
                    // keeps it for one more page.
                    pullDownView.setHideFooter();
                } else {
                    pullDownView.setShowFooter();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // Reached after any outcome, so the list never stays stuck in a loading state even
            // though errors are ignored.
            @Override
            public void onFinished() {
                // The page value at finish time picks the indicator: page 1 ends the pull-down
                // refresh, while higher pages end the load-more footer.
                if (page == 1) {
                    pullDownView.RefreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Starting over at page 1 makes the next success replace the list.
        page = 1;
        getData();
    }

    @Override
    public void onMore() {
        // Advances before loading, so the request asks for the following page and its videos are
        // appended.
        page++;
        getData();
    }
}
