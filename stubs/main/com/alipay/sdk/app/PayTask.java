package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask (not served by any registry): it never pays. pay() keeps the order info
 * and answers the unpaid (user-cancelled) result by default; setAnswer exists only for a test to set
 * another answer, and setAnswer(null) restores the unpaid default.
 */
public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={操作已经取消。};result={}";

    private static String lastOrderInfo;
    private static String answer = UNPAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            return answer;
        }
    }

    public static synchronized String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /** For tests only: sets the answer pay() gives; null restores the unpaid default. */
    public static synchronized void setAnswer(String answer) {
        PayTask.answer = answer == null ? UNPAID : answer;
    }
}
