/*
 * run builds a quoted order string from the order number, product and price, then calls
 * PayTask.pay from the Alipay SDK on a new thread, because that call blocks until the user is
 * done. The raw result goes back to the handler's thread, where resultStatus extracts the status
 * code and a toast reports success or failure.
 */
package com.welrora.hybrid.alipay;

import Basic.Out;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.welrora.swApp.R;

/**
 * 支付宝支付：子线程调起支付，结果经handler提示。
 */
public class MyAlipay {
    public static void run(final Activity activity, final Handler handler, String price, String product, String ordernum) {
        // Each value is wrapped in double quotes as given, and the product name fills both subject
        // and body.
        final String orderInfo = "out_trade_no=\"" + ordernum + "\"&subject=\"" + product + "\"&body=\"" + product
                + "\"&total_fee=\"" + price + "\"";
        new Thread() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 9000 counts as paid; any other code, an empty string or a
                        // null result shows the failure message.
                        boolean paid = "9000".equals(resultStatus(result));
                        Out.showToast(activity, activity.getString(paid ? R.string.buy_success : R.string.buy_failed));
                    }
                });
            }
        }.start();
    }

    // 结果形如 resultStatus={9000};memo={...};result={...}
    private static String resultStatus(String result) {
        String key = "resultStatus={";
        // For resultStatus={9000};memo={}, start ends up just past the opening brace and end at
        // the next }, giving 9000.
        int start = result == null ? -1 : result.indexOf(key);
        if (start < 0) {
            return "";
        }
        start += key.length();
        int end = result.indexOf("}", start);
        // A missing key or closing brace gives an empty string rather than an exception.
        return end < 0 ? "" : result.substring(start, end);
    }
}
