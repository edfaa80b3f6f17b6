/*
 * Builds the order text for PayActivity from the intent's buyType and reports the result code that
 * the caller treats as paid.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Intent;

import com.ixtalin.t1ool.alipay.AlipayUtils;
import com.ixtalin.t1ool.common.ui.PayActivity;

/**
 * The pay screen for buyType 1 (banners: jqcount, jqprice), 2 (a product: productuniquesign) and 3
 * (a renewal: productuid, renewunitsign), each with the amount in price. It returns RESULT_PAID
 * only when paid.
 */
public class PayMainActivity extends PayActivity {

	/** JqActivity takes this result code as paid. */
	public static final int RESULT_PAID = 10;

	@Override
	protected void readOrder(Intent intent) {
		// The base class reads the order first, and the switch below then overwrites subject and
		// body. Any other buyType, including a missing one read as 0, keeps what the base class
		// set. For buyType 3 with productuid P1 and renewunitsign M, body becomes the renewal
		// subject followed by " P1 M".
		super.readOrder(intent);
		switch (intent.getIntExtra("buyType", 0)) {
		case 1:
			subject = getString(R.string.pay_jq_subject);
			body = getString(R.string.pay_jq_body, intent.getStringExtra("jqcount"));
			break;
		case 2:
			subject = getString(R.string.pay_product_subject);
			body = subject + " " + intent.getStringExtra("productuniquesign");
			break;
		case 3:
			subject = getString(R.string.pay_renew_subject);
			body = subject + " " + intent.getStringExtra("productuid") + " " + intent.getStringExtra("renewunitsign");
			break;
		}
		// A trade number is generated only when none was read, so a seq that was already set is
		// kept.
		if (seq == null) {
			seq = AlipayUtils.getOutTradeNo();
		}
	}

	@Override
	protected int paidResultCode() {
		return RESULT_PAID;
	}
}
