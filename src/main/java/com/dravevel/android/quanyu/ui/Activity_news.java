/*
 * Shows articles for the type given in the intent, either as channel tabs or as one
 * pull-to-refresh list, depending on the channel response. getChannelList fetches the channels. If
 * none come back, the ViewAnimator shows its second child and this activity loads articles itself
 * through setData. Otherwise the first child shows a ViewPager with one NewFragment for each
 * channel whose isnews is "1". onRefresh, onMore, onKey and setData share currentPage, name and
 * articleEntities to page through and search the list, and a search made from the channel view
 * switches to the list first.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ArticleEntity;
import com.dravevel.android.quanyu.entity.ChannelEntity;
import com.dravevel.android.quanyu.entity.GoodsEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.ui.fragment.NewFragment;
import com.dravevel.android.quanyu.view.CenterDrawableEdittext;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;


/**
 * 攻略主页面
 */
@ContentView(R.layout.activity_newslayout)
public class Activity_news extends BaseActivity implements ViewPager.OnPageChangeListener,PullDownView.OnPullDownListener,View.OnKeyListener {


    /**
     * 用来装载fragment的list集合
     */
    private List<NewFragment> mFragmentList;
    /**
     * 切换频道页和文章列表的ViewAnimator
     */
    @ViewInject(R.id.view_animator)
    ViewAnimator view_animator;

    /**
     * 装载channel的数据
     */
    private ArrayList<ChannelEntity> channelEntities = new ArrayList<ChannelEntity>();

    /**
     * 频道页的ViewPager
     */
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * 频道选择器
     */
    @ViewInject(R.id.tab_selector)
    TabLayout mTabSelector;


    /**
     * PullDownView
     */
    @ViewInject(R.id.pulldownview)
    PullDownView pullDownView;

    /**
     * Created in initData once the channels are known; its page count comes from channelEntities,
     * which mFragmentList mirrors.
     */
    private NewsPagerAdapter mAdapter;
    private String type = "";
    private  ArrayList<GoodsEntity> advertisings = new ArrayList<GoodsEntity>();
    private ListView listview;
    /**
     * Page number for setData, starting at 1; onMore raises it before the request and onError
     * takes it back.
     */
    private int currentPage = 1;
    private CommonAdapter<ArticleEntity> adapter;
    private ArrayList<ArticleEntity> articleEntities = new ArrayList<ArticleEntity>();

