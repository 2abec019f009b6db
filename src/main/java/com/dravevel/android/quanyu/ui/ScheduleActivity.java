/*
 * Takes one item's id, name, unit price, dates and charge type from the intent extras. The user
 * picks a quantity and enters a contact, then the order is created and the flow moves on to
 * payment. count is the only state that changes: setCount updates it together with the count and
 * total labels, so the screen always agrees with it. When the server accepts the order, the order
 * data and the shown values go to Activity_Charge, and this page closes once that screen returns
 * RESULT_OK.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.http.RequestData;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 预订：数量、联系人，提交订单后去支付
 */
@ContentView(R.layout.activity_schedule)
public class ScheduleActivity extends BaseActivity {
    /**
     * Identifies the payment screen's result in onActivityResult.
     */
    private static final int REQUEST_CHARGE = 1;
    @ViewInject(R.id.tv_schedule_name)
    private TextView tvName;
    @ViewInject(R.id.tv_schedule_price)
    private TextView tvPrice;
    @ViewInject(R.id.tv_schedule_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_schedule_count)
    private TextView tvCount;
    @ViewInject(R.id.tv_schedule_allprice)
    private TextView tvAllPrice;
    @ViewInject(R.id.et_schedule_people)
    private EditText etPeople;
    @ViewInject(R.id.et_schedule_phone)
    private EditText etPhone;

    private String id, name, time;
    private float price;
    private long arrivalDate, departureDate;
    private int chargeType;
    /**
     * Quantity, starting at 1. The minus button never takes it below 1.
     */
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        name = extras.getString("name");
        price = extras.getFloat("price");
        arrivalDate = extras.getLong("arrivalDate");
        departureDate = extras.getLong("departureDate");
        chargeType = extras.getInt("chargeType");
        initTitle(true, "预订", false);
        // Built once and later sent unchanged to the payment screen as the time line.
        time = DateUtil.getDateLongToString(arrivalDate, "yyyy-MM-dd");
        //酒店显示入住至离店
        if (chargeType == Constant.ChargeHotel) {
            time += " 至 " + DateUtil.getDateLongToString(departureDate, "yyyy-MM-dd");
        }
        tvName.setText(name);
        tvPrice.setText(Constant.MONEY + Utils.keep2Float(price));
        tvTime.setText(time);
        // Fills the count and total labels on first show.
        setCount(1);
    }

    private void setCount(int c) {
        count = c;
        tvCount.setText(String.valueOf(count));
        // The total is recomputed from the unit price each time: price 99.5 and count 3 give 298.5
        // before keep2Float formats it.
        tvAllPrice.setText(Constant.MONEY + Utils.keep2Float(price * count));
    }

    @Event({R.id.btn_schedule_minus, R.id.btn_schedule_plus, R.id.btn_schedule_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_schedule_minus:
                // The guard stops at 1, so the quantity can never reach 0.
                if (count > 1) {
                    setCount(count - 1);
                }
                break;
            case R.id.btn_schedule_plus:
                setCount(count + 1);
                break;
            case R.id.btn_schedule_submit:
                submit();
                break;
        }
    }

    //提交订单
    private void submit() {
        final String people = etPeople.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        // The trimmed texts are checked with Utils.isnotNull. If either fails, a toast asks for
        // both and no request is sent.
        if (!Utils.isnotNull(people) || !Utils.isnotNull(phone)) {
            ShowToast.showText("请填写联系人和手机号");
            return;
        }
        // The total is captured as final before the request so the callback can pass it on.
        final String allPrice = Utils.keep2Float(price * count);
        // Price and count go as strings, and both dates go as yyyy-MM-dd; departure is sent for
        // every charge type. onFinished calls RequestData.hideDialog on success, error or cancel.
        RequestData.createOrder(this, id, name, String.valueOf(price), String.valueOf(count), people, phone,
                DateUtil.getDateLongToString(arrivalDate, "yyyy-MM-dd"), DateUtil.getDateLongToString(departureDate, "yyyy-MM-dd"),
                chargeType, new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSONObject.parseObject(result);
                        // On success the root field goes on as text to the payment screen.
                        // Otherwise the server's msg is shown.
                        if ("true".equals(obj.getString("success"))) {
                            Intent intent = new Intent(ScheduleActivity.this, Activity_Charge.class);
                            intent.putExtra("root", obj.getString("root"));
                            intent.putExtra("name", name);
                            intent.putExtra("price", String.valueOf(price));
                            intent.putExtra("count", String.valueOf(count));
                            intent.putExtra("time", time);
                            intent.putExtra("people", people);
                            intent.putExtra("phone", phone);
                            intent.putExtra("allPrice", allPrice);
                            intent.putExtra("chargeType", chargeType);
                            // Started for a result so onActivityResult can close this page after
                            // payment.
                            hrefToOtherWithCode(intent, REQUEST_CHARGE);
                        } else {
                            ShowToast.showText(obj.getString("msg"));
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
                        RequestData.hideDialog();
                    }
                });
    }

    //支付成功后关闭预订页
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the payment screen closes the page. Leaving payment any other way
        // keeps the order form open.
        if (requestCode == REQUEST_CHARGE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
