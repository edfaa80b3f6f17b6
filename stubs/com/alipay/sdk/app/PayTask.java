// Stand-in for the Alipay payment SDK's PayTask (billing is not rebuilt here). It takes no money and
// answers "not paid" (resultStatus 6001) for every order, unless a test's own call to setPaid(true)
// has switched it to answer "paid" (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;

    /** For tests only: what every later pay() answers. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once with a fixed answer, unlike Alipay's PayTask.pay, which runs the payment
     * with the user and blocks until it ends.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={未支付};result={}";
    }
}
