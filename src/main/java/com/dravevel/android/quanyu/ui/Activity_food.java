/*
 * Shows a pull-to-refresh list of places for the category passed in the intent extra "type",
 * fetched page by page through RequestData.getResourceList. onCreate turns that extra into a title
 * and a request type, sets up the list with an adapter over resourceList, and starts the first
 * load. Each successful response is split into a capped recommended block and a normal block,
 * which build up across pages; resourceList is then rebuilt from both, in that order. The page and
 * isRefresh values, set by onRefresh, onMore and the search key handler, decide which page is
 * requested and which loading indicator onFinished closes.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;
import com.dravevel.android.quanyu.entity.Scenery;
import com.dravevel.android.quanyu.entity.Scenerys;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.CenterDrawableTextView;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_food_list)
public class Activity_food extends BaseActivity implements PullDownView.OnPullDownListener, View.OnKeyListener, View.OnClickListener {
    @ViewInject(R.id.include_resource_et_search)
    private EditText etSearch;

    @ViewInject(R.id.include_resource_ib_map)
    private ImageButton  include_resource_ib_map;
    @ViewInject(R.id.lv_images)
    private PullDownView pullDownView;

    @ViewInject(R.id.scenery_filter_all)
    private CenterDrawableTextView scenery_filter_all; //全部
    @ViewInject(R.id.scenery_filter_level)
    private CenterDrawableTextView scenery_filter_level; //等级
    @ViewInject(R.id.scenery_filter_topic)
    private CenterDrawableTextView scenery_filter_topic; //主题
    @ViewInject(R.id.scenery_filter_distance)
    private CenterDrawableTextView scenery_filter_distance; //距离最近
    /**
     * Filter views; onKey and setCenterDrawableTextviewSelect clear their selected state, and the
     * latter then selects one by index.
     */
    private ArrayList<CenterDrawableTextView> textViews = new ArrayList<CenterDrawableTextView>();

    private Gson          mgson;
    private LatLng        selfLatLng;
    private LinearLayout  llFooter;
    private LinearLayout  ll_footer_alldata;
    private String        currentType;
    private int           page           = 1;
    /**
     * Reset to zero only when page 1 arrives, so once the recommended block is filled on the first
     * page, rows on later pages all go to normalList.
     */
    private int           recommontsize  = 0;//推荐的统计
    /**
     * recommendList and normalList keep rows across pages and are cleared only on page 1;
     * resourceList is the list on screen and is rebuilt from them after each non-empty page.
     */
    private ArrayList<Scenerys> recommendList = new ArrayList<Scenerys>();
    private ArrayList<Scenerys> normalList    = new ArrayList<Scenerys>();
    private ArrayList<Banner>   bannerList    = new ArrayList<Banner>();
    private ArrayList<Scenerys> resourceList  = new ArrayList<Scenerys>();
    private String[]            levels        = null;
    private String[]            topics        = null;
    private String[]            distances     = null;
    private String              strTheme      = "";//主题id
    private String              strGrade      = "";//星级id
    private String              strDistance   = ""; //距离
    /**
     * True for a pull-down refresh or a search, false for loading more; onFinished uses it to end
     * the matching indicator.
     */
    private boolean             isRefresh     = true;
    private int                 filterType    = 0;
    private ScrollOverListView  mListView;
    private MultiItemCommonAdapter adapter;
    String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, since getTitle and getType call equals on it.
        type = getIntent().getStringExtra("type");
        // The title is worked out from the raw extra before the next line overwrites type with the
        // request type.
        initTitle(true, getTitle(type), false);
        type = getType(type);
        etSearch.setOnKeyListener(this);
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_alldata, null);
        levels = getResources().getStringArray(R.array.levels);
        topics = getResources().getStringArray(R.array.topics);
        distances = getResources().getStringArray(R.array.distances);

        ibRight.setVisibility(View.VISIBLE);
        ibRight.setOnClickListener(this);
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The saved coordinates must be stored as parseable numbers, or parseDouble throws; this
        // position is handed to the adapter.
        selfLatLng = new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng")));
        include_resource_ib_map.setOnClickListener(this);

        // mListView must be set before initPullToRefresh, which gives it its adapter.
        mListView =(ScrollOverListView)pullDownView.getListView();
        initPullToRefresh(pullDownView);
        // Shows the header refresh indicator; getBaseInfo then requests page 1 with no search key.
        pullDownView.autoRefresh();
        isRefresh = true;
        getBaseInfo();
    }

    private void initPullToRefresh(PullDownView pullDownView) {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setShowHeader();
        // Builds the adapter once over resourceList and enables auto fetch-more together with it;
        // onSuccess checks for null in the same way.
        if (adapter == null) {
            adapter = ResourceAdapter.getSceneryAdapter(selfLatLng, type, this, resourceList);
            mListView.setAdapter(adapter);
            pullDownView.enableAutoFetchMore(true, 2);
        }
    }

    //获取基础信息
    private void getBaseInfo() {
        getData("");
    }

    //获取基础数据
    private void getData(final String key) {
        // A search replaces filtering: with a non-empty key, all three filter ids are cleared
        // before the request.
        if (Utils.isnotNull(key)) {
            strGrade = "";
            strTheme = "";
            strDistance = "";
        }
        // Page, type, key and the three filter ids are the only request fields this screen varies;
        // the rest are sent as empty strings.
        RequestData.getResourceList(this, page, type, key, "", "", strDistance, strGrade, strTheme, "","","","", new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to use a cached result in place of the network
                // one.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // A first page starts over: both footers are removed and the two blocks and their
                // counter are emptied.
                if (page == 1) {
                    mListView.removeFooterView(llFooter);
                    mListView.removeFooterView(ll_footer_alldata);
                    recommendList.clear();
                    normalList.clear();
                    recommontsize = 0;
                }

                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray  array = null;

                    if (obj != null) {
                        array = obj.getJSONArray("rows");
                        if (array != null && array.length() >= 1) {
                            // Cleared only when rows came back, so an empty later page leaves the
                            // shown list as it was.
                            resourceList.clear();
                            int size = array.length();
                            for (int i = 0; i < size; i++) {
                                mgson = new Gson();
                                Scenery scenery = mgson.fromJson(array.getString(i), Scenery.class);
                                // A row counts as recommended when its recommend field is "1".
                                // Only the first Constant.ReCommontSize such rows, counted across
                                // all pages, enter the recommended block; any extra ones go to
                                // normalList like plain rows.
                                if (Utils.isnotNull(scenery.getRecommend()) && scenery.getRecommend().equals("1") && recommontsize < Constant.ReCommontSize) {
                                    recommontsize++;
                                    recommendList.add(new Scenerys(false, true, scenery, null));
                                } else if (Utils.isnotNull(scenery.getRecommend()) && scenery.getRecommend().equals("1")) {
                                    normalList.add(new Scenerys(false, false, scenery, null));
                                } else {
                                    normalList.add(new Scenerys(false, false, scenery, null));
                                }
                            }

                            // 推荐不足时，用普通数据补齐（搜索时不补）
                            while (recommontsize < Constant.ReCommontSize) {
                                if (normalList.size() > 0 && !Utils.isnotNull(key)) {
                                    // Moved rows are marked as not recommended, and the value
                                    // returned by setRecommend(false) is what gets added.
                                    recommendList.add(normalList.get(0).setRecommend(false));
                                    normalList.remove(0);
                                }
                                recommontsize++;
                            }
                            // Recommended rows are placed ahead of the normal ones.
                            resourceList.addAll(recommendList);
                            resourceList.addAll(normalList);
                            if (adapter == null) {
                                adapter = ResourceAdapter.getSceneryAdapter(selfLatLng,type, Activity_food.this, resourceList);
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            // Once the rows held reach the server's total, the pull footer is
                            // hidden and the all-data footer is added; otherwise the footer stays
                            // so more can load. The total string must parse as an integer, or the
                            // catch below absorbs the error.
                            if (resourceList.size() >= Integer.valueOf(obj.getString("total"))) {
                                pullDownView.setHideFooter();
                                mListView.addFooterView(ll_footer_alldata);
                            } else {
                                pullDownView.setShowFooter();
                            }
                        }
                    }

                    // For an empty rows array, page 1 empties the shown list; on any page the
                    // no-data footer is added and loading more is hidden.
                    if (array.length() == 0) {
                        if (page == 1) {
                            if (bannerList != null) {
                                resourceList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        mListView.addFooterView(llFooter);
                        pullDownView.setHideFooter();
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; onFinished still closes the indicator.
                    e.printStackTrace();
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
                // xUtils calls this after success, error or cancel, so the indicator the caller
                // started is closed in each case.
                if (isRefresh) {
                    pullDownView.RefreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }
            }

        });
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 with the current search text, or loads without a key when
        // the box is empty.
        isRefresh = true;
        page = 1;
        String strSearch = etSearch.getText().toString().trim();
        if (Utils.isnotNull(strSearch)) {
            getData(strSearch);
        } else {
            getData("");
        }

    }

    @Override
    public void onMore() {
        isRefresh = false;
        // Rows loaded so far across all pages.
        int total = recommendList.size() + normalList.size();
        // More is requested only when every earlier page came back full. With a page size of 10,
        // 20 rows lead to a request for page 3, while 15 or 5 rows stop here.
        if (total < Constant.pageSize || total % Constant.pageSize != 0) {
            return;
        }
        page++;
        // The next page reuses the current search text, so a non-empty box makes getData clear the
        // filters again.
        getData(etSearch.getText().toString().trim());
    }



    @Override
    public void onClick(View v) {
        // The map button and the title's right button both open TabNearActivity.
        switch (v.getId()) {
            case R.id.include_resource_ib_map:
                goToOtherClass(TabNearActivity.class);
                break;
            case R.id.include_title_ib_right:
                goToOtherClass(TabNearActivity.class);
                break;
        }
    }



    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        String strSearch = etSearch.getText().toString().trim();
        // Only the Enter key-down starts a search; other keys and the key-up return false, so the
        // EditText handles them itself.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {//判断是否是“GO”键
            if (Utils.isnotNull(strSearch)) {
                // A search restarts at page 1, deselects every filter view and runs as a refresh,
                // so onFinished closes the header indicator.
                page = 1;
                for (CenterDrawableTextView textView : textViews) {
                    textView.setSelected(false);
                }
                isRefresh = true;
                pullDownView.autoRefresh();
                getData(strSearch);
            } else {
                ShowToast.showText("请输入美食名称。");
            }
            // The keyboard is hidden after Enter whether or not a search ran.
            disMissKeyBorad();
        } else {
            return false;
        }

        return true;
    }

    //设置区域过滤控件的选取状态
    public void setCenterDrawableTextviewSelect(int index) {
        for (CenterDrawableTextView textView : textViews) {
            textView.setSelected(false);
        }
        textViews.get(index).setSelected(true);
    }


    /**
     * Maps the category extra to a display title; a value that matches none of the four gives an
     * empty title.
     */
    public  String getTitle(String type){
        String title = "";
        if(type.equals(Constant.MainFood)){
            title = "美食";
        }else if(type.equals(Constant.RECREATION)){
            title = "娱乐";
        }else if(type.equals(Constant.RURALTOURISM)){
            title = "乡村游";
        }else if(type.equals(Constant.SHOPPING)){
            title = "购物";
        }
        return title;
    }

    /**
     * Maps the category extra to the request type sent to the server: MainFood becomes
     * Constant.DINING, the other three pass through unchanged, and any other value becomes an
     * empty string.
     */
    public String getType(String type){
        String requestType = "";
        if(type.equals(Constant.MainFood)){
            requestType = Constant.DINING;
        }else if(type.equals(Constant.RECREATION)){
            requestType = Constant.RECREATION;
        }else if(type.equals(Constant.RURALTOURISM)){
            requestType = Constant.RURALTOURISM;
        }else if(type.equals(Constant.SHOPPING)){
            requestType = Constant.SHOPPING;
        }
        return requestType;
    }
}
