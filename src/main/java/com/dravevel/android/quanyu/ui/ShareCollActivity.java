/*
 * Shows one paged list for the user's shares, favorites or comments, chosen by the "type" extra
 * (1, 2, anything else). getData requests the current page, parses the "root" array into ShareCol
 * objects appended to datas, and creates the adapter on the first result or notifies it later.
 * Pull-to-refresh resets page to 1 and clears the list, while load-more increments page and
 * onError steps it back. ViewAnimator child 0 is the list and child 1 the empty view, shown only
 * when page 1 yields nothing; tapping the empty image reloads page 1.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.entity.ShareCol;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.WaterRefresh.WaterDropListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description：分享和收藏列表
 */
@ContentView(R.layout.activity_one_list)
public class ShareCollActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {

    @ViewInject(R.id.imageview_nodata_sharecol)
    private ImageView imageview_nodata_sharecol;
    @ViewInject(R.id.va_one_list)
    private ViewAnimator viewAnimator;
    @ViewInject(R.id.lv_one_list)
    private WaterDropListView mListView;

    private LatLng selfLatLng; //用户当前位置(定位缓存)
    /**
     * Any value other than 1 or 2 selects the comment title.
     */
    private int type; //1：分享；2：收藏；3：评论
    /**
     * Page number sent to the server, starting at 1; onRefresh and the empty-view tap reset it,
     * onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Tells onError and onFinished whether the running request was a refresh or a load-more.
     */
    private boolean isRefresh = true;
    /**
     * The list handed to the adapter; getData appends each page to it and onRefresh clears it.
     */
    private ArrayList<ShareCol> datas = new ArrayList<>();
    private CommonAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        initTitle(true, type == 1 ? R.string.mine_menu_share :
                type == 2 ? R.string.mine_menu_collect :
                        R.string.mine_menu_comment, false);

        mListView.setWaterDropListViewListener(ShareCollActivity.this);
        mListView.setPullLoadEnable(true);
        getData(true);
        // 上次定位获取到的经纬度
        selfLatLng = new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng")));
    }


    /**
     * 获取分享、收藏数据
     *
     * @param isShowLoading 是否显示请求框 true：请求时显示进度条
     */
    private void getData(boolean isShowLoading) {
        RequestData.getShareAndCollData(type, page, isShowLoading, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false makes xUtils ignore the cached body and use the network result.
                return false;
            }
            @Override
            public void onSuccess(String result) {
                Log.e("收藏json数据==>" + result);
                try {
                    final JSONObject obj = new JSONObject(result);
                    if (obj != null) {
                        // Items live under "root"; getString plus the JSONArray constructor
                        // accepts it whether the server sends an array or a string holding one.
                        JSONArray array = new JSONArray(obj.getString("root"));
                        if (array != null) {
                            int size = array.length();
                            if (size >= 1) {
                                viewAnimator.setDisplayedChild(0);
                                for (int i = 0; i < size; i++) {
                                    Gson mgson = new Gson();
                                    ShareCol shareCol = mgson.fromJson(array.getString(i), ShareCol.class);
                                    datas.add(shareCol);
                                }
                                if (adapter == null) {
                                    adapter = ResourceAdapter.getShareColAdapter(ShareCollActivity.this, selfLatLng, datas);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }

                                // A page shorter than Constant.pageSize is treated as the last
                                // one, e.g. with a page size of 10 and 7 items returned the
                                // load-more footer is hidden.
                                if (size < Constant.pageSize) {
                                    mListView.hideFooter();
                                }
                                // Returning here skips the empty-view code below, which is only
                                // for an empty or missing result.
                                return;
                            }
                        }
                    }
                    // On later pages an empty result keeps the items already shown; only an empty
                    // first page switches to the empty view.
                    if (page == 1) {
                        viewAnimator.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    // A parse failure is handled like an empty result.
                    if (page == 1) {
                        viewAnimator.setDisplayedChild(1);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 加载更多失败时，下次仍请求这一页
                if (!isRefresh) {
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again.
                    page--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, closing the dialog that isShowLoading may
                // have opened and ending whichever pull gesture started the request.
                RequestData.hideDialog();
                if (isRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        // The list is cleared and the adapter notified before the request, so stale rows vanish
        // while page 1 loads.
        datas.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData(false);
    }


    @Override
    public void onLoadMore() {
        isRefresh = false;
        page++;
        getData(false);
    }


    @Event({R.id.include_title_ib_left,R.id.imageview_nodata_sharecol})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_ib_left:
                finish();
                break;
            case R.id.imageview_nodata_sharecol:
                // Same reset as onRefresh, but the adapter is not notified before the request.
                isRefresh = true;
                page = 1;
                datas.clear();
                getData(false);
                break;
        }

    }
}
