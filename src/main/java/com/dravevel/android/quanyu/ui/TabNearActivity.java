/*
 * Shows nearby places of one chosen category (scenery, dining, hotel, shopping or recreation) both
 * as a pull-to-refresh list and as markers on an AMap map, and a title button toggles between the
 * two views. On creation it reads the last saved position and measures its distance to the site
 * coordinates held in IApplication. It then either fetches around the user or asks whether to
 * switch to the site city. getData sends the category, a radius and the query point lat/lng, then
 * refills nearList, which feeds both the list adapter and addMarkerToMap. Each marker's snippet
 * stores its index in nearList, so onMarkerClick can fill the bottom detail panel through
 * popBottomWindow.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import basic.amaputil.zRouteActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.dravevel.android.helps_gdmap.CompleteFuncData;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideRoundTransform;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.NearResource;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.DialogPopup;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 身边游
 */
@ContentView(R.layout.activity_tab_near)
public class TabNearActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, PullDownView.OnPullDownListener {
    // 头部控件
    @ViewInject(R.id.include_title_tv)
    private TextView tvTitle;
    @ViewInject(R.id.include_title_ib_right)
    private ImageButton ibtnRight;
    @ViewInject(R.id.include_title_va_right)
    private ViewAnimator viewAnimatorTitle;
    @ViewInject(R.id.ll_near)
    private LinearLayout llNear;

    // 地图
    private AMap aMap;
    @ViewInject(R.id.amap_near_list)
    private MapView mapView;
    @ViewInject(R.id.near_list_layout)
    private LinearLayout near_list_layout;

