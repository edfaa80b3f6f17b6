/*
 * Shows a two-pane training list: big categories on the left and, for the chosen one, small
 * categories with phone numbers on the right. onResume fetches the big categories. onSuccess
 * parses each reply and posts a message whose handling rebuilds the matching adapter. Binding or
 * tapping the focused big category row requests its small categories through the same path.
 * mFocusCategory, mViewGroups and the two node lists are shared by the request methods, the
 * adapters and the highlight logic. A dial icon on each small row starts a call when its number
 * passes a format check.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.BigCategoryNode;
import com.elvavik.prescholleducation.model.json.GetTrainBigCategoryResult;
import com.elvavik.prescholleducation.model.json.GetTrainSmallCategoryResult;
import com.elvavik.prescholleducation.model.json.SmallCategoryNode;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.utils.ZtActivityTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 培训计划
 */
public class TrainActivity extends CommonActivity {
	
	/**
	 * The two message codes onSuccess posts after a usable reply; processUIHandlerMessage maps
	 * each one back to the list it rebuilds.
	 */
	private static final int MSG_UPDATE_BIGCATEGORY = 0x101;
	private static final int MSG_UPDATE_SMALLCATEGORY = 0x102;
	
	private Context mContext;
	
	//大类别相关数据
	private ListView mCategoryList;
	/**
	 * One map per big category, keyed "category". CategoryAdapter reads this field itself, not the
	 * list handed to its constructor, so replacing the field changes what the adapter shows.
	 */
	private List<Map<String, Object>> mCategoryData;
	private CategoryAdapter mCategoryAdapter;
	//小类别相关数据
	private ListView mNumberList;
	/**
	 * One map per small category, keyed "name" and "number", and read directly by NumberAdapter in
	 * the same way.
	 */
	private List<Map<String, Object>> mNumberData;
	/**
	 * Background layouts of bound category rows, indexed by list position. Slots are null where no
	 * current view is bound, so every reader skips nulls.
	 */
	private ArrayList<ViewGroup> mViewGroups = new ArrayList<ViewGroup>();
	/**
	 * Position of the highlighted big category. It is not reset on reload, so after onResume
	 * refetches, the same position is highlighted and its small list requested again.
	 */
	private int mFocusCategory;
	
