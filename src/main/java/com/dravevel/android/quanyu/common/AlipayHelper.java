/*
 * Starts an Alipay payment. It builds the order string and runs the blocking PayTask.payV2 on a
 * new thread. The result is posted back to the UI thread, where resultStatus "9000" calls the
 * success callback and anything else shows a toast.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付
 */
public class AlipayHelper {

    public interface OnChargeSuccess {
        void onSuccess();
    }

    public static void goPay(int payType, String name, String allPrice, String orderCode,
                             final Activity activity, final OnChargeSuccess cb) {
        // Values are joined as they are; for example, "Ticket", "10.00" and "A1" give
        // "subject=Ticket&total_amount=10.00&out_trade_no=A1".
        final String order = "subject=" + name + "&total_amount=" + allPrice + "&out_trade_no=" + orderCode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment UI finishes, which is why it runs off the main
                // thread; true shows the SDK's loading view.
                final Map<String, String> result = new PayTask(activity).payV2(order, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Comparing on the literal means a missing resultStatus takes the failure
                        // branch.
                        if ("9000".equals(result.get("resultStatus"))) {
                            cb.onSuccess();
                        } else {
                            ShowToast.showText("支付未完成");
                        }
                    }
                });
            }
        }).start();
    }
}
