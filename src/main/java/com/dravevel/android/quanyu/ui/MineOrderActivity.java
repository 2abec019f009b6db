/*
 * Lists the user's orders of one kind, chosen by the type extra, with pull-down refresh and
 * page-by-page loading. page is shared state: onRefresh resets it to 1 and onMore increments it,
 * and then each calls getData. The reply callbacks read page again to decide whether to clear the
 * list and which pull-down animation to end. datas is bound once to the adapter, so replies change
 * it in place and then notify the adapter.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.entity.Order;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单：type 1酒店 2门票 3团队 6礼品
 */
@ContentView(R.layout.activity_mine_order)
public class MineOrderActivity extends BaseActivity implements PullDownView.OnPullDownListener {
    @ViewInject(R.id.pulldown_mine_order)
    private PullDownView pullDownView;
    @ViewInject(R.id.tv_mine_order_empty)
    private TextView tvEmpty;

    private int type;
    private int page = 1;
    private CommonAdapter<Order> adapter;
    private ArrayList<Order> datas = new ArrayList<Order>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type extra gives 1.
        type = getIntent().getIntExtra("type", 1);
        // Any type other than 1, 2 or 3 gets the gift title, so both 6 and 4 show 礼品订单.
        initTitle(true, type == 1 ? "酒店订单" : type == 2 ? "门票订单" : type == 3 ? "团队订单" : "礼品订单", false);
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        // Each row shows the product name, the count, the total prefixed with Constant.MONEY, the
        // pay state and a start ~ end range.
        adapter = new CommonAdapter<Order>(this, datas, R.layout.item_order) {
            @Override
            public void convert(ViewHolder holder, Order item) {
                holder.setText(R.id.item_order_tv_name, item.getProductsName());
                holder.setText(R.id.item_order_tv_count, "数量：" + item.getPayCount());
                holder.setText(R.id.item_order_tv_price, "总价：" + Constant.MONEY + item.getPrices());
                holder.setText(R.id.item_order_tv_state, item.getPayState());
                holder.setText(R.id.item_order_tv_date, item.getStartDate() + " ~ " + item.getEndTime());
            }
        };
        pullDownView.getListView().setAdapter(adapter);
        getData();
    }

    private void getData() {
        RequestData.getOrderList(type, page, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Only page 1 wipes the old rows and later pages append. After three pages are
                // loaded, a refresh leaves just page one.
                if (page == 1) {
                    datas.clear();
                }
                // Orders arrive under root, one Gson-mapped Order per array element.
                JSONArray array = JSONArray.parseArray(JSONObject.parseObject(result).getString("root"));
                Gson gson = new Gson();
                for (int i = 0; i < array.size(); i++) {
                    datas.add(gson.fromJson(array.getString(i), Order.class));
                }
                adapter.notifyDataSetChanged();
                // The empty notice depends on the whole list, not on this reply, so an empty later
                // page leaves it hidden.
                tvEmpty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                //不足一页即已全部加载
                if (array.size() < Constant.pageSize) {
                    // Fewer rows than Constant.pageSize hides the footer. If pageSize were 10, a
                    // reply of 7 hides it, and a reply of 10 shows it even if the next page turns
                    // out empty.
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
                // page still holds the value this request used, so page 1 ends the refresh
                // animation and any later page ends the load-more one.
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
        // Going back to page 1 makes the next reply replace the list instead of appending.
        page = 1;
        getData();
    }

    @Override
    public void onMore() {
        // The next page is requested by bumping the counter before getData reads it.
        page++;
        getData();
    }
}
