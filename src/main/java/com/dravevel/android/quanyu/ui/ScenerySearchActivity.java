/*
 * Loads a list of scenic spots from the server and shows one spot at a time: its poster, live
 * visitor numbers, comfort, temperature, summary and comments. Each spot also appears as a marker
 * on a map image and as a tag in a flow layout. Clicking a marker or a tag changes the shared
 * currentIndex and reloads the details for that spot. onCreate first waits for the map image to be
 * laid out and scales the stored marker coordinates to it, and only then calls getData. The entity
 * list, the location list and the view tags are all matched by the same index. Login-gated actions
 * (comment, like, share) check for a stored WeChat openid before sending requests.
 */
package com.dravevel.android.quanyu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ResourceComment;
import com.dravevel.android.quanyu.entity.ScenerySearchEntity;
import com.dravevel.android.quanyu.entity.ScenerySearchLocation;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.AutoScrollTextview;
import com.dravevel.android.quanyu.view.FlowLayout;
import com.dravevel.android.quanyu.view.MyListView;
import com.dravevel.android.quanyu.view.ShowCountdownDialog;
import com.dravevel.android.quanyu.view.ShowCountdownDialog.OnOverTimeListener;
import com.google.gson.Gson;

import io.vov.vitamio.Vitamio;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scenerysearch)
public class ScenerySearchActivity extends BaseActivity implements OnClickListener {

    protected static final String TAG = "VitamioVideoPlayer";
    /**
     * Cleared and refilled on each successful list response. Its indexes are shared with the
     * location list, the map markers and the flow-layout tags, so a position here identifies the
     * same spot in all of them.
     */
    ArrayList<ScenerySearchEntity> scenerySearchEntities = new ArrayList<ScenerySearchEntity>();
    private ImageButton mBackBtn;
    @ViewInject(R.id.textview_name)
    private TextView textview_name;
    @ViewInject(R.id.tv_current_people)
    private TextView tv_current_people;
    @ViewInject(R.id.tv_current_people_max)
    private TextView tv_current_people_max;
    @ViewInject(R.id.tv_detail_resource_comment_count)
    private TextView tvCommentCount;
    @ViewInject(R.id.tv_current_people_see)
    private TextView tv_current_people_see;
    @ViewInject(R.id.tv_comfort)
    private TextView tv_comfort;
    @ViewInject(R.id.tv_search_weather_num)
    private TextView tv_search_weather_num;
    @ViewInject(R.id.lv_detail_resource_comment)
    private MyListView lvComment;
    @ViewInject(R.id.imageview_scenery_image)
    private ImageView imageview_scenery_image;
    @ViewInject(R.id.tv_detail_resource_info)
    private TextView tv_detail_resource_info;
    @ViewInject(R.id.TextViewNotice)
    private AutoScrollTextview autoScrollTextView;
    @ViewInject(R.id.imageview_video)
    private ImageView imageview_video;
    @ViewInject(R.id.absolutelayout)
    private AbsoluteLayout absolutelayout;
    @ViewInject(R.id.imageview_video_loading)
    private ImageView imageview_video_loading;
    @ViewInject(R.id.imageview_video_open)
    private ImageView imageview_video_open;
    // 停止按钮、切换屏幕
    @ViewInject(R.id.ib_stopOrOpen)
    private ImageButton ib_stopOrOpen;
    @ViewInject(R.id.ib_changeWindow)
    private ImageButton ib_changeWindow;
    private CommonAdapter commenAdapter;