    /**
     * 搜索框
     */
    @ViewInject(R.id.include_resource_et_search)
    CenterDrawableEdittext etSearch;
    /**
     * The last search text, updated on every key event, so refresh and load-more repeat the
     * current search.
     */
    String name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("进入资讯页面");
        etSearch.setOnKeyListener(this);
        // The title stays blank until the channel response sets it.
        setTitle("");
        type  = getIntent().getStringExtra("type");
        getChannelList();
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * 获取Channel数据
     */
    public void getChannelList(){
        RequestData.getChannelList(type,new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e("首页攻略点进去后的json==>"+s);
                channelEntities.clear();
                JSONObject jsonObject = JSONObject.parseObject(s);
                JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("rows"));
                Gson gson = new Gson();
                //没有频道时直接显示文章列表
                if(jsonArray.size() == 0){
                    // Child 1 is the article list. Pull-to-refresh must be set up before setData
                    // so that listview exists when the response arrives.
                    view_animator.setDisplayedChild(1);
                    initPulltoRefresh();
                    setData("");
                    setTitle(IApplication.titleName);
                }else {
                    // Only channels flagged isnews "1" get a tab; if none pass, the pager is shown
                    // with no pages.
                    view_animator.setDisplayedChild(0);
                    for(int i = 0 ; i < jsonArray.size() ; i++){
                        ChannelEntity  channelEntity = gson.fromJson(jsonArray.getString(i), ChannelEntity.class);
                        // getIsnews must not return null for any channel row.
                        if(channelEntity.getIsnews().equals("1")){
                            channelEntities.add(channelEntity);
                        }
                    }

                    initData();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {}

            @Override
            public void onCancelled(CancelledException e) {}

            @Override
            public void onFinished() {
                // Runs after every outcome, so the loading dialog is closed on error too.
                RequestData.hideDialog();
            }
        });


    }

    /**
     * 初始化
     */
    private void initData() {
        // Builds one fragment for each kept channel, in the same order, each given the channel
        // code under "type"; getItem relies on this order matching channelEntities.
        mFragmentList = new ArrayList<>();
        mFragmentList.clear();
        for (int i = 0; i < channelEntities.size(); i++) {
            Bundle data = new Bundle();
            data.putString("type", channelEntities.get(i).getCode());
            mFragmentList.add(NewFragment.NewInstance(data));
        }
        mAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);

        // The first tab is selected at the start, so the title begins with its name.
        if(channelEntities.size() != 0){
            setTitle(channelEntities.get(0).getName());
        }
        // The tabs take their labels from getPageTitle.
        mTabSelector.setupWithViewPager(mViewPager);
        mTabSelector.setTabMode(TabLayout.MODE_SCROLLABLE);
    }





    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the title in step with the visible channel.
        setTitle(channelEntities.get(position).getName());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * 装载Fragment
     */
    private class NewsPagerAdapter extends FragmentStatePagerAdapter {


        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance; FragmentStatePagerAdapter asks for it again whenever
            // that page is rebuilt.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return channelEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelEntities.get(position).getName();
        }
    }


    /**
     * 初始化下拉刷新
     */
    public void initPulltoRefresh(){
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        // onKey also treats listview as a sign that the list has been set up.
        listview = pullDownView.getListView();
    }

    /**
     * 填充数据
     */
    public void setData(String name){
        // Requests page currentPage of articles for type, filtered by name; the adapter is built
        // on the first success and reused afterwards.
        RequestData.getArticleList(type,currentPage,name, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {

                Log.e("NewFragment里获取的json数据==>" + s);
                // Page 1 replaces the list; later pages add to it.
                if (currentPage == 1) {
                    articleEntities.clear();
                }

                JSONObject jsonObject = JSONObject.parseObject(s);
                JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("rows"));

                Gson gson = new Gson();
                for(int i = 0 ; i < jsonArray.size() ; i++){
                    ArticleEntity articleEntity = gson.fromJson(jsonArray.getString(i), ArticleEntity.class);
                    articleEntities.add(articleEntity);
                }


                if (adapter == null) {
                    adapter = ResourceAdapter.getArticleGonglueListAdapter(Activity_news.this, articleEntities);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Load-more stays available while fewer articles are held than the server total.
                if(Integer.valueOf(jsonObject.getString("total")) <= articleEntities.size())
                {
                    pullDownView.setHideFooter();
                }
                else{
                    pullDownView.setShowFooter();
                }

                // currentPage shows which indicator is open: page 1 came from a refresh or a
                // search, any later page from onMore.
                if(currentPage == 1){
                    pullDownView.RefreshComplete();
                }else{
                    pullDownView.notifyDidMore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed page closes its indicator and is asked for again by the next load.
                if(currentPage == 1){
                    pullDownView.RefreshComplete();
                }else{
                    currentPage -= 1;
                    pullDownView.notifyDidMore();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {}

            @Override
            public void onFinished() {
                RequestData.hideDialog();
            }
        });

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 with the last search text.
        currentPage = 1;
        setData(name);
    }

    /**
     * 上滑加载
     */
    @Override
    public void onMore() {
        // The page is advanced before the request; a failed request undoes this in onError.
        currentPage += 1;
        setData(name);
    }

    /**
     * 搜索框的搜索
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        String strSearch = etSearch.getText().toString().trim();
        // name takes the box text on every key, empty text included, before the Enter check.
        name = strSearch;
        // Only the Enter key-down searches; other keys return false, so the field handles them.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {//判断是否是“GO”键
            if (Utils.isnotNull(strSearch)) {
                // The search starts from page 1 and is treated as a refresh.
                currentPage = 1;
                // With channels shown, the search results go to the article list.
                if (listview == null) {
                    initPulltoRefresh();
                    view_animator.setDisplayedChild(1);
                }
                pullDownView.autoRefresh();
                setData(strSearch);
            } else {
                ShowToast.showText("请输入攻略名称。");
            }
            // The keyboard is dismissed after Enter whether or not a search ran.
            disMissKeyBorad();
        } else {
            return false;
        }
        return true;
    }





}
