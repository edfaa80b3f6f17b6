/*
 * Screen for buying or exchanging banners ("锦旗"), where the user picks a count and a pay mode and
 * sees the cost. Base data (price, points rate, banners and points left) is fetched with
 * "getflagebasedata" on every resume and after each payment, exchange or send. The reply lands in
 * onSuccess, which stores flagNode and posts message 1 so the handler fills the views. Cash
 * purchases go to PayMainActivity. Points exchanges go through a confirm dialog and a
 * "changeflagfromscore" request. payType (1 cash, 2 points) is shared by the count controls, the
 * cost line and the pay button, so all three follow the current mode.
 */
package com.elvavik.prescholleducation.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.FlagNode;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.utils.UiTools;

public class JqActivity extends CommonActivity implements OnClickListener {

	private TextView priceTv, rateTv, restJqTv, changeJqTv, myJfTv, moneyTv,
			buyTypeTv, payTv, getJfTv;
	private EditText countEt;
	private ImageView addIv, cutIv;
	private AlertDialog mPayTypeDialog;
	private MyReceiver myReceiver;
	private View giveView;
	/**
	 * Latest base data from the server, or null until the first successful reply; getCost, the
	 * cash branch of the pay button and changeScore all check for null before using it.
	 */
	FlagNode flagNode;
	/**1：现金  2：积分**/
	private int payType ;
	/**
	 * Built on the thread that creates the activity, so view updates posted from network callbacks
	 * run there; message 1 fills the views from flagNode, and message 2 fetches the base data
	 * again.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				try {
					// Any exception here is caught and printed, so the fields after the failing
					// line keep their old text.
					priceTv.setText(flagNode.getPricedes());
					rateTv.setText(flagNode.getScoredes());
					restJqTv.setText(flagNode.getMyleftflagsum() + "");
					myJfTv.setText(flagNode.getMyleftscoresum() + "");
					// Whole banners the points can buy, by integer division: 250 points at 100 per
					// banner gives 2.
					int count = flagNode.getMyleftscoresum() / flagNode.getiScore();
					changeJqTv.setText(count+"");
					// Re-prices the typed count now that the price and rate are known, since edits
					// made before the data arrived were skipped by getCost.
					getCost(payType, enteredCount());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					requestFlag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_jq, null);
		addContentView(view);
		// Cash is the default; initViews may switch it to points-only right after.
		payType = 1;
		setTopTitle("锦旗");
		setTopLeftBtnText(getString(R.string.back));
		setTopRightBtnText("查询明细");
		showTopRightBtn();
		findViewById(R.id.top_btn_right).setOnClickListener((OnClickListener) this);
		initViews(view);
		myReceiver = new MyReceiver();
		// Both actions go to the same receiver, but onReceive acts only on "send_suc".
		registerReceiver(myReceiver, new IntentFilter("myReceiver"));
		registerReceiver(myReceiver, new IntentFilter("send_suc"));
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
		        // Removes one leading zero per pass; setText fires this watcher again, so "005"
		        // becomes "05" and then "5".
		        if (countEt.getText().length() > 1
		                && countEt.getText().toString().startsWith("0")) {
		            String value = countEt.getText().toString();
		            countEt.setText(value.replaceFirst("0", ""));
		        }
		        // Runs on every edit, including the setText calls from the plus and minus buttons,
		        // so the cost line always matches the field.
		        getCost(payType, enteredCount());
		    }
		});

	}

	private void initViews(View v) {
		priceTv = (TextView) v.findViewById(R.id.price_tv);
		rateTv = (TextView) v.findViewById(R.id.rate_tv);
		restJqTv = (TextView) v.findViewById(R.id.rest_count);
		myJfTv = (TextView) v.findViewById(R.id.rest_jf_count_tv);
		changeJqTv = (TextView) v.findViewById(R.id.change_jq_count_tv);
		buyTypeTv = (TextView) v.findViewById(R.id.buy_type_tv);
		moneyTv = (TextView) v.findViewById(R.id.money_tv);
		payTv = (TextView) v.findViewById(R.id.buy_tv);
		getJfTv = (TextView) v.findViewById(R.id.get_jf_tv);
		giveView = v.findViewById(R.id.give_rlayout);
		addIv = (ImageView) v.findViewById(R.id.get_jq_add_tv);
		cutIv = (ImageView) v.findViewById(R.id.get_jq_cut_tv);
		countEt = (EditText) v.findViewById(R.id.get_jq_count_rt);
		giveView.setOnClickListener((OnClickListener) this);
		addIv.setOnClickListener((OnClickListener) this);
		cutIv.setOnClickListener((OnClickListener) this);
		getJfTv.setOnClickListener((OnClickListener) this);
		buyTypeTv.setOnClickListener((OnClickListener) this);
		payTv.setOnClickListener((OnClickListener) this);
		// In points-only mode the pay-type selector is disabled and labelled for points, so the
		// cash path cannot be chosen.
		if (Cookies.getFlagOnlyScore().equals("1")) {
			buyTypeTv.setEnabled(false);
			buyTypeTv.setText("积分兑换");
			payTv.setText("立即兑换");
			payType = 2;
			 String countsStr = countEt.getText().toString();
			try {
				Integer.parseInt(countsStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mNetworkHolder.addOnResponseListener(this);
		// Asked on every show, once the answer is listened for, so the counts are current after
		// banners are given or bought on the screens in front.
		requestFlag();
	}

	@Override
	public void onPause() {
		super.onPause();
		mNetworkHolder.removedOnResponseListener(this);
	}

	/**
	 * The receiver registered in onCreate is released here, matching the one registration of
	 * myReceiver.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mNetworkHolder.removedOnResponseListener(this);
		unregisterReceiver(myReceiver);
	}

	@Override
	public void onClick(View v) {
		if (v == giveView) {
			startActivity(new Intent(this,JqFriendActivity.class));
		}else
		if (v == addIv) {
			String countsStr = countEt.getText().toString();
			if (TextUtils.isEmpty(countsStr)) {
				countsStr = "1";
				getCost(payType, 1);
			} else {
				int count = Integer.parseInt(countsStr);
				countsStr = (count + 1) + "";
				getCost(payType, count + 1);
			}
			countEt.setText(countsStr);
		} else if (v == cutIv) {
			String countsStr = countEt.getText().toString();
			if (TextUtils.isEmpty(countsStr)) {
				countsStr = "1";
				getCost(payType, 1);
			} else {
				int count = Integer.parseInt(countsStr);
				count -= 1;
				if (count < 1) {
					count = 1;
				}
				countsStr = count + "";
				getCost(payType, count);
			}
			countEt.setText(countsStr);
		} else if (v == getJfTv) {
			sendBroadcast(new Intent("getjf"));
		} else if (v == buyTypeTv) {
			showPayTypeDialog();
		} else if (v == payTv) {
			final String count = countEt.getText().toString().trim();
			// The watcher has already stripped leading zeros, so "0" is the only zero left to
			// reject.
			if (TextUtils.isEmpty(count) || count.equals("0")) {
				UiTools.showToast(this, "锦旗数量必须大于0");
			} else {
				if (payType == 1) {
					// A price of 0 is treated as data not loaded, so a zero-cost order is never
					// opened.
					if (flagNode == null || flagNode.getiPrice() == 0) {
						UiTools.showToast(this, "锦旗价格获取失败");
					} else {
						Intent intent = new Intent(this, PayMainActivity.class);
						intent.putExtra("buyType", 1);
						intent.putExtra("jqcount", count);
						intent.putExtra("jqprice", flagNode.getiPrice());
						// The total is unit price times count, e.g. 10 × "3" gives 30; request
						// code 1 is what onActivityResult checks.
						intent.putExtra("price",
								flagNode.getiPrice() * Integer.parseInt(count));
						startActivityForResult(intent, 1);
					}
				} else {
					CustomDialogUtil.showCustomerDialog(this, "确定使用积分兑换锦旗？", "确定", "取消",
							new CustomDialogUtil.CustomDialogListener() {

								@Override
								public void onPositive(DialogInterface dialog) {
									changeScore(count);
								}

								@Override
								public void onNegative(DialogInterface dialog) {

								}
							});
				}
			}
		}else if(v.getId() ==R.id.top_btn_right){
			startActivity(new Intent(this,JqRecordActivity.class));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// On a paid result the counts are re-read three times, at 1 s, 3 s and 10 s, through
		// handler message 2.
		if (requestCode == 1 && resultCode == PayMainActivity.RESULT_PAID) {
			handler.sendEmptyMessageDelayed(2, 1000);
			handler.sendEmptyMessageDelayed(2, 3000);
			handler.sendEmptyMessageDelayed(2, 10000);
		}
	}

	/** The count typed in the field, or 0 when it holds no number. */
	private int enteredCount() {
		try {
			return Integer.parseInt(countEt.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Shows the cost of count banners: cash as a ¥ amount, points as a points total. Does nothing
	 * until flagNode is loaded.
	 */
	private void getCost(int type, int count) {
		if (flagNode == null) {
			return;
		}
		if (type == 1) {
			// For example 3 banners at a price of 10 show "￥30"; a type other than 1 or 2 leaves
			// the text as it was.
			int price = count * flagNode.getiPrice();
			moneyTv.setText("￥" + price);
		} else if (type == 2) {
			int jf = count * flagNode.getiScore();
			moneyTv.setText(jf + "积分");
		}
	}

	/**
	 * Reuses a two-button photo-picker layout with relabelled buttons: the first sets cash, the
	 * second sets points. Each choice updates the labels and re-prices the typed count, using 0
	 * when it can't be parsed.
	 */
	private void showPayTypeDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = inflater.inflate(R.layout.alert_select_photos, null);
		builder.setView(view);
		((Button) view.findViewById(R.id.photo)).setText("电子支付");
		((Button) view.findViewById(R.id.album)).setText("积分兑换");
		((Button) view.findViewById(R.id.photo))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						buyTypeTv.setText("电子支付");
						payType = 1;
						 String countsStr = countEt.getText().toString();
						 payTv.setText("立即购买");
							int count = 0;
							try {
								count = Integer.parseInt(countsStr);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							getCost(payType, count);
						mPayTypeDialog.dismiss();
					}
				});
		((Button) view.findViewById(R.id.album))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						buyTypeTv.setText("积分兑换");
						payTv.setText("立即兑换");
						payType = 2;
						String countsStr = countEt.getText().toString();
						int count = 0;
						try {
							count = Integer.parseInt(countsStr);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						getCost(payType, count);
						mPayTypeDialog.dismiss();
					}
				});
		// mPayTypeDialog is assigned before the dialog is shown, so the button listeners above can
		// dismiss it; a new dialog is built on every call.
		mPayTypeDialog = builder.create();
		mPayTypeDialog.show();
		mPayTypeDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * The reply comes back through onSuccess only while this screen is registered with
	 * mNetworkHolder, between onResume and onPause.
	 */
	private void requestFlag() {
		RequestData request = RequestData.getRequestData("getflagebasedata");
		request.addParams("useraccount", Cookies.getLoginAccount());
		mNetworkHolder.request(request, 1);
	}

	/**
	 * num is the trimmed text from the count field; the points cost per banner is taken from the
	 * loaded flagNode.
	 */
	private void changeScore(String num) {
		if (flagNode == null) {
			UiTools.showToast(this, "兑换失败");
			return;
		}
		RequestData request = RequestData.getRequestData("changeflagfromscore");
		request.addParams("useraccount", Cookies.getLoginAccount());
		request.addParams("flagsum", num);
		request.addParams("soreperflag", flagNode.getiScore()+"");
		mNetworkHolder.request(request, 1);

	}

	@Override
	public void onSuccess(String cmd, String json) {
		// Replies are routed by command name; a failed base-data parse or a non-"success" ret
		// shows a toast and leaves the views as they were.
		if (!isInValidate(json) && cmd.equals("getflagebasedata")) {
			flagNode = GsonUtils.Json2Object(json, FlagNode.class);
			if (flagNode != null) {
				if (flagNode.getRet().equals("success")) {
					handler.sendEmptyMessage(1);
				} else {
					UiTools.showToast(this, flagNode.getInfo());
				}
			} else {
				UiTools.showToast(this, "获取锦旗失败");
			}
		} else if (!isInValidate(json) && cmd.equals("changeflagfromscore")) {
			CommonInfo result = GsonUtils.Json2Object(json, CommonInfo.class);
			if (result != null) {
				if (result.getRet().equals("success")) {
					UiTools.showToast(this, "兑换成功");
					// After a successful exchange the counts are fetched again, so banners and
					// points left show the new totals.
					requestFlag();
				} else {
					UiTools.showToast(this, result.getInfo());
				}
			} else {
				UiTools.showToast(this, "兑换失败");
			}
		}
	}

	@Override
	public void onError(String cmd, String msg) {
		super.onError(cmd, msg);
		UiTools.showToast(this, msg);
	}
	/**
	 * Another screen sends "send_suc" after banners are given away; this reloads the counts so the
	 * remaining total drops.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null
					&& intent.getAction().equals("send_suc")) {
				requestFlag();
			}
		}
	}
}