    private int number;
    private String path;
    boolean ifUpdate;
    @ViewInject(R.id.exception_et)
    private EditText exception_et;
    @ViewInject(R.id.rating_detail_resource_comment)
    private RatingBar ratingComment;
    @ViewInject(R.id.tv_detail_resource_comment_more)
    private TextView tvMoreComment;
    @ViewInject(R.id.image_layout)
    private RelativeLayout image_layout;
    @ViewInject(R.id.video_layout)
    private RelativeLayout video_layout;
    @ViewInject(R.id.iv_search_720)
    private ImageView iv_search_720;
    @ViewInject(R.id.iv_search_share)
    private ImageView iv_search_share;
    @ViewInject(R.id.tv_search_hot_num)
    private TextView tv_search_hot_num;
    @ViewInject(R.id.tv_search_like_num)
    private TextView tv_search_like_num;
    @ViewInject(R.id.tv_likeandhot_name)
    private TextView tv_likeandhot_name;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.text_search_more)
    private TextView text_search_more;
    //评论
    @ViewInject(R.id.framelayout_comment)
    private FrameLayout framelayout_comment;
    @ViewInject(R.id.tv_search_comment)
    private TextView tv_search_comment;
    @ViewInject(R.id.framelayout_nodata)
    private FrameLayout framelayout_nodata;
    @ViewInject(R.id.layout_ll_main)
    private LinearLayout layout_ll_main;
    @ViewInject(R.id.tv_search_hot)
    private TextView tv_search_hot;
    @ViewInject(R.id.tv_search_like)
    private TextView tv_search_like;
    @ViewInject(R.id.iv_mapview)
    private ImageView iv_mapview;
    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;

    AnimationDrawable animationDrawable;
    private long timeVedioCrash;
    private long timeIsPraseOrOpen;
    private long startBufferTime;
    private long endBufferTime;
    private int bufferedTimes;

    /**
     * Cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    public PopupWindow popupWindow; // 弹出框
    private int score;// 点赞人数

    /**
     * The same list object is cleared and refilled for every comment response, so the adapter
     * built from it once can simply be notified of changes.
     */
    private ArrayList<ResourceComment> comments = new ArrayList<ResourceComment>();

    private static final int LISTNUM = 20;// 默认显示的景点数量
    private int currentIndex = 0;// 当前选中的景点下标
    private int resultCount;// 当前显示的景点数量
    private View popView;
    private Handler handler = new Handler();
    /**
     * Marker coordinates taken from IApplication.mLocationList, with y rescaled once in onCreate.
     * Entry i positions the marker of entity i, so it needs at least as many entries as there are
     * entities.
     */
    ArrayList<ScenerySearchLocation> list;
    /**
     * Comma-joined ids of every loaded spot, for example "3,7,12", sent with each comment request.
     */
    String allid = "";// 将视屏id拼成字符串
    TextView pop_updatecomment;
    TextView textview_outside;
    RatingBar rating_detail_resource_comment;
    /**
     * When the countdown expires, shows a non-cancelable dialog. "Continue" restarts the countdown
     * dialog with this same listener, so the prompt can come back again; "back" finishes the
     * activity.
     */
    private OnOverTimeListener overtimeListener = new OnOverTimeListener() {

        @Override
        public void onOverTime() {
            final AlertDialog dialog = new AlertDialog.Builder(
                    ScenerySearchActivity.this).create();
            dialog.show();
            View view = View.inflate(ScenerySearchActivity.this,
                    R.layout.delete_me_after_test, null);
            dialog.getWindow().setContentView(view);
            // Non-cancelable, so the user must pick one of the two buttons and cannot dismiss the
            // dialog with back or an outside tap.
            dialog.setCancelable(false);
            Button sure = (Button) view.findViewById(R.id.go_on);
            Button back = (Button) view.findViewById(R.id.back);
            sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing overtimeListener again chains the next expiry back into this same
                    // handler.
                    ShowCountdownDialog.showDialogWithInterface(
                            ScenerySearchActivity.this, "", overtimeListener,
                            10, R.drawable.loading_video);
                    dialog.dismiss();
                }
            });
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    };
    private boolean isShow = false;
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Vitamio.isInitialized(this);
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle("探风景");
        ibLeft.setVisibility(View.INVISIBLE);
        init();
        tv_search_like.setOnClickListener(this);
        tv_search_hot.setOnClickListener(this);
        // The listener runs once, after layout. That is the first point at which
        // iv_mapview.getHeight() returns the measured size, not 0.
        iv_mapview.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 保证只被调用一次
                        iv_mapview.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        int height = iv_mapview.getHeight();// 得到IV的高度
                        // This assigns the application-wide list itself, so the rescaled y values
                        // stay in that shared list.
                        list = IApplication.mLocationList;
                        for (int i = 0; i < list.size(); i++) {
                            int y = list.get(i).getY();
                            // Each stored y is multiplied by the image height in dp divided by
                            // 250. For example, with a 500 dp image a y of 40 becomes 80. The
                            // result is stored back as an int.
                            y *= Utils.px2dip(ScenerySearchActivity.this, height) / 250;
                            list.get(i).setY(y);
                        }
                        // The marker container is given the map image's height, so marker x/y
                        // values and the image share one coordinate space.
                        absolutelayout
                                .setLayoutParams(new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, height));
                        // Called only after the coordinates are scaled, because setAbsloteMapView
                        // in the success path reads them.
                        getData();
                    }
                });
        text_search_more.setVisibility(View.GONE);
        text_search_more.setOnClickListener(this);
        // Tapping the no-data placeholder retries the whole list request.
        framelayout_nodata.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    /**
     * 0 shows the poster image, 1 shows the video area, and 2 hides both. Any other value leaves
     * the visibility unchanged.
     */
    public void setVideoVisible(int type) {
        if (type == 0) {
            image_layout.setVisibility(View.VISIBLE);
            video_layout.setVisibility(View.GONE);
        } else if (type == 1) {
            image_layout.setVisibility(View.GONE);
            video_layout.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            image_layout.setVisibility(View.GONE);
            video_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the views into their starting state before any data arrives: poster showing, ticker
     * empty but scrolling, and click handlers attached.
     */
    public void init() {
        setVideoVisible(0);
        imageview_video_loading.setVisibility(View.GONE);
        imageview_video_open.setOnClickListener(this);
        autoScrollTextView.setText("");
        autoScrollTextView.init(getWindowManager());
        autoScrollTextView.startScroll();
        tvCommentCount.setOnClickListener(this);
        tv_search_comment.setOnClickListener(this);
        // Tag 0 means there are no further comments to open. setComment switches it to 1 when the
        // server reports more than were loaded.
        tvMoreComment.setTag(0);
        tvMoreComment.setOnClickListener(this);
        iv_search_720.setOnClickListener(this);
        iv_search_share.setOnClickListener(this);
        // Tag 0 or 1 records which play/stop icon is showing. onClick flips it.
        ib_stopOrOpen.setTag(0);
        ib_stopOrOpen.setOnClickListener(this);
        ib_changeWindow.setOnClickListener(this);
    }

    /**
     * Fills every detail view from one entity, then requests that spot's comments. iscroll is
     * passed through so the page scrolls back to the top once the comments have loaded.
     */
    public void setData(ScenerySearchEntity entity, boolean iscroll) {
        // 设置视频海报
        glideManager.load(entity.getLogosmall()).error(R.mipmap.default_list)
                .into(imageview_video);
        // 设置当前人数
        tv_current_people_see.setText("正在围观人数:" + getPeopleSeeNum(entity.getRtnumber()));
        // Missing values are shown as "-". The temperature line below joins two values as, for
        // example, "12-20℃", or "-" on either side when a value is missing.
        tv_current_people.setText("当前人数:" + (Utils.isnotNull(entity.getRtnumber()) ? entity.getRtnumber() : "-"));
        // 设置最大承载人数
        tv_current_people_max.setText("最大承载量:" + (Utils.isnotNull(entity.getFrontmax()) ? entity.getFrontmax() : "-"));
        // 设置舒适度
        tv_comfort.setText("舒适度:" + (Utils.isnotNull(entity.getYjd()) ? entity.getYjd() : "-"));
        // 设置天气温度
        tv_search_weather_num.setText((Utils.isnotNull(entity.getT1()) ? entity.getT1() : "-") + "-"
                + (Utils.isnotNull(entity.getT2()) ? entity.getT2() : "-") + "℃");
        setLogoImage(entity.getLogosmall());
        // The summary is turned from HTML into plain text. The three passes each halve runs of
        // tabs, so a run of 8 tabs becomes 4, then 2, then 1. The single newline pass turns four
        // newlines into two.
        tv_detail_resource_info.setText(Html.fromHtml(entity.getSummary()).toString().replace("\t\t", "\t").replace("\t\t", "\t").replace("\t\t", "\t").replace("\n\n", "\n"));
        autoScrollTextView.setText(entity.getName());// 设置信息滚动
        // The ticker is re-initialized after its text changes so it scrolls the new spot name.
        autoScrollTextView.init(getWindowManager());
        autoScrollTextView.startScroll();
        textview_name.setText(entity.getName());// 设置标题
        tv_likeandhot_name.setText(entity.getName());
        // The request uses allid, so getData must have built allid before the first call.
        getComments(entity, iscroll);// 请求到评论
    }

    /**
     * Requests the spot list. On success it shows the first spot, builds the map markers and
     * builds the collapsed tag list. On an error or an empty result it swaps the main layout for
     * the no-data placeholder.
     */
    public void getData() {
        // Without a cluster tag no request is made, and the placeholder is shown straight away.
        if (!Utils.isnotNull(IApplication.clustertag)) {
            layout_ll_main.setVisibility(View.GONE);
            framelayout_nodata.setVisibility(View.VISIBLE);
            return;
        }
        CacheCallback<String> callback = new CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("探风景请求JSON数据=>" + result);
                scenerySearchEntities.clear();
                // The response is an object whose "rows" field holds the spot array. Each row is
                // converted to an entity on its own.
                JSONArray array = JSONArray.parseArray(JSONObject.parseObject(result).getString("rows"));
                for (int i = 0; i < array.size(); i++) {
                    Gson gson = new Gson();
                    scenerySearchEntities.add(gson.fromJson(array.getString(i), ScenerySearchEntity.class));
                }
                // Only a non-empty list shows the main layout. Zero rows fall through to the
                // placeholder.
                if (Utils.isnotNull(result) && scenerySearchEntities.size() != 0) {
                    layout_ll_main.setVisibility(View.VISIBLE);
                    framelayout_nodata.setVisibility(View.GONE);
                    // A comma is put before every id except the first. Ids are appended to the
                    // existing allid value, not to a fresh string.
                    for (int i = 0; i < scenerySearchEntities.size(); i++) {
                        if (i != 0) {
                            allid += ",";
                        }
                        allid += scenerySearchEntities.get(i).getId();
                    }
                    // The first spot becomes the selection, matching currentIndex's initial 0 and
                    // the highlighted marker index 0.
                    setData(scenerySearchEntities.get(0), true);
                    setAbsloteMapView(0);
                    setFlowlayout(false);
                } else {
                    layout_ll_main.setVisibility(View.GONE);
                    framelayout_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                layout_ll_main.setVisibility(View.GONE);
                framelayout_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public boolean onCache(String result) {
                // Returning false ignores cached data, so only the network result drives the
                // views.
                return false;
            }
        };
        RequestData.getScenerySearchList(callback);
    }

    /**
     * Loads the first page of comments for one spot and hands the result to setComment.
     */
    private void getComments(ScenerySearchEntity entity, final boolean iscroll) {
        RequestData.getCommentList(allid, entity.getId(), Constant.VIDEO, 1,
                new CacheCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e(result);
                        setComment(result, iscroll);
                    }

                    @Override
                    public void onFinished() {
                        RequestData.hideDialog();
                        // Runs after success or failure. With iscroll set, the page animates back
                        // to the top.
                        if (iscroll) {
                            scrollview.smoothScrollTo(0, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("45454");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                });
    }

    /**
     * Parses the comment response and fills the count, like score, rank, comment list and "more"
     * label. The other handlers read score later.
     */
    private void setComment(String result, boolean isScroll) {
        try {
            org.json.JSONObject obj = new org.json.JSONObject(result);
            comments.clear();
            // org.json get throws when "total" is absent. That exception, like any other parse
            // failure, ends up in the catch below, which shows the cleared comment list and leaves
            // the other views unchanged from that point on.
            if (obj != null && Utils.isnotNull(obj.get("total"))) {
                tvCommentCount.setText(obj.getString("total") + "人已留言");
                // A missing score counts as 0. On the rank line, a number of "0" is shown as
                // "第1名", "5" as "第5名", and a missing number as "第-名".
                score = Utils.isnotNull(obj.getString("score")) ? Integer.valueOf(obj.getString("score")) : 0;
                // 设置热度和点赞
                tv_search_hot_num.setText("第" + (Utils.isnotNull(obj.getString("number")) ? obj.getString("number").equals("0") ? "1" : obj.getString("number") : "-") + "名");
                tv_search_like_num.setText(Utils.isnotNull(obj.getString("score")) ? obj.getString("score") : "-");
            }
            org.json.JSONArray array;
            // Comments are shown only when "root" holds at least one element. Otherwise the else
            // branch shows the empty-state label.
            if (obj != null && Utils.isnotNull(obj.get("root"))
                    && (array = obj.getJSONArray("root")) != null && array.length() >= 1) {
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    Gson mGson = new Gson();
                    ResourceComment comment = mGson.fromJson(array.getString(i), ResourceComment.class);
                    comments.add(comment);
                }
                // The adapter is built once over the shared comments list. Later responses only
                // notify it, though the list view is given the adapter again each time.
                if (commenAdapter == null) {
                    commenAdapter = ResourceAdapter.getResCommentSearch(this, comments);
                } else {
                    commenAdapter.notifyDataSetChanged();
                }
                lvComment.setAdapter(commenAdapter);
                // With 10 comments loaded and a total of 25, the tag becomes 1 and the label
                // invites the user to view them all. With 25 of 25, the tag stays 0.
                if (size >= Integer.valueOf(obj.getString("total"))) {
                    tvMoreComment.setTag(0);
                    tvMoreComment.setText("留言加载完毕");
                } else {
                    tvMoreComment.setTag(1);
                    tvMoreComment.setText("查看所有留言");
                }
            } else {
                // The list has just been cleared, so notifying the adapter removes the previous
                // spot's comments from view.
                if (commenAdapter != null) commenAdapter.notifyDataSetChanged();
                tvMoreComment.setTag(0);
                tvMoreComment.setText("暂无留言");
            }
            // Jumps to the top at once. getComments' onFinished also scrolls smoothly to the top.
            if (isScroll) {
                scrollview.scrollTo(0, 0);
            }
        } catch (Exception e) {
            if (commenAdapter != null) commenAdapter.notifyDataSetChanged();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Stops the timer's background thread along with the activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏状态
            android.util.Log.e("On Config Change", "LANDSCAPE");
        } else {
            android.util.Log.e("On Config Change", "PORTRAIT");
        }
    }

    @Override
    public void onClick(View v) {
        // Every case below indexes scenerySearchEntities by currentIndex, so nothing is handled
        // until at least one spot has loaded.
        if (scenerySearchEntities == null || scenerySearchEntities.size() == 0)
            return;

        switch (v.getId()) {
            case R.id.tv_detail_resource_comment_count:
                // A stored openid counts as being logged in. Without one, the comment panel does
                // not open.
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                } else {
                    // Toggles the comment input panel and reports the new state to the hosting
                    // TabMainActivity. This activity must be embedded in one for the cast to work.
                    if (framelayout_comment.getVisibility() == View.INVISIBLE) {
                        exception_et.setText("");
                        framelayout_comment.setVisibility(View.VISIBLE);
                        ((TabMainActivity) this.getParent())
                                .setIsCommentVisible(true);
                    } else {
                        framelayout_comment.setVisibility(View.INVISIBLE);
                        ((TabMainActivity) this.getParent())
                                .setIsCommentVisible(false);
                    }
                }
                break;
            case R.id.tv_detail_resource_comment_more:
                // Opens the full comment list only when setComment found more comments on the
                // server than it loaded.
                if (((Integer) tvMoreComment.getTag()) != 0) {
                    Intent intent = new Intent(this, Activity_AllComments.class);
                    intent.putExtra("id", scenerySearchEntities.get(currentIndex).getId());
                    intent.putExtra("type", Constant.VIDEO);
                    goToOtherClass(intent);
                }
                break;
            case R.id.imageview_video_open:
                Intent video = new Intent(ScenerySearchActivity.this, VitamioVideoPlayer.class);
                Bundle b = new Bundle();
                b.putString("videoPath", scenerySearchEntities.get(currentIndex).getUrl());
                video.putExtras(b);
                goToOtherClass(video);
                break;
            case R.id.ib_stopOrOpen:
                // Only swaps the tag and the icon. No player is driven from here.
                if (((Integer) ib_stopOrOpen.getTag()) == 0) {
                    ib_stopOrOpen.setTag(1);
                    ib_stopOrOpen.setImageResource(R.mipmap.icon_video_start);
                } else {
                    ib_stopOrOpen.setTag(0);
                    ib_stopOrOpen.setImageResource(R.mipmap.icon_video_stop);
                }
                break;
            case R.id.text_search_more:// 加载更多
                // Selected means the tag list is expanded. Collapsing rebuilds the first LISTNUM
                // tags, and expanding rebuilds all of them.
                if (text_search_more.isSelected()) {
                    // After collapsing, a selection beyond the first LISTNUM tags would have no
                    // tag. The selection therefore resets to spot 0, without scrolling the page.
                    if (currentIndex >= LISTNUM) {
                        currentIndex = 0;
                        setData(scenerySearchEntities.get(currentIndex), false);
                    }
                    setFlowlayout(false);
                    text_search_more.setText("加载更多");
                } else {
                    // 加载所有筛选数量
                    setFlowlayout(true);
                    text_search_more.setSelected(true);
                    text_search_more.setText("收起");
                }
                break;
            case R.id.tv_search_comment:// 发表留言
                // Sends the text in the comment box for the current spot.
                uploadComment();
                break;
            case R.id.tv_search_like:// 点赞
                // Likes are tied to the user, so this also requires a stored openid.
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                } else {
                    like();
                }
                break;
            case R.id.tv_search_hot:// 排名详情
                showPopupWindow();
                break;
            case R.id.iv_search_share:// 分享
                if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                    ShowToast.showText("请先登录");
                } else {
                    Intent intent_share = new Intent(ScenerySearchActivity.this, ShareActivity.class);
                    intent_share.putExtra("id", scenerySearchEntities.get(currentIndex).getId());
                    intent_share.putExtra("title", scenerySearchEntities.get(currentIndex).getName());
                    intent_share.putExtra("imageUrl", scenerySearchEntities.get(currentIndex).getLogosmall());
                    intent_share.putExtra("type", Constant.VIDEO);
                    intent_share.putExtra("content", scenerySearchEntities.get(currentIndex).getSummary());
                    goToOtherClass(intent_share);
                }
                break;
            case R.id.iv_search_720:// 全景
                // An empty panorama address shows a toast and stops before any screen is opened.
                if (!Utils.isnotNull(scenerySearchEntities.get(currentIndex).getAddress720())) {
                    ShowToast.showText("暂无全景信息");
                    return;
                }
                Intent intent = new Intent(ScenerySearchActivity.this, WebActivity.class);
                intent.putExtra("title", scenerySearchEntities.get(currentIndex).getName());
                intent.putExtra("htmlUrl", scenerySearchEntities.get(currentIndex).getAddress720());
                goToOtherClass(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        new Thread(new Runnable() {

            @Override
            public void run() {
            }
        }).start();
        setVideoVisible(0);
        if (framelayout_comment.getVisibility() == View.VISIBLE) {
            framelayout_comment.setVisibility(View.INVISIBLE);
            ((TabMainActivity) this.getParent()).setIsCommentVisible(false);
        }
        setVideoVisible(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setVideoVisible(0);
        if (framelayout_nodata.getVisibility() == View.VISIBLE) {
            getData();
        }
    }

    /**
     * Rebuilds every map marker. Only the marker at holderIndex gets the selected icon, drawn
     * below the spot name. Each marker is placed at the location entry with the same index.
     */
    public void setAbsloteMapView(int holderIndex) {
        absolutelayout.removeAllViews();
        for (int i = 0; i < scenerySearchEntities.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(scenerySearchEntities.get(i).getName()); // 地图下方景点名称设置
            // 处理景点默认选中
            Drawable drawable;
            // Both icons get a 20×30 dp bounds box. setCompoundDrawables needs the bounds to be
            // set before it can draw them.
            if (i == holderIndex) {
                drawable = getResources().getDrawable(R.mipmap.icon_map_scenerysearch_select);
                drawable.setBounds(0, 0, Utils.dip2px(this, 20), Utils.dip2px(this, 30));
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_map_scenerysearch_select_nor);
                drawable.setBounds(0, 0, Utils.dip2px(this, 20), Utils.dip2px(this, 30));
            }
            textView.setCompoundDrawables(null, null, null, drawable);
            textView.setX(list.get(i).getX());
            textView.setY(list.get(i).getY());
            textView.setTextSize(10);
            // The tag stores the index plus a fixed offset. For example, index 3 gets tag 7857,
            // and the click handler subtracts the offset to get 3 back.
            textView.setTag(7854 + i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = ((Integer) v.getTag()) - 7854;
                    // The tag of the picked spot is highlighted instead of the previous one.
                    TextView old = (TextView) flowlayout.getChildAt(currentIndex);
                    TextView now = (TextView) flowlayout.getChildAt(index);
                    // A marker can pick a spot whose tag is not currently built (beyond LISTNUM
                    // while the tag list is collapsed), so each tag is checked for null before it
                    // is restyled.
                    if (old != null) {
                        old.setSelected(false);
                        old.setTextColor(getResources().getColor(R.color.color_border));
                    }
                    if (now != null) {
                        now.setSelected(true);
                        now.setTextColor(getResources().getColor(R.color.searchLike));
                    }
                    currentIndex = index;
                    // Rebuilding all markers moves the highlight to the picked spot. Unlike a tag
                    // click, this loads the details without scrolling to the top.
                    setAbsloteMapView(index);
                    setData(scenerySearchEntities.get(index), false);
                    setVideoVisible(0);
                }
            });
            absolutelayout.addView(textView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (framelayout_comment.getVisibility() == View.VISIBLE) {
                framelayout_comment.setVisibility(View.INVISIBLE);
                ((TabMainActivity) this.getParent()).setIsCommentVisible(false);
                ret = true;
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Posts the comment box text as a 5-score comment on the current spot. The spot name, prefixed
     * with "[探风景]", is sent as the title.
     */
    public void uploadComment() {
        RequestData.updateComment(scenerySearchEntities.get(currentIndex).getId(), Constant.VIDEO, exception_et.getText().toString(),
                "5", "[探风景]" + scenerySearchEntities.get(currentIndex).getName(), new CacheCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        // Reloading the comments shows the new comment and an updated total. The
                        // panel then closes and the parent is told.
                        getComments(scenerySearchEntities.get(currentIndex), false);
                        framelayout_comment.setVisibility(View.INVISIBLE);
                        ((TabMainActivity) ScenerySearchActivity.this.getParent()).setIsCommentVisible(false);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                    @Override
                    public void onFinished() {
                        ShowDialog.hideLoadingDialog();
                    }
                });
    }

    /**
     * Sends a like for the current spot. The shown count is score plus one, where score comes from
     * the last setComment.
     */
    public void like() {
        RequestData.uploadCollection(this, scenerySearchEntities.get(currentIndex).getId(), "video", "video",
                new CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSONObject.parseObject(result);
                        // Any "success" value other than "true" is treated as a repeated like.
                        if (object.getString("success").equals("true")) {
                            tv_search_like_num.setText(score + 1 + "");
                            ShowToast.showText("操作成功");
                        } else {
                            ShowToast.showText("不能重复操作");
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
                        ShowDialog.hideLoadingDialog();
                    }
                });
    }

    /**
     * 显示网红热度
     */
    private void showPopupWindow() {
        // The popup is built once and reused on later taps.
        if (popView == null || popupWindow == null) {
            popView = ScenerySearchActivity.this.getLayoutInflater().inflate(R.layout.pop_hot, null);
            popupWindow = new PopupWindow(popView,
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable. Older platform
            // versions need this for an outside tap to dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.showAsDropDown(tv_search_hot);
    }

    /**
     * Gives a randomized onlooker estimate: the current count times a factor in [0.1, 1.1),
     * divided by 40 and rounded. A count of 400 gives a value from 1 to 11. The count must be an
     * integer string.
     */
    public String getPeopleSeeNum(String rtnumber) {
        if (!Utils.isnotNull(rtnumber)) return "-";
        return Math.round(Integer.valueOf(rtnumber) * (0.1 + Math.random()) / 40) + "";
    }

    /**
     * 加载景点标签，默认最多显示 LISTNUM 个
     *
     * @param isMore 是否显示全部景点
     */
    public void setFlowlayout(boolean isMore) {
        // Rebuilds the spot tags. The list is capped at LISTNUM unless isMore is set: with 35
        // spots, 20 tags and the "load more" button are shown, and isMore shows all 35.
        flowlayout.removeAllViews();
        int size = scenerySearchEntities.size();
        resultCount = size;
        if (size > LISTNUM) {
            resultCount = LISTNUM;
        }// 如果查出来的列表个数大于一页需要显示的数量
        if (isMore) {
            resultCount = size;
        }// 全部查询显示
        for (int i = 0; i < resultCount; i++) {// 加载最大限度的景点
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = Utils.dip2px(this, 6);
            lp.leftMargin = Utils.dip2px(this, 10);
            TextView textView = new TextView(this);
            textView.setLayoutParams(lp);
            textView.setText(scenerySearchEntities.get(i).getName());
            textView.setTextSize(13);
            // The tag uses the same index offset as the map markers, so both handlers recover the
            // index in the same way.
            textView.setTag(7854 + i);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.selector_search_list);
            textView.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 5),
                    Utils.dip2px(this, 10), Utils.dip2px(this, 5));
            // The tag at currentIndex is styled as selected, so rebuilding the list keeps the
            // current choice visible.
            if (i == currentIndex) {
                textView.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.searchLike));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_border));
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous tag is restyled as unselected and the clicked one as selected
                    // before currentIndex moves on.
                    flowlayout.getChildAt(currentIndex).setSelected(false);
                    ((TextView) flowlayout.getChildAt(currentIndex)).setTextColor(getResources().getColor(R.color.color_border));
                    int index = ((Integer) v.getTag()) - 7854;
                    flowlayout.getChildAt(index).setSelected(true);
                    ((TextView) flowlayout.getChildAt(index)).setTextColor(getResources().getColor(R.color.searchLike));
                    currentIndex = index;
                    setAbsloteMapView(index);
                    // Unlike a marker click, this passes true, so the page scrolls to the top once
                    // the comments have loaded.
                    setData(scenerySearchEntities.get(index), true);
                }
            });
            flowlayout.addView(textView);
        }
        // The button appears only when some spots can be hidden. It is reset to the collapsed
        // state on every rebuild.
        if (size > LISTNUM) {
            text_search_more.setVisibility(View.VISIBLE);
            text_search_more.setSelected(false);
            text_search_more.setText("加载更多");
        } else {
            text_search_more.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the spot image at full screen width.
     */
    public void setLogoImage(String logosmall) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = imageview_scenery_image.getLayoutParams();
        // The width is fixed to the screen and the height follows the image.
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageview_scenery_image.setLayoutParams(lp);
        imageview_scenery_image.setMaxWidth(screenWidth);
        // The maximum height equals the screen width, so on a 1080 px wide screen the image is at
        // most 1080×1080.
        imageview_scenery_image.setMaxHeight(screenWidth * 1);
        glideManager.load(logosmall).error(R.mipmap.default_list)
                .into(imageview_scenery_image);
    }
}
