/*
 * Fetches the group number for the logged-in account each time the screen comes to the front, and
 * shows it. The join button does nothing until a number has arrived; after that it opens the group
 * card in the installed QQ app through a custom URI, and shows a toast when no app can open that
 * URI. The response listener is registered only between onResume and onPause, so answers that
 * arrive while the screen is hidden are ignored.
 */
package com.elvavik.prescholleducation.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.R;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.network.CMD;
import com.elvavik.prescholleducation.service.RequestData;

import org.json.JSONObject;

/**
 * Joining the school's QQ group (tile 6 of MainActivityreal): asks the server for the group number
 * (getQQ), shows it, and hands it to QQ's group card when the user taps join.
 */
public class JoinQQGroupActivity extends CommonActivity {

	private TextView numberTv;
	/**
	 * Empty means there is no number yet or the answer could not be read; in both cases the join
	 * button does nothing.
	 */
	private String number = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_join_qq_group, null);
		addContentView(view);
		setTopTitle(getString(R.string.school_join_qq_group));
		setTopLeftBtnText(getString(R.string.back));
		numberTv = (TextView) view.findViewById(R.id.qq_group_number);
		view.findViewById(R.id.btn_join_qq_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(number)) {
					return;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&source=qrcode&uin=" + number)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(JoinQQGroupActivity.this, "请先安装QQ", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added before the request so the answer can reach it.
		mNetworkHolder.addOnResponseListener(this);
		RequestData request = RequestData.getRequestData(CMD.CMD_GET_QQ_GROUP_NUMBER);
		request.addParams("username", Cookies.getLoginAccount());
		mNetworkHolder.request(request, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	public void onSuccess(String cmd, final String json) {
		if (CMD.CMD_GET_QQ_GROUP_NUMBER.equals(cmd)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// optString gives an empty string when the qq key is missing, which clears
						// the shown number and disables joining.
						number = new JSONObject(json).optString("qq");
					} catch (Exception e) {
						// An answer that is not valid JSON is treated like a missing number.
						number = "";
					}
					numberTv.setText(number);
				}
			});
		}
	}

	@Override
	public void onError(String cmd, final String msg) {
		if (CMD.CMD_GET_QQ_GROUP_NUMBER.equals(cmd)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(JoinQQGroupActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
