/*
 * Lets the user give a number of flags to a friend, whose name and picture come from the
 * PersonBriefInfo passed in the launching intent under briefInfo. The count field drops a leading
 * zero as the user types. The send button rejects empty or zero-led counts and asks for
 * confirmation, and only then does sendFlag post sendflagtofriend with the friend's id, the count
 * and a note. On success the screen broadcasts send_suc and closes; on failure it shows the
 * server's info text.
 */
package com.elvavik.prescholleducation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.R;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.PersonBriefInfo;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.squareup.picasso.Picasso;

// 选择朋友 赠送
public class JqSendActivity extends CommonActivity implements View.OnClickListener {
	PersonBriefInfo briefInfo;
	private TextView nameTv;
	private TextView sendTv;
	private ImageView logoIv;
	private EditText countEt;
	private EditText explainEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry this extra, because the code below reads briefInfo
		// without a null check.
		briefInfo = (PersonBriefInfo) getIntent().getSerializableExtra(
				"briefInfo");
		View view = mLayoutInflater.inflate(R.layout.activity_jq_send, null);
		addContentView(view);
		nameTv = (TextView) view.findViewById(R.id.name_tv);
		sendTv = (TextView) view.findViewById(R.id.send_tv);
		countEt = (EditText) view.findViewById(R.id.count_et);
		explainEt = (EditText) view.findViewById(R.id.explain_et);
		logoIv = (ImageView) view.findViewById(R.id.logo_iv);
		nameTv.setText(briefInfo.getStrName());
		// An empty picture link is passed as null instead of as an empty string.
		Picasso.with(this).load(TextUtils.isEmpty(briefInfo.getStrPicLink()) ? null : briefInfo.getStrPicLink()).into(logoIv);
		setTopTitle("选择朋友");
		setTopLeftBtnText(getString(R.string.back));
		findViewById(R.id.top_btn_right).setOnClickListener(this);
		sendTv.setOnClickListener(this);
		countEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Removes one leading zero per edit when more than one character is present; e.g.
				// 05 becomes 5, a lone 0 is kept, and because setText fires this watcher again,
				// 005 collapses step by step to 5.
				if (countEt.getText().length() > 1 && countEt.getText().toString().startsWith("0")) {
					String text=countEt.getText().toString();
					countEt.setText(text.replaceFirst("0", ""));
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The activity is registered for responses only between onResume and onPause; onDestroy
		// removes it again as well.
		mNetworkHolder.addOnResponseListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the send button acts here; the top-right button is registered with this listener
		// but matches no branch.
		if (v == sendTv) {
			final String num = countEt.getText().toString().trim();
			// Any value starting with 0 is refused, which covers 0 itself and any zero-led text
			// the watcher has not stripped.
			if (TextUtils.isEmpty(num) || num.equals("0")|| num.startsWith("0")) {
				Toast.makeText(this, "赠送数量必须大于0", Toast.LENGTH_SHORT).show();
				return;
			}

			CustomDialogUtil.showCustomerDialog(this, "确定赠送？", "确定", "取消",
					new CustomDialogUtil.CustomDialogListener() {

						@Override
						public void onPositive(DialogInterface dialog) {
							String content = explainEt.getText().toString();
							// The count was captured when send was tapped, while the note is read
							// now, on confirmation.
							sendFlag(briefInfo.getiUserID() + "", num, content);
						}

						@Override
						public void onNegative(DialogInterface dialog) {

						}
					});

		}
	}

	/**
	 * Sends the friend's user id, the count and the note as strings for the logged-in account; the
	 * reply arrives in onSuccess under cmd sendflagtofriend.
	 */
	private void sendFlag(String fid, String num, String content) {
		RequestData request = RequestData.getRequestData("sendflagtofriend");
		request.addParams("tag", "lxmSchool");
		request.addParams("useraccount", Cookies.getLoginAccount());
		request.addParams("frienduserid", fid);
		request.addParams("flagsum", num);
		request.addParams("content", content);
		mNetworkHolder.request(request, 1);
	}

	@Override
	public void onSuccess(String cmd, String json) {
		if (isInValidate(json))
			return;
		if (cmd.equals("sendflagtofriend")) {
			CommonInfo result = GsonUtils.Json2Object(json, CommonInfo.class);
			// Success requires a parsed result whose ret is exactly success; anything else,
			// including a null parse, shows the failure toast with info or an empty reason.
			if(result!=null&&result.getRet().equals("success")){
				Toast.makeText(this, "赠送成功", Toast.LENGTH_SHORT).show();
				// Broadcasts an intent with action send_suc, for any receiver registered for that
				// action, before finishing.
				sendBroadcast(new Intent("send_suc"));
				finish();
			}else {
				Toast.makeText(this, "赠送失败："+(result != null ? result.getInfo() : ""), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
