/*
 * Loads this screen's data once on creation and uses it to fill a banner area and a grid of items.
 * The request callback hands the JSON to setData, which reads the data object. Its play array
 * drives the banner: one entry becomes a single clickable image, several become a Kanner carousel,
 * and none shows a default image. Its columns array becomes PlayItem objects for the grid adapter.
 * Banner entries are kept in focusEntity and focusEntities, and onDestroy clears the carousel's
 * pending callbacks.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.Adapters;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.FocusEntity;
import com.dravevel.android.quanyu.entity.PlayItem;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.view.Kanner;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页超好玩模块
 */
@ContentView(R.layout.activity_tab_play)
public class TabPlayActivity extends BaseActivity {
    //使用variewAnimator进行轮播切换
    @ViewInject(R.id.va_play)
    private ViewAnimator viewAnimator;
    //轮播图
    @ViewInject(R.id.kanner_play)
    private Kanner mKanner;

    //轮播图数组
    private ArrayList<FocusEntity> focusEntities = new ArrayList<>();
    //gridview
    @ViewInject(R.id.gv_play)
    private GridView mGridView;
    //如果只有一张轮播图时，使用该控件
    @ViewInject(R.id.iv_play)
    private ImageView mImageView;
    /**
     * Single banner entry, kept for the click handler when play holds exactly one item.
     */
    private FocusEntity focusEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("-进入超好玩页面-");
        // Only onSuccess acts; the error, cancel and finish callbacks do nothing, so a failed
        // request leaves the views unfilled.
        RequestData.getFunnyData(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false leaves any cached copy unused, so only the network response
                // reaches setData.
                return false;
            }

            public void onSuccess(String result) {
                Log.e("超好玩请求Json数据=>"+result);
                setData(result);
            }

            public void onError(Throwable ex, boolean isOnCallback) {

            }

            public void onCancelled(Callback.CancelledException cex) {

            }

            public void onFinished() {

            }
        });
    }

    private void setData(String result) {
        try {
            Gson gson = new Gson();
            JSONObject obj = new JSONObject(result);
            if (obj != null) {
                // getJSONObject throws when data is missing; the catch below absorbs this and
                // leaves the screen unfilled.
                JSONObject dataObj = obj.getJSONObject("data");
                if (dataObj != null) {
                    // optJSONArray yields null instead of throwing when play is absent.
                    JSONArray kannerArray = dataObj.optJSONArray("play");
                    //焦点图
                    if (Utils.isnotNull(kannerArray)) {
                        int size=kannerArray.length();
                        if (size >= 1) {
                            // One entry goes straight onto mImageView, while two or more fill
                            // focusEntities, switch the animator to child 1 and start the
                            // carousel.
                            if(size==1){
                                //如果是一张，直接设置到imageview上
                                focusEntity = gson.fromJson(kannerArray.get(0).toString(), FocusEntity.class);
                                glideManager.load(Constant.IMAGEROOTURL + kannerArray.getJSONObject(0).getString("img")).into(mImageView);
                                mImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The click builds a link string from the entry's direct
                                        // and url fields, joined by a fixed separator character,
                                        // and passes it to RequestHtmlData.href2Pageapp.
                                        RequestHtmlData.href2Pageapp("direct" +  focusEntity.getDirect() + "Ú" + focusEntity.getUrl());
                                    }
                                });
                            }
                                //如果超过1张3张图片时需要设置variewAnimator进行切换，否则默认显示单张图片
                            else{
                                // Cleared first so that a repeated setData does not append to
                                // earlier entries; for example, three play items leave exactly
                                // three FocusEntity objects.
                                focusEntities.clear();
                                String[] images = new String[size];
                                for (int i = 0; i < size; i++) {
                                    FocusEntity focusEntity = gson.fromJson(kannerArray.get(i).toString(), FocusEntity.class);
                                    focusEntities.add(focusEntity);
                                    images[i] = Constant.IMAGEROOTURL + kannerArray.getJSONObject(i).getString("img");
                                }
                                viewAnimator.setDisplayedChild(1);
                                //设置图片，刚开始没有指示器,同时开启轮播
                                mKanner.setImagesEntity(focusEntities, true);
                            }
                        } else {
                            //当没有图片时，显示No-Head
                            mImageView.setImageResource(R.mipmap.image_default);
                        }

                    } else {
                        //当没有图片时，显示No-Head
                        mImageView.setImageResource(R.mipmap.image_default);
                    }
                    // Unlike play, getJSONArray throws if columns is missing; the catch then skips
                    // the grid, while the banner has already been set.
                    JSONArray itemArray = dataObj.getJSONArray("columns");
                    //item项目数据
                    if (Utils.isnotNull(itemArray)) {
                        int size = itemArray.length();
                        if (size >= 1) {
                            List<PlayItem> items = new ArrayList<PlayItem>();
                            for (int i = 0; i < size; i++) {
                                // Each column is mapped to a PlayItem, and the grid adapter is set
                                // only when at least one exists.
                                Gson mgson = new Gson();
                                PlayItem item = mgson.fromJson(itemArray.getString(i), PlayItem.class);
                                items.add(item);
                            }
                            mGridView.setAdapter(Adapters.getPlayItemAdapter(this, items));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the carousel's pending callbacks and messages when the screen is destroyed.
        mKanner.removeCallbacksAndMessages();
    }
}