	private ArrayList<BigCategoryNode> mBigCateggoryList;
	private ArrayList<SmallCategoryNode> mSmallCategoryList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_train, null);
		addContentView(view);
		setTopTitle(getString(R.string.train));
		setTopLeftBtnText(getString(R.string.back));
		
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Paired with the registration in onResume, so replies are not delivered here while the
		// activity is paused.
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		mNetworkHolder.addOnResponseListener(this);
		
		// Runs on every return to the foreground, so the big list is refreshed each time.
		requestBigCategoryList();
	}
	
	private void requestBigCategoryList() {
		// Emptying the old list makes requestSmallCategoryList return early until the new reply
		// arrives, because any index is at least the size 0.
		if (mBigCateggoryList != null) {
			mBigCateggoryList.clear();
		}
		RequestData request = RequestData.getRequestData("getbaomingbigtype");
		request.addParams("username", Cookies.getLoginAccount());
		mNetworkHolder.request(request, 1);
	}
	
	private void requestSmallCategoryList(int foucus) {
		// A tap or bind that happens before the big list has loaded, or that points past its end,
		// sends no request.
		if (mBigCateggoryList == null || foucus >= mBigCateggoryList.size()) {
			return;
		}
		// The big category's name, not its index, is sent as the "type" parameter.
		String type = mBigCateggoryList.get(foucus).getName();
		RequestData request = RequestData.getRequestData("getbaomingsmalltypeinfo");
		request.addParams("username", Cookies.getLoginAccount());
		request.addParams("type", type);
		mNetworkHolder.request(request, 1);
	}

	@Override
	protected void processUIHandlerMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_BIGCATEGORY:
			updateBigCategory();
			break;
			
		case MSG_UPDATE_SMALLCATEGORY:
			updateSmallCategory();
			break;
			
		default:
			break;
		}
	}
	
	private void updateBigCategory() {
		mCategoryData = getBigCategoryData();
		initListView();
	}
	
	private void updateSmallCategory() {
		mNumberData = getSmallCategoryData(mFocusCategory);
		mNumberList.setAdapter(new NumberAdapter(mContext, mNumberData));
	}

	@Override
	public void onSuccess(String cmd, String json) {
		// If isInValidate rejects the reply, only the generic failure toast is shown and neither
		// list changes.
		if (!isInValidate(json)) {
			if (cmd.equals("getbaomingbigtype")) {
				GetTrainBigCategoryResult result = GsonUtils.Json2Object(json, GetTrainBigCategoryResult.class);
				if (result != null) {
					mBigCateggoryList = result.getList();
					if (mBigCateggoryList != null) {
						// An empty list still posts the update, so the pane is redrawn empty after
						// the toast.
						if (mBigCateggoryList.size() == 0) {
							Toast.makeText(getApplicationContext(), "后台暂未发布培训大类数据", Toast.LENGTH_LONG).show();
						}
						mHandler.sendEmptyMessage(MSG_UPDATE_BIGCATEGORY);
					}else {
						Toast.makeText(getApplicationContext(), "后台暂未发布培训大类数据", Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), "后台暂未发布培训大类数据", Toast.LENGTH_LONG).show();
				}
			}else if (cmd.equals("getbaomingsmalltypeinfo")) {
				GetTrainSmallCategoryResult result = GsonUtils.Json2Object(json, GetTrainSmallCategoryResult.class);
				if (result != null) {
					mSmallCategoryList = result.getList();
					if (mSmallCategoryList != null) {
						if (mSmallCategoryList.size() == 0) {
							Toast.makeText(getApplicationContext(), "后台暂未发布培训小类数据", Toast.LENGTH_LONG).show();
						}
						mHandler.sendEmptyMessage(MSG_UPDATE_SMALLCATEGORY);
					}else {
						Toast.makeText(getApplicationContext(), "后台暂未发布培训小类数据", Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), "后台暂未发布培训小类数据", Toast.LENGTH_LONG).show();
				}
			}
		}else {
			Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(String cmd, String msg) {
		Log.d("Debug", "GetData error");
		// Errors for other commands are only logged.
		if ("getbaomingbigtype".equals(cmd) || "getbaomingsmalltypeinfo".equals(cmd)) {
			UiTools.showSimpleAlert(msg, this);
		}
	}

	private void init() {
		mContext = this;
		// Starting at 0 means the first category is highlighted, and its small list requested,
		// once row 0 is bound.
		mFocusCategory = 0;
		mCategoryList = (ListView) findViewById(R.id.hotline_category_list);
		
		mNumberList = (ListView) findViewById(R.id.hotline_number_list);
	}
	
	private void initListView() {
		mCategoryAdapter = new CategoryAdapter(TrainActivity.this, mCategoryData);
		mCategoryList.setAdapter(mCategoryAdapter);
		mCategoryList.setSelected(true);
		mCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Updates the focus before requesting, because getView compares later bindings
				// against it.
				mFocusCategory = position;
				
				requestSmallCategoryList(mFocusCategory);
				
				updateViewSelectedState(position);
			}
		});
	}
	
	private void updateViewSelectedState(int selection) {
		for (int i = 0; i < mViewGroups.size(); i++) {
			ViewGroup viewGroup = mViewGroups.get(i);
			// The selected position gets the highlight drawable and every other bound row is
			// cleared to transparent.
			if (selection == i) {
				if (viewGroup != null) {
					viewGroup.setBackgroundResource(R.drawable.bkg_train_big_selected);
				}
			} else {
				if (viewGroup != null) {
					viewGroup.setBackgroundResource(android.R.color.transparent);
				}
			}
		}
	}

	//大类别
	private List<Map<String, Object>> getBigCategoryData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Called only after onSuccess has checked that mBigCateggoryList is non-null.
		for (int i = 0; i < mBigCateggoryList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("category", mBigCateggoryList.get(i).getName());
			list.add(map);
		}
		return list;
	}

	//小类别
	private List<Map<String, Object>> getSmallCategoryData(int foucus) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The rows come from mSmallCategoryList as onSuccess last stored it, which was checked
		// non-null before the update was posted.
		for (int i = 0; i < mSmallCategoryList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", mSmallCategoryList.get(i).getName());
			map.put("number", mSmallCategoryList.get(i).getNumber());
			list.add(map);
		}
		return list;
	}
	
	//大类别ListView适配器
	public class CategoryAdapter extends BaseAdapter{
		private Context mContext;

		CategoryAdapter(Context context, List<Map<String, Object>> data) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// Returning 0 while no data exists lets the list be drawn before the first reply.
			return mCategoryData == null ? 0 : mCategoryData.size();
		}

		@Override
		public Object getItem(int position) {
			return mCategoryData == null ? null : mCategoryData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_train_big_cateory_list, null);
			}
			
			ViewGroup bkgLayout = (ViewGroup) convertView.findViewById(R.id.left_list_item_layout);
			TextView tView = (TextView) convertView.findViewById(R.id.hotline_listview_item_tv);
			tView.setText((String) mCategoryData.get(position).get("category"));
			
			// Stores the layout at position, replacing any earlier entry, and drops it from the
			// slot a recycled view held before. updateViewSelectedState indexes this list by list
			// position.
			int oldIndex = mViewGroups.indexOf(bkgLayout);
			if (oldIndex >= 0) {
				mViewGroups.set(oldIndex, null);
			}
			// For example, if position 3 reuses the view stored at slot 0 in a two-slot list, slot
			// 0 becomes null, slots 2 and 3 are added, and slot 3 takes the layout.
			while (mViewGroups.size() <= position) {
				mViewGroups.add(null);
			}
			mViewGroups.set(position, bkgLayout);
			
			// Binding the focused row both highlights it and requests its small list. Each rebind
			// of that row, such as scrolling back to it, sends the request again.
			if (position == mFocusCategory) {
				updateViewSelectedState(mFocusCategory);
				requestSmallCategoryList(mFocusCategory);
			}
			
			return convertView;
		}
		
	}
	
	//小类别ListView适配器
	public class NumberAdapter extends BaseAdapter{
		private Context mContext;

		NumberAdapter(Context context, List<Map<String, Object>> data) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mNumberData == null ? 0 : mNumberData.size();
		}

		@Override
		public Object getItem(int position) {
			return mNumberData == null ? null : mNumberData.get(position);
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
				
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_train_small_category_list, null);
				
				holder.tv = (TextView) convertView.findViewById(R.id.hotline_number_list_number);
				
				holder.imageView = (ImageView) convertView.findViewById(R.id.train_small_listview_dial);
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reads the number stored in the tag at bind time, so a recycled view
						// dials the number of the row it now shows.
						String number = (String) ((ImageView) v).getTag();
						// Accepts an 11-digit run anywhere in the text. Otherwise the whole text
						// must be 7–8 digits, optionally after a 3–4 digit prefix and a hyphen,
						// and optionally followed by a hyphen and a 1–4 digit extension. For
						// example, "010-12345678" passes and "12345" fails.
						Pattern p = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
						Matcher m = p.matcher(number);
						if (m.find()) {
							// ACTION_CALL places the call directly rather than opening the dialer.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
							mContext.startActivity(intent);
						} else {
							ZtActivityTools.toastShort(TrainActivity.this, getString(R.string.phone_number_wrong_format));
						}
					}
				});
				
				// The holder and its click listener are created once per inflated view and reused
				// when the view is recycled.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv.setText((String) mNumberData.get(position).get("name"));
			// Refreshed on every bind so that the tag always matches the row at this position.
			holder.imageView.setTag(mNumberData.get(position).get("number"));
			
			return convertView;
		}
		
		public class ViewHolder{
			TextView tv;
			ImageView imageView;
		}
	}

}
