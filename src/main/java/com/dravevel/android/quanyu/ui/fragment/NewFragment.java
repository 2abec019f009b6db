/*
 * Loads a channel's articles page by page into a pull-down list, using the channel code from the
 * type argument. NewInstance attaches the arguments that every getData call reads. onCreateView
 * builds the view, binds the adapter over datas and starts at page 1. onRefresh and onMore move
 * the shared page counter before each request, and each reply compares the server's total with the
 * rows held to decide whether more pages remain.
 */
package com.dravevel.android.quanyu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.entity.ArticleEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;

/**
 * 频道文章列表（参数 type = 频道code）
 */
public class NewFragment extends Fragment implements PullDownView.OnPullDownListener {
    private PullDownView pullDownView;
    private CommonAdapter adapter;
    private ArrayList<ArticleEntity> datas = new ArrayList<ArticleEntity>();
    private int page = 1;

    /**
     * args must carry a type string, since getData reads it on every request.
     */
    public static NewFragment NewInstance(Bundle args) {
        NewFragment fragment = new NewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is itself the PullDownView and is returned as the fragment's view.
        pullDownView = (PullDownView) inflater.inflate(R.layout.fragment_news, container, false);
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        adapter = ResourceAdapter.getArticleListAdapter(getActivity(), datas);
        pullDownView.getListView().setAdapter(adapter);
        // The fragment and its datas outlive a rebuilt view, so page is reset and the first reply
        // clears the old rows.
        page = 1;
        getData();
        return pullDownView;
    }

    private void getData() {
        RequestData.getArticleList(getArguments().getString("type"), page, "", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Only page 1 clears and later pages append to the same list the adapter holds.
                if (page == 1) {
                    datas.clear();
                }
                JSONObject obj = JSONObject.parseObject(result);
                JSONArray array = JSONArray.parseArray(obj.getString("rows"));
                Gson gson = new Gson();
                for (int i = 0; i < array.size(); i++) {
                    datas.add(gson.fromJson(array.getString(i), ArticleEntity.class));
                }
                adapter.notifyDataSetChanged();
                // total counts all articles on the server. With total 25, 20 loaded rows show the
                // footer and 25 hide it.
                if (Integer.valueOf(obj.getString("total")) <= datas.size()) {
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

            @Override
            public void onFinished() {
                // page still matches this request, so page 1 ends the refresh animation and later
                // pages end the load-more one.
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
        page = 1;
        // Resetting to 1 makes the reply replace the list.
        getData();
    }

    @Override
    public void onMore() {
        // Incremented before getData so the request asks for the following page.
        page++;
        getData();
    }
}
