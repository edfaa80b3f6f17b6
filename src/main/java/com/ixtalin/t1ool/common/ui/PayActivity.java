/*
 * Payment screen that reads the price, subject, body and trade number from its intent extras,
 * shows them, and on a tap runs AlipayUtils.pay on an AsyncTask. getPayActivityIntent writes the
 * same extras that readOrder reads. Subclasses can override readOrder to change how the order is
 * read, and paidResultCode to change the result code that reports payment.
 */
package com.ixtalin.t1ool.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.alipay.AlipayUtils;
import com.ixtalin.t1ool.utils.UiTools;

/**
 * Shows what is being paid and pays it through Alipay. The screen ends with the paid result only
 * when Alipay reports the payment done; otherwise it stays, and the caller gets RESULT_CANCELED.
 */
public class PayActivity extends Activity implements View.OnClickListener {

	protected int price;
	protected String subject;
	protected String body;
	protected String seq;

	public static Intent getPayActivityIntent(Context context, int price, String subject, String body,
			String outTradeNo) {
		return new Intent(context, PayActivity.class).putExtra("price", price).putExtra("subject", subject)
				.putExtra("body", body).putExtra("seq", outTradeNo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		readOrder(getIntent());
		setTitle(R.string.pay_title);
		((TextView) findViewById(R.id.pay_subject)).setText(subject);
		((TextView) findViewById(R.id.pay_body)).setText(body);
		((TextView) findViewById(R.id.pay_price)).setText(getString(R.string.pay_amount, price));
		findViewById(R.id.pay_btn).setOnClickListener(this);
	}

	protected void readOrder(Intent intent) {
		// A missing price reads as 0, and missing strings read as null.
		price = intent.getIntExtra("price", 0);
		subject = intent.getStringExtra("subject");
		body = intent.getStringExtra("body");
		seq = intent.getStringExtra("seq");
	}

	/** The result code that tells the caller the order is paid. */
	protected int paidResultCode() {
		return RESULT_OK;
	}

	@Override
	public void onClick(final View v) {
		// Disabled while paying so a second tap cannot start a second payment; it is enabled again
		// only when the order is not paid.
		v.setEnabled(false);
		UiTools.showToast(this, R.string.pay_paying);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// pay blocks until Alipay answers, which is why it runs in doInBackground.
				return AlipayUtils.pay(PayActivity.this, subject, body, price, seq);
			}

			@Override
			protected void onPostExecute(Boolean paid) {
				if (paid) {
					setResult(paidResultCode());
					finish();
				} else {
					v.setEnabled(true);
					UiTools.showToast(PayActivity.this, R.string.pay_not_paid);
				}
			}
		}.execute();
	}
}
