/*
 * Builds trade numbers from the current time plus a random tail. It pays an order by handing a
 * quoted key=value order string to Alipay's PayTask and reads success from the prefix of the
 * result.
 */
package com.ixtalin.t1ool.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Trade numbers and the hand-over of an order to Alipay.
 */
public class AlipayUtils {

	private static final String PAID = "resultStatus={9000}";

	/** A trade number from the time and a random tail, e.g. 20261214093001123 + 4 digits. */
	public static String getOutTradeNo() {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
		// nextInt(9000) plus 1000 gives 1000 to 9999, so the tail is always four digits.
		return time + (1000 + new Random().nextInt(9000));
	}

	/**
	 * Pays the order through Alipay; blocks until it answers, so call it off the UI thread.
	 * True only when Alipay reports the payment done.
	 */
	public static boolean pay(Activity activity, String subject, String body, int price, String outTradeNo) {
		String order = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"";
		String result = new PayTask(activity).pay(order, true);
		// Any other status, or a null result, counts as not paid.
		return result != null && result.startsWith(PAID);
	}
}
