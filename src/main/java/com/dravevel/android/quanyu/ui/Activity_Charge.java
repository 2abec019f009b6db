/*
 * Shows an order summary taken from the launching intent's extras and starts a payment through
 * AlipayHelper when the pay button is tapped. onCreate reads the extras into string fields, and
 * initView then copies them into the injected views and wires the click handlers. Payment hands
 * control to AlipayHelper.goPay with this activity as the success callback. onSuccess then sets
 * RESULT_OK and closes the screen, so the caller learns of the payment through its activity
 * result.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.AlipayHelper;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_charge)
public class Activity_Charge extends BaseActivity implements View.OnClickListener, AlipayHelper.OnChargeSuccess {
    @ViewInject(R.id.iv_left_back)
    private ImageView iv_left_back;
    @ViewInject(R.id.charge_produce_time)
    private TextView charge_produce_time;
    @ViewInject(R.id.charge_product_name)
    private TextView charge_product_name;
    @ViewInject(R.id.charge_product_count)
    private TextView charge_product_count;
    @ViewInject(R.id.charge_product_allprice)
    private TextView charge_product_allprice;
    @ViewInject(R.id.order_upload)
    private TextView order_upload;

    @ViewInject(R.id.charge_product_price)
    private TextView charge_product_price;
    @ViewInject(R.id.charge_product_people)
    private TextView charge_product_people;

    @ViewInject(R.id.charge_product_phone)
    private TextView charge_product_phone;

    @ViewInject(R.id.tv_state_charge)
    private TextView tv_state_charge;
    @ViewInject(R.id.charge_alipay)
    private LinearLayout charge_alipay;
    @ViewInject(R.id.charge_weixin)
    private LinearLayout charge_weixin;

    @ViewInject(R.id.charge_alipay_select)
    private TextView charge_alipay_select;
    @ViewInject(R.id.charge_weixin_select)
    private TextView charge_weixin_select;

    /**
     * Set only from the intent extras in onCreate; price and allPrice must parse as floats, or
     * formatting throws NumberFormatException.
     */
    private String name, price, count, time, people, phone, allPrice;


    private String root;
    /**
     * Read from the "chargeType" extra with default 0; only the Constant.ChargeHotel value changes
     * the screen, by retitling the state label.
     */
    private int chargeType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent has no extras, and a missing "price" or
        // "allPrice" makes Float.valueOf throw, so callers must supply both.
        Bundle extras = getIntent().getExtras();

        root = extras.getString("root");

        name = extras.getString("name");
        price = extras.getString("price");
        count = extras.getString("count");

        time = extras.getString("time");
        people = extras.getString("people");
        phone = extras.getString("phone");
        allPrice = extras.getString("allPrice");
        chargeType = extras.getInt("chargeType", 0);
        if (chargeType == Constant.ChargeHotel) {
            tv_state_charge.setText("入住信息");
        }

        // initView must run after the fields above are assigned, because it writes them straight
        // into the views.
        initView();

        // allPrice is parsed as a float and passed through Utils.keep2Float, then appended after
        // Constant.MONEY on the pay button.
        order_upload.setText("确认支付" + Constant.MONEY + Utils.keep2Float(Float.valueOf(allPrice)));
        iv_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    public void initView() {
        charge_product_name.setText(name);
        charge_product_price.setText(Constant.MONEY + Utils.keep2Float(Float.valueOf(price)));
        charge_product_count.setText(count);
        charge_product_allprice.setText(Constant.MONEY + Utils.keep2Float(Float.valueOf(allPrice)));
        charge_produce_time.setText(time);
        charge_product_people.setText(people);
        charge_product_phone.setText(phone);
        charge_alipay.setOnClickListener(this);
        charge_weixin.setOnClickListener(this);
        order_upload.setOnClickListener(this);
        charge_alipay_select.setSelected(true);
        charge_weixin_select.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.charge_alipay:
                charge_alipay_select.setSelected(true);
                charge_weixin_select.setSelected(false);
                break;
            // These two cases only swap the selected state of the indicator views; neither stores
            // a choice in a field.
            case R.id.charge_weixin:
                charge_alipay_select.setSelected(false);
                charge_weixin_select.setSelected(true);
                break;
            case R.id.order_upload:
                alipayCharge();
                break;
        }
    }

    public void alipayCharge() {
        // Passes the name, the unparsed total string and root, with this activity as both context
        // and OnChargeSuccess listener.
        AlipayHelper.goPay(3, name, allPrice, root, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores this activity in the static IApplication.mActivity each time it comes back to the
        // foreground.
        IApplication.mActivity = this;
    }

    @Override
    public void onSuccess() {
        // Reports RESULT_OK to the starting activity before closing.
        this.setResult(RESULT_OK);
        this.finish();
    }
}
