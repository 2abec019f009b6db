/*
 * Shows one resource, picked by the type and id extras, with its picture, name, address, phone,
 * summary and a list of tickets or rooms. The user can also share it, book a room and post a
 * comment. getData fills scenery and the shared tickets list from a single reply, and only then
 * makes the share button visible, because the share handler reads scenery. The ticket adapter
 * calls onScheduleStart through StartScheduleforHotel, which forwards the stay dates to
 * ScheduleActivity. A comment written in Activity_Comment comes back through onActivityResult and
 * is posted with this resource's id and name.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Scenery;
import com.dravevel.android.quanyu.entity.SceneryTicket;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 资源详情（景区/酒店/美食）：图片、名称、地址、电话、简介、门票或房型，评论
 */
@ContentView(R.layout.activity_scenery_detail)
public class SceneryDetailActivity extends BaseActivity implements ResourceAdapter.StartScheduleforHotel {
    @ViewInject(R.id.iv_detail_logo)
    private ImageView ivLogo;
    @ViewInject(R.id.tv_detail_name)
    private TextView tvName;
    @ViewInject(R.id.tv_detail_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_detail_phone)
    private TextView tvPhone;
    @ViewInject(R.id.tv_detail_summary)
    private TextView tvSummary;
    @ViewInject(R.id.lv_detail_ticket)
    private MyListView lvTicket;

    private String type, id;
    /**
     * name starts empty, so a comment sent before the detail arrives is labelled just [评论].
     */
    private String name = "";
    private Scenery scenery;
    /**
     * Stay dates as millisecond timestamps, handed to the ticket adapter and to booking.
     */
    private long arrivalDate, departureDate;
    private CommonAdapter adapter;
    private ArrayList<SceneryTicket> tickets = new ArrayList<SceneryTicket>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        //入住、离店日期，默认今天、明天
        arrivalDate = getIntent().getLongExtra("arrivalDate", DateUtil.getNowTimeStamp());
        // Read after arrival so the default follows a passed-in arrival too. Arrival
        // 1,000,000,000,000 gives departure 1,000,086,400,000, one day later.
        departureDate = getIntent().getLongExtra("departureDate", arrivalDate + 86400000L);
        initTitle(true, "详情", false);
        //分享：资料加载后显示
        ibRight.setImageResource(android.R.drawable.ic_menu_share);
        ibRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SceneryDetailActivity.this, ShareActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", name);
                // scenery is only set in onSuccess, which is also where the share button is made
                // visible.
                intent.putExtra("imageUrl", Utils.getImageUrl(scenery.getLogosmall()));
                //美食按 MainFood 取分享链接
                intent.putExtra("type", Constant.DINING.equals(type) ? Constant.MainFood : type);
                intent.putExtra("content", String.valueOf(scenery.getSummary()));
                goToOtherClass(intent);
            }
        });
        // Only HOTEL passes through as is, and every other type, dining included, is passed as
        // SCENERY. The adapter is built once over tickets, with the stay dates and this activity
        // as the booking callback.
        adapter = ResourceAdapter.getTicketAdapter(this, tickets, Constant.HOTEL.equals(type) ? Constant.HOTEL : Constant.SCENERY,
                arrivalDate, departureDate, this);
        lvTicket.setAdapter(adapter);
        getData();
    }

    private void getData() {
        RequestData.getResourceDetail(type, id, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSONObject.parseObject(result);
                Gson gson = new Gson();
                // data holds the resource object and rows holds its tickets, both in the same
                // reply.
                scenery = gson.fromJson(obj.getString("data"), Scenery.class);
                name = scenery.getName();
                setTitle(name);
                tvName.setText(name);
                tvAddress.setText(scenery.getAddress());
                tvPhone.setText(scenery.getPhone());
                // The summary goes through Utils.tr and is then rendered as markup by
                // Html.fromHtml.
                tvSummary.setText(Html.fromHtml(Utils.tr(scenery.getSummary())));
                glideManager.load(Utils.getImageUrl(scenery.getLogosmall())).error(R.mipmap.default_list).into(ivLogo);
                JSONArray array = JSONArray.parseArray(obj.getString("rows"));
                // Clearing first keeps a repeated load from duplicating rows in the adapter's
                // list.
                tickets.clear();
                for (int i = 0; i < array.size(); i++) {
                    tickets.add(gson.fromJson(array.getString(i), SceneryTicket.class));
                }
                adapter.notifyDataSetChanged();
                ibRight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //酒店房型预订：带上入住、离店日期
    @Override
    public void onScheduleStart(SceneryTicket item) {
        // ScheduleActivity reads id, name, price, both dates and chargeType from this bundle.
        // ChargeHotel makes it show the arrival-to-departure range.
        Bundle bundle = new Bundle();
        bundle.putString("id", item.getId());
        bundle.putString("img", item.getImg());
        bundle.putString("name", item.getProductsName());
        bundle.putString("star", item.getStarCode());
        bundle.putFloat("price", item.getPrices());
        bundle.putLong("arrivalDate", arrivalDate);
        bundle.putLong("departureDate", departureDate);
        bundle.putString("roomNum", item.getRoomNum());
        bundle.putInt("chargeType", Constant.ChargeHotel);
        goToOtherClass(new Intent(this, ScheduleActivity.class).putExtras(bundle));
    }

    @Event(R.id.btn_detail_comment)
    private void onClick(View v) {
        // The resource type goes to the comment screen, and the request code is the one checked in
        // onActivityResult.
        startActivityForResult(new Intent(this, Activity_Comment.class).putExtra("type", type), Activity_Comment.REQUSTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled comment screen or any other request code returns here without posting.
        if (requestCode != Activity_Comment.REQUSTCODE || resultCode != RESULT_OK) {
            return;
        }
        // comment and score come back as strings in the result intent. The label uses the loaded
        // name, or just [评论] if the detail never arrived.
        RequestData.updateComment(id, type, data.getStringExtra("comment"), data.getStringExtra("score"), "[评论]" + name, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // success is compared as text, so a JSON boolean true and the string true both
                // match.
                if ("true".equals(JSONObject.parseObject(result).getString("success"))) {
                    ShowToast.showText("评论成功");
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
            }
        });
    }
}