    //ListView
    private CommonAdapter<NearResource> adapter;
    @ViewInject(R.id.lv_images)
    private PullDownView pullDownView;
    private ScrollOverListView mListView;
    /**
     * Tracks which view the title button last selected; onClick flips it and passes the same value
     * to setMapViewVisible, so 1 means the list is showing and 0 the map.
     */
    private int state = 1; // 1表示显示列表 , 0表示显示地图
    private double selfLat = 0.0; // 纬度
    private double selfLon = 0.0; // 经度
    private double pzhLat = 26.608158; //盘州花经
    private double pzhLong = 101.724102;
    /**
     * Straight-line distance in kilometres from the saved position to the site point, set in
     * initView and compared against 35.
     */
    private double distance = 0;
    /**
     * True when the saved position lies within 35 km of the site point; when false, initView
     * offers the city-switch dialog.
     */
    private boolean isState=false;
    /**
     * Saved user position; the list adapter receives it when it is created, either in
     * initPullToRefresh or on the first data response.
     */
    private LatLng selfLatLng;
    /**
     * Site point built from IApplication.lat/lng; initView measures the distance to it and centres
     * the map on it when the user is close.
     */
    private LatLng pzhLatLng;
    private LatLng mLatLng;
    private DecimalFormat decimalFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initMap must run before initView, because initView moves the camera through aMap, which
        // initMap obtains from the map view.
        initMap(savedInstanceState);
        initView();
        ibLeft.setVisibility(View.INVISIBLE);
        // No-data footer that getData attaches to the list when a response has no rows and removes
        // again when rows arrive.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        // The list must be fetched before initPullToRefresh, which installs the adapter on it.
        mListView = (ScrollOverListView) pullDownView.getListView();
        initPullToRefresh();
    }

    /**
     * 初始化PullToRefreshView
     */
    private void initPullToRefresh() {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setShowHeader();
        // Guarded because getData's success callback also creates the adapter when it is still
        // null; whichever runs first builds it from the shared nearList and the current type.
        if (adapter == null) {
            adapter = ResourceAdapter.getNearSourceAdapter(this, selfLatLng, nearList);
            adapter.setType(type);
            mListView.setAdapter(adapter);
        }

    }


    /*
    * f对listview地图区域的设置
    * 中断点onPause()的调用
    * */
    private int currentChild = 0;

    /**
     * Shows the map for 0 and the list for 1, remembering that choice in currentChild. 2 hides the
     * map, the list and the marker panel without touching currentChild, so onResume can restore
     * the last visible child after onPause. Any other value changes nothing.
     */
    public void setMapViewVisible(int child) {
        if (child == 0) { // 地图
            currentChild = 0;
            mapView.setVisibility(View.VISIBLE);
            near_list_layout.setVisibility(View.GONE);
        } else if (child == 1) { // 列表
            currentChild = 1;
            mapView.setVisibility(View.GONE);
            ll_markeview.setVisibility(View.GONE);
            near_list_layout.setVisibility(View.VISIBLE);
        } else if (child == 2) {
// 中断点
            mapView.setVisibility(View.GONE);
            ll_markeview.setVisibility(View.GONE);
            near_list_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视图
     */
    public void initView() {
        Log.e("initView---Start");
        //初始化State
        setMapViewVisible(1);
        ibtnRight.setVisibility(View.VISIBLE);
        ibtnRight.setImageResource(R.mipmap.list_map);
        tvTitle.setText("身边游");
        // 监听类型改变
        rgNearFilter.setOnCheckedChangeListener(this);
        // Parses the last saved position; a stored value that is not a number makes parseDouble
        // throw here, during creation.
        selfLat = Double.parseDouble(SpFile.getString("lastLat"));
        selfLon = Double.parseDouble(SpFile.getString("lastLng"));
        selfLatLng = new LatLng(selfLat, selfLon);
        // Without site coordinates in IApplication no distance can be measured, so only a toast is
        // shown and no data is requested.
        if(!Utils.isnotNull(IApplication.lat)){
            ShowToast.showText("请传入站点经纬度信息");
        }
        else{
            pzhLatLng=new LatLng(Double.valueOf(IApplication.lat),Double.valueOf(IApplication.lng));
            // calculateLineDistance returns metres, and dividing by 1000 gives kilometres. For
            // example, 12,400 m becomes 12.4, which is under 35 and counts as inside the city.
            distance = AMapUtils.calculateLineDistance(selfLatLng,pzhLatLng)/1000;
            Log.e(distance+"");
            // The query point defaults to the user's own position; only the dialog's confirm
            // branch replaces it with the site coordinates.
            lat=selfLat;
            lng=selfLon;
            if(distance>=35){
                Log.e("不在攀枝花境内");
                isState=false;
            }else{
                isState=true;
                Log.e("在攀枝花境内");
                pullDownView.autoRefresh(); // 调用上拉刷新方法
                // Inside the range the map is centred on the site point, while data is still
                // requested around the user's own position.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(pzhLatLng));
                getData();
            }
            if(!isState){
                // Out of range, for example 40 km away, the user chooses. Result "1" moves the
                // query point and camera to the site and fetches there, and "0" fetches around the
                // user's own position. Any other result requests nothing.
                ShowDialog.showDialog(this, "",
                        "系统检测到你并未在" + Constant.CITY + "\n是否切换到" + Constant.CITY + "?", new CompleteFuncData() {
                            @Override
                            public void success(String result) {
                                Log.e(result+"1111");
                                if ("1".equals(result)) {
                                    if(!Utils.isnotNull(IApplication.lat)){
                                        ShowToast.showText("请传入站点经纬度信息");
                                    }
                                    else {
                                        lat = Double.valueOf(IApplication.lat);
                                        lng = Double.valueOf(IApplication.lng);
                                        LatLng marker1=new LatLng(lat,lng);
                                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                                        pullDownView.autoRefresh();
                                        getData();
                                    }
                                } else if ("0".equals(result)) {
                                    pullDownView.autoRefresh(); // 调用上拉刷新方法
                                    getData();
                                }
                            }
                        });

            }
        }
    }

    /**
     * 跳转地图与列表
     *
     * @param view view
     */
    @Event({R.id.include_title_ib_left, R.id.include_title_ib_right})
    private void onClick(View view) {
        // 跳转到指定页
        switch (view.getId()) {
            case R.id.include_title_ib_left:
                finish();
                break;
            case R.id.include_title_ib_right:
                // Toggles between the list (state 1) and the map (state 0), keeping state, the
                // button icon and the visible child in step.
                if (state == 0) {
                    state = 1;
                    ibtnRight.setImageResource(R.mipmap.list_map);
                    setMapViewVisible(1);
                    Log.e("跳转地图");
                } else if (state == 1) {
                    state = 0;
                    ibtnRight.setImageResource(R.mipmap.list_list);
                    setMapViewVisible(0);
                    Log.e("跳转列表");
                }
                break;
        }
    }


    @ViewInject(R.id.ll_markeview)
    private LinearLayout ll_markeview;

    /**
     * 初始化地图
     *
     * @param saveedInstanceState
     */
    public void initMap(Bundle saveedInstanceState) {
        Log.e("initMap---Start");
        // MapView must receive onCreate with the saved state before getMap is used; the lifecycle
        // methods below forward onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(saveedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            Log.e(lat+"-->"+lng);
            // lat and lng are still 0.0 here, since initView assigns them afterwards; the in-range
            // branch of initView and the dialog's confirm branch re-centre the camera later.
            LatLng marker1=new LatLng(lat,lng);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
            // Zoom 12 is only the starting level; addMarkerToMap sets the zoom again for each
            // response.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
            // 显示缩放控件
            aMap.getUiSettings().setZoomControlsEnabled(true);
        }
    }

    @ViewInject(R.id.rg_near_filter)
    private RadioGroup rgNearFilter;
    // 后台请求参数
    private String type = "scenery";
    // 上次经纬度
    private double lat, lng;
    private int total;

    // 列表的数据
    private List<NearResource> nearList = new ArrayList<NearResource>();
    private Gson mGson;
    // 请求数据
    private void getData() {

        //清除已显示出来的图标
        if (aMap != null) {
            // Removes the previous response's markers before the new request, so refreshing or
            // switching category does not stack marker sets.
            aMap.clear();
        }
        // Shadows the distance field; only this request uses the local value.
        String distance = "20";
        //景点的搜索距离为30，其余为20
        if (type.equals("scenery"))
            distance = "30";
        // Snapshot of the category at request time, which onSuccess compares to the current type.
        // For example, a scenery response that arrives after the user picked hotel is dropped.
        final String requestType = type;
        // 获取数据
        RequestData.getResourceNearByLatLng(type, "", "", distance, lat + "", lng + "",
                new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        // Returning false leaves any cached copy unused, so onSuccess handles the
                        // network response.
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.e("身边游模块的JSON数据==>"+result);
                        // 已切换到别的类型时，丢弃上一类型的返回
                        if (!requestType.equals(type)) {
                            return;
                        }
                        // nearList is refilled in place. The adapter was built from this same list
                        // and marker snippets index into it, so its order must match the order of
                        // the markers added below.
                        nearList.clear();
                        mListView.removeFooterView(llFooter);
                        Log.e(result);
                        // Expects a top-level object with a rows array; a missing rows key yields
                        // null and falls through to the no-data branch.
                        JSONArray array = JSONObject.parseObject(result).getJSONArray("rows");
                        if (array != null && array.size() > 0) {
                            for (int i = 0; i < array.size(); i++) {
                                mGson = new Gson();
                                // Each row is re-serialised as a string and mapped onto
                                // NearResource by Gson.
                                NearResource resource = mGson.fromJson(array.getString(i), NearResource.class);
                                nearList.add(resource);
                            }

                            // Created here if initPullToRefresh has not done it yet; otherwise
                            // only the type is updated and the adapter is told that nearList
                            // changed.
                            if (adapter == null) {
                                adapter = ResourceAdapter.getNearSourceAdapter(TabNearActivity.this, selfLatLng, nearList);
                                adapter.setType(type);
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.setType(type);
                                adapter.notifyDataSetChanged();
                            }
                            // 将景点在地图上添加并定位
                            addMarkerToMap(nearList);
                            // 给listView设置尾部是否显示各轮
                            mListView.removeFooterView(llFooter);
                            // With rows present, the pull view's footer is shown in its no-data
                            // state and load-more is turned off, because onMore does nothing and
                            // the whole result arrives in one response.
                            pullDownView.setShowFooter();
                            // 给footerView设置无数据显示
                            pullDownView.setFootviewNoData();
                            pullDownView.setEnableMore(false);


                        } else {
                            // With no rows, the pull view's own footer is hidden and the llFooter
                            // no-data view is attached instead, together with a toast; nearList
                            // has already been cleared at this point.
                            pullDownView.setHideFooter();
                            pullDownView.setEnableMore(true);
                            // 给listView设置尾部是否显示各轮
                            mListView.addFooterView(llFooter);
                            ShowToast.showText("暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("error");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        Log.e("cancel");
                    }

                    @Override
                    public void onFinished() {
                        Log.e("finished");
                        // Runs after success, error or cancel, so the refresh indicator started by
                        // autoRefresh or a pull stops in each case.
                        pullDownView.RefreshComplete();
                    }
                });

    }


    /**
     * 添加坐标
     *
     * @param datas data
     */
    private void addMarkerToMap(List<NearResource> datas) {
        // More than 20 results zoom in to 15, otherwise the zoom is 12; for example, 25 rows give
        // 15 and 8 rows give 12.
        if (datas.size() > 20) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        }
        // 依次添加，snippet记录数据在列表中的位置
        int j = 0;
        double xlat, xlng;
        for (NearResource resource : datas) {
            try {
                // Rows whose coordinates do not parse are skipped by the catch, and rows with a
                // longitude of 0 or less get no marker.
                xlat = Double.parseDouble(resource.getLatitude());
                xlng = Double.parseDouble(resource.getLongitude());
                if (xlng > 0) {
                    MarkerOptions options = new MarkerOptions()
                            .anchor(0.5f, 1) // 设置锚点
                            .position(new LatLng(xlat, xlng)) // 设置位置
                            .title(markerTitle) // 设置标题
                            .snippet(j + "") // 设置附加信息
                            .draggable(true) // 设置为可接触位移
                            .icon(BitmapDescriptorFactory.fromResource(markerIcon));
                    aMap.addMarker(options);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // j advances for every row, including skipped ones, so a marker's snippet always
            // equals its row's index in nearList. For example, if row 1 fails to parse, row 2
            // still gets snippet "2".
            j++;

        }
    }

    /**
     * 坐标点击事件
     *
     * @param marker m
     * @return true false
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // 坐标的snippet为数据在列表中的位置
        int index = Integer.parseInt(marker.getSnippet());
        Log.e(index + "***************");
        // Fills the bottom panel from the row the snippet points to, then shows it; returning true
        // consumes the click, so AMap skips its default marker handling.
        popBottomWindow(nearList.get(index));
        ll_markeview.setVisibility(View.VISIBLE);
        return true;
    }


    // 坐标标题与图标
    private String markerTitle = "景点信息";
    private int markerIcon = R.mipmap.scenic_spot;

    /**
     * 顶部筛选栏点击
     *
     * @param group     group
     * @param checkedId id
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 判断id 点击时做出反应
        switch (checkedId) {
            // Each filter sets the request type plus the marker title and icon that addMarkerToMap
            // uses on the next response; an unmatched id keeps the previous values but still
            // refetches.
            case R.id.near_filter_scenery:
                type = "scenery";
                markerTitle = "景点信息";
                markerIcon = R.mipmap.scenic_spot;
                Log.e("景点");
                break;
            case R.id.near_filter_food:
                type = "dining";
                markerTitle = "美食信息";
                markerIcon = R.mipmap.food;
                Log.e("美食");
                break;
            case R.id.near_filter_hotel:
                type = "hotel";
                markerTitle = "酒店信息";
                markerIcon = R.mipmap.hotel;
                Log.e("酒店");
                break;
            case R.id.near_filter_shopping:
                type = "shopping";
                markerTitle = "购物信息";
                markerIcon = R.mipmap.shopping;
                Log.e("购物");
                break;
            case R.id.near_filter_joy:
                type = "recreation";
                markerTitle = "娱乐信息";
                markerIcon = R.mipmap.entertainment;
                Log.e("娱乐");
                break;
        }
        // 重新请求数据，关闭上一类型的标记信息
        ll_markeview.setVisibility(View.GONE);
        // Scrolls back to the first row before the new category's data arrives.
        mListView.setSelection(0);
        pullDownView.autoRefresh(); // 调用上拉刷新方法
        getData();
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restores whichever of map or list was visible before onPause hid both.
        mapView.onResume();
        setMapViewVisible(currentChild);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Hides every panel while paused; currentChild keeps the previous choice for onResume.
        setMapViewVisible(2);
        // 在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，实现地图生命周期管理
    }

    // 弹出窗口
    private View contentView = null;
    private DialogPopup nearPopup = null;
    private LinearLayout llPhone;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvPhone;
    private FrameLayout flDetail;
    private ImageView ivGoHere;
    private ImageView ivImage;

    // popupWindow
    private void popBottomWindow(final NearResource nearResource) {
        // Looks up the panel's views from the activity layout on every marker click, then rebinds
        // their text and click handlers to the chosen row.
        llPhone = (LinearLayout) findViewById(R.id.ll_near_map_phone);
        tvName = (TextView) findViewById(R.id.tv_near_map_name);
        tvPhone = (TextView) findViewById(R.id.tv_near_map_phone);
        tvAddress = (TextView) findViewById(R.id.tv_near_map_address);
        flDetail = (FrameLayout) findViewById(R.id.fl_near_img);
        ivGoHere = (ImageView) findViewById(R.id.iv_near_map_go);
        ivImage = (ImageView) findViewById(R.id.iv_near_img);
        // An empty name, phone or address is shown as "-".
        tvName.setText(Utils.isnotNull(nearResource.getName()) ? Utils.tr(nearResource.getName()) : "-");
        tvPhone.setText(Utils.isnotNull(nearResource.getPhone()) ? nearResource.getPhone() : "-");
        tvAddress.setText(Utils.isnotNull(nearResource.getAddress()) ? Utils.tr(nearResource.getAddress()) : "-");
        // Loads the small logo with rounded corners of radius 10, falling back to default_list if
        // loading fails.
        Glide.with(this)
                .load(Utils.isHTTPImage(nearResource.getLogosmall()))
                .transform(new GlideRoundTransform(this, 10))
                .error(R.mipmap.default_list)
                .into(ivImage);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads type at click time; only scenery, dining and hotel have a detail page, and
                // the other categories show a toast.
                if (type.equals("scenery") || type.equals("dining") || type.equals("hotel")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("id", nearResource.getId());
                    Utils.href2Page(SceneryDetailActivity.class, bundle);
                } else {
                    Toast.makeText(TabNearActivity.this, "暂无详情", Toast.LENGTH_SHORT).show();
                }

            }
        });
        ivGoHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing needs the network. The destination is passed as a "lat,lng" string built
                // from the row's raw values, together with the address or a fallback label.
                if (!IApplication.gethaveNet(TabNearActivity.this)) {
                    ShowToast.showText("网络错误，无法进行导航操作");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("endPoints", nearResource.getLatitude() + "," + nearResource.getLongitude());
                    bundle.putString("endAddr", Utils.isnotNull(nearResource.getAddress()) ? Utils.tr(nearResource.getAddress()) : "目的地");
                    Utils.hrefActivity(TabNearActivity.this, new zRouteActivity(), bundle, 0);
                }
            }
        });

        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's raw phone value to Utils.justCall.
                Utils.justCall(nearResource.getPhone());
            }
        });

    }

    private void dissmisPupupWindow() {
        if (nearPopup != null) {
            nearPopup.dismiss();
        }
    }

    // 尾部视图
    private LinearLayout llFooter;

    @Override
    public void onRefresh() {
        // A pull-down re-requests the current category around the current query point, and
        // getData's onFinished ends the refresh.
        getData();
    }

    @Override
    public void onMore() {
    }



}
