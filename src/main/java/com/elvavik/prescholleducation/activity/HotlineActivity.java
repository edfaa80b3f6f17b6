/*
 * Shows hotline numbers and lets the user dial them. Each onResume registers the activity with
 * mNetworkHolder and requests getdialinfo for the logged-in account; onPause unregisters it.
 * onSuccess parses the reply into mHotlineList and posts a message to mHandler.
 * processUIHandlerMessage then calls updateHotline, which puts the entry named 园方热线 in the header
 * with its own call button and the rest in the list. Both the button and list taps check the
 * number against the same pattern before starting an ACTION_CALL intent.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.GetHotlineResult;
import com.elvavik.prescholleducation.model.json.HotlineNode;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.utils.ZtActivityTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class HotlineActivity extends CommonActivity{

	private ListView mListView;
	/**
	 * Message code posted after a reply is parsed; processUIHandlerMessage refreshes without
	 * checking the message code.
	 */
	private static int MSG_UPDATE_HOTLINE = 0X101;
	private TextView mCall; // 拨打按钮
	private String mTelNumber; // 保存电话号码
	private TextView mNumText; // 显示号码
	private ArrayList<HotlineNode> mHotlineList;
	private List<Map<String, Object>> mData;
	/**
	 * Set at the end of onCreate and cleared in onDestroy, so handler messages refresh the views
	 * only while they are bound.
	 */
	private boolean isCreatedFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_hotline, null);
		addContentView(view);
		setTopTitle(getString(R.string.hotline));
		setTopLeftBtnText(getString(R.string.back));
		init();
		
		isCreatedFlag = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mNetworkHolder.addOnResponseListener(this);
		requestHotlineList();
	}

	private void requestHotlineList() {
		// The old list is emptied before the new request; onSuccess then replaces the reference
		// with the newly parsed list.
		if (mHotlineList != null) {
			mHotlineList.clear();
		}
		RequestData request = RequestData.getRequestData("getdialinfo");
		request.addParams("username", Cookies.getLoginAccount());
		mNetworkHolder.request(request, 1);
	}

	@Override
	protected void processUIHandlerMessage(Message msg) {
		if (isCreatedFlag) {
			updateHotline();
		}
	}
	
	/**
	 * The loop does not stop at a match, so if several entries are named 园方热线, the last one's
	 * number is used. If none is, mTelNumber keeps its earlier value, at first an empty string,
	 * which fails the dial check.
	 */
	private void updateHotline() {
		if (mHotlineList != null) {
			for (int i = 0; i < mHotlineList.size(); i++) {
				if (mHotlineList.get(i).getName().equals("园方热线")) {
					mTelNumber = mHotlineList.get(i).getNumber();
				}
			}
			mNumText.setText("电话号码：" + mTelNumber);
			mData = getData();
			initListView();
		}
	}

	@Override
	public void onSuccess(String cmd, String json) {
		Log.d("Debug", "cmd = " + cmd);
		// 如果数据有误，直接Toast
		if (!isInValidate(json) && cmd.equals("getdialinfo")) {
			GetHotlineResult result = null;
			result = GsonUtils.Json2Object(json, GetHotlineResult.class);
			if (result != null) {
				mHotlineList = result.getList();
				if (null != mHotlineList) {
					if(mHotlineList.size() == 0)
						Toast.makeText(getApplicationContext(),
								"后台暂未发布热线电话数据",
								Toast.LENGTH_LONG).show();
					mHandler.sendEmptyMessage(MSG_UPDATE_HOTLINE);
				} else {
					Toast.makeText(getApplicationContext(),
							"后台暂未发布热线电话数据",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"后台暂未发布热线电话数据",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"获取数据失败",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(String cmd, String msg) {
		Log.d("Debug", "GetData error");
		if ("getdialinfo".equals(cmd)) {
			UiTools.showSimpleAlert(msg, this);
		}
	}

	private void init() {
		mCall = (TextView) findViewById(R.id.hotline_call);
		mNumText = (TextView) findViewById(R.id.hotline_number);
		mTelNumber = "";
		// mTelNumber is empty here, so the label keeps its layout text until updateHotline sets
		// it.
		mNumText.setText(mNumText.getText() + mTelNumber);
		mListView = (ListView) findViewById(R.id.hotline_listview);
		mCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    
			    // 判断电话号码合法性
			    Pattern p = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
			    // The first alternative is not anchored, so find accepts any text holding 11
			    // consecutive digits. The others must match the whole string: 7 or 8 digits, or a
			    // 3 or 4 digit area code, a dash and 7 or 8 digits, each optionally followed by a
			    // dash and a 1 to 4 digit extension. For example, 010-12345678 passes and 12345
			    // fails.
			    if(p.matcher(mTelNumber).find())
			    {
			        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + mTelNumber));
	                startActivity(intent); 
			    }else{
			        ZtActivityTools.toastShort(HotlineActivity.this, getString(R.string.phone_number_wrong_format));
			    }
			}
		});
	}

	private void initListView() {
		mListView.setAdapter(new HotlineAdapter(this, mData));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("Debug", "onItemClick");
				// Position indexes mData, the same list the adapter shows, so the tapped row's
				// number comes from it.
				String number = (String) mData.get(position).get("number");
				// 判断电话号码是否合法
	             Pattern p = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
	             if(p.matcher(number).find())
	             {
	                 Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number));
	                 startActivity(intent);
	             }else{
	                 ZtActivityTools.toastShort(HotlineActivity.this, getString(R.string.phone_number_wrong_format));
	             }
			}
		});
	}

	/**
	 * Builds name and number maps in server order for every entry except 园方热线, which is shown in
	 * the header instead.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < mHotlineList.size(); i++) {
			HotlineNode node = mHotlineList.get(i);
			if (!node.getName().equals("园方热线")) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", node.getName());
				map.put("number", node.getNumber());
				list.add(map);
			}
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		// The flag is cleared before teardown, so a message handled afterwards does not touch the
		// views.
		isCreatedFlag = false;
		super.onDestroy();
	}

	/**
	 * Rows are read from the outer mData on every call; the list argument is not kept.
	 */
	public class HotlineAdapter extends BaseAdapter {
		private Context mContext;

		HotlineAdapter(Context context, List<Map<String, Object>> list) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData == null ? null : mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_listview_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.hotline_listview_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText((String) mData.get(position).get("name") + ": " + (String) mData.get(position).get("number"));
			return convertView;
		}

		public class ViewHolder {
			TextView tv;
		}
	}
}
