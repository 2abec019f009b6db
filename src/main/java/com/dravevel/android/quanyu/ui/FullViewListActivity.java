/*
 * Fetches one list of panorama entries for the code extra of the launching intent and shows it in
 * a pull-down list. onCreate registers this activity as the pull listener, hides the footer and
 * calls onRefresh directly, so the first load takes the same path as a pull-to-refresh. Each reply
 * installs a new adapter, and onFinished ends the refresh animation after success, error or cancel
 * alike.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.FullViewEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 全景列表（code）
 */
@ContentView(R.layout.activity_one_page_list)
public class FullViewListActivity extends BaseActivity implements PullDownView.OnPullDownListener {
    @ViewInject(R.id.pulldown_page_list)
    private PullDownView pullDownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "全景", false);
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        RequestData.getFullViewList(getIntent().getStringExtra("code"), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means a cached copy is not trusted, so the request still goes to
                // the network and only that reply reaches onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // rows holds a JSON array as text. fastjson parses it, and each element is turned
                // back into a string and mapped by Gson.
                JSONArray array = JSONArray.parseArray(JSONObject.parseObject(result).getString("rows"));
                ArrayList<FullViewEntity> datas = new ArrayList<FullViewEntity>();
                Gson gson = new Gson();
                for (int i = 0; i < array.size(); i++) {
                    datas.add(gson.fromJson(array.getString(i), FullViewEntity.class));
                }
                // A new adapter is set on every reply, so a refresh replaces the list instead of
                // appending to it. 180 dp is converted to pixels for the adapter's third argument.
                pullDownView.getListView().setAdapter(ResourceAdapter.getFullViewListAdapter(FullViewListActivity.this, datas, Utils.dip2px(FullViewListActivity.this, 180)));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                pullDownView.RefreshComplete();
            }
        });
    }

    @Override
    public void onMore() {
    }
}
