/*
 * Shows the detail of one banner record passed in as the "flagRecord" extra, along with the
 * support phone number from the "cellno" extra. Tapping the avatar broadcasts "jq_chat" with the
 * record's user id and name for a receiver elsewhere to open a chat. The screen subscribes to
 * mNetworkHolder while resumed but sends no requests and ignores replies.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.prescholleducation.model.json.FlagRecord;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class JqDetailActivity extends CommonActivity implements OnClickListener {

	private TextView cellNoTv, countTv, accountTv, typeTv, timeTv, orderIdTv,
			explainTv, restTv;
	/**
	 * Read from the intent in onCreate and used right away for every field, so the caller must
	 * supply it.
	 */
	FlagRecord flagRecord;
	private ImageView logoIv;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flagRecord = (FlagRecord) getIntent().getSerializableExtra("flagRecord");
		View view = mLayoutInflater.inflate(R.layout.activity_jqdetail, null);
		addContentView(view);
		setTopTitle("");
		setTopLeftBtnText(getString(R.string.back));
		findViewById(R.id.top_btn_right).setOnClickListener((OnClickListener) this);
		logoIv = (ImageView) findViewById(R.id.jq_detail_iv);
		cellNoTv = (TextView) findViewById(R.id.cellno_tv);
		cellNoTv.setText("咨询客服：" + getIntent().getStringExtra("cellno"));
		countTv = (TextView) findViewById(R.id.jq_count_tv);
		accountTv = (TextView) findViewById(R.id.jq_detail_name);
		typeTv = (TextView) findViewById(R.id.detail_type_tv);
		timeTv = (TextView) findViewById(R.id.detail_time_tv);
		orderIdTv = (TextView) findViewById(R.id.detail_no_tv);
		explainTv = (TextView) findViewById(R.id.detail_explain_tv);
		restTv = (TextView) findViewById(R.id.detail_rest_tv);
		countTv.setText(flagRecord.getT_change());
		accountTv.setText(flagRecord.getT_name());
		typeTv.setText(flagRecord.getT_cation());
		timeTv.setText(flagRecord.getT_timeinfo());
		orderIdTv.setText(flagRecord.getT_seq());
		explainTv.setText(flagRecord.getT_des());
		restTv.setText(flagRecord.getT_leftsum());
		logoIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						"jq_chat");
				intent.putExtra("userid", "" + flagRecord.getT_userid());
				intent.putExtra("username", flagRecord.getT_name());
				sendBroadcast(intent);
			}
		});
		// Skips both reading from and writing to Picasso's memory cache, so the avatar is always
		// loaded again from its source.
		Picasso.with(this).load(flagRecord.getT_personpic())
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(logoIv);
	}

	@Override
	public void onResume() {
		super.onResume();
		mNetworkHolder.addOnResponseListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mNetworkHolder.removedOnResponseListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	

	@Override
	public void onSuccess(String cmd, String json) {

	}
}
