/*
 * Shows the logged-in account's flag records as a paged list of up to ten rows per request, and
 * opens a detail screen for a tapped row. onCreate requests page 1. The scroll listener asks for
 * the next page when the list stops at its last row, guarded by the loading flag and by index.
 * index is set to -1 once a short page signals the end. onSuccess parses the reply into records
 * and cellNo, then posts to handler, which replaces the adapter's list for page 1 and appends it
 * for later pages.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavik.prescholleducation.R;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.FlagRecord;
import com.elvavik.prescholleducation.model.json.FlagRecordResult;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.GsonUtils;

import java.io.Serializable;
import java.util.List;

// 查询明细
public class JqRecordActivity extends CommonActivity implements View.OnClickListener {
	private ListView lv;
	private JqRecordAdapter adapter;
	private List<FlagRecord> records;
	String cellNo;
	/**
	 * Page number of the last request, starting at 1; -1 means no further pages, which stops
	 * scroll-triggered loads.
	 */
	int index = 1;
	/**
	 * Set only by the scroll listener and cleared by onSuccess or onError, so repeated idle scroll
	 * events cannot stack page requests.
	 */
	boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_jq_record, null);
		addContentView(view);
		setTopTitle("查询明细");
		setTopLeftBtnText(getString(R.string.back));
		findViewById(R.id.top_btn_right).setOnClickListener(this);
		lv = (ListView) view.findViewById(R.id.jq_record_lv);
		// Starts with no list, so getCount returns 0 until the first page arrives.
		adapter = new JqRecordAdapter(null);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(JqRecordActivity.this,
						JqDetailActivity.class);
				// The tapped row's FlagRecord is passed as a Serializable extra together with the
				// phone number taken from the latest reply.
				intent.putExtra("flagRecord", (Serializable) adapter.getList().get(position));
				intent.putExtra("cellno", cellNo);
				startActivity(intent);
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops with the last row visible, more pages may
				// exist and no load is running; e.g. with 10 rows, a last visible position of 9
				// equals count-1, so index goes from 1 to 2 and page 2 is requested.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1&&index!=-1&&!loading) {
					loading = true;
					index++;
					requestFlagRecord(index);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		requestFlagRecord(index);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Asks for the given page with a fixed page size of 10; the reply returns through onSuccess
	 * under cmd getflagrecorddetail.
	 */
	private void requestFlagRecord(int page) {
		RequestData request = RequestData.getRequestData("getflagrecorddetail");
		request.addParams("useraccount", Cookies.getLoginAccount());
		request.addParams("pageindex", page + "");
		request.addParams("pagerecordnum", "10");
		mNetworkHolder.request(request, 1);
	}

	@Override
	public void onSuccess(String cmd, String json) {
		// Cleared before the validity check so that a rejected reply still allows the next scroll
		// load.
		loading = false;
		if (isInValidate(json))
			return;
		if (cmd.equals("getflagrecorddetail")) {
			FlagRecordResult result = GsonUtils.Json2Object(json,
					FlagRecordResult.class);
			records = result.getNodeList();
			// A missing or short page, with fewer rows than the 10 requested, is treated as the
			// last one; e.g. 7 rows on page 3 sets index to -1.
			if (records == null||records.size()<10) {
				index=-1;
			}
			cellNo=result.getCustomerPhone();
			// The adapter is updated in handleMessage rather than here, so list changes run on the
			// thread the handler was created with.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onError(String cmd, String error) {
		loading = false;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// index 1 means the first page, which replaces the list; any later page, or an index
			// already reset to -1, goes through addList, which adopts the list when the adapter
			// has none yet.
			if (index == 1) {
				adapter.refreshData(records);
			} else {
				adapter.addList(records);
			}
		};
	};

	class JqRecordAdapter extends BaseAdapter {
		private List<FlagRecord> records;

		public JqRecordAdapter(List<FlagRecord> records) {
			this.records = records;
		}

		@Override
		public int getCount() {
			return records == null ? 0 : records.size();
		}

		@Override
		public FlagRecord getItem(int arg0) {
			return records == null ? null : records.get(arg0);
		}

		// 此方法确保加载更多的时候可以把数据拼接上去，而不是覆盖原来的数据
		public void addList(List<FlagRecord> records) {
			// A null page leaves the list unchanged and sends no change notification.
			if (records != null) {
				if (this.records == null) {
					this.records = records;
				} else {
					// Appends into the list the adapter already holds, which is the list object
					// received with the first page.
					this.records.addAll(records);
				}
				this.notifyDataSetChanged();
			}
		}

		public List<FlagRecord> getList() {
			return records;
		}

		/**
		 * Replaces the list outright, null included, and with null getCount then returns 0.
		 */
		public void refreshData(List<FlagRecord> records) {
			this.records = records;
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This new holder is kept only for a freshly inflated row; a recycled row brings back
			// the holder stored in its tag.
			TeacherViewHolder holder = new TeacherViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(JqRecordActivity.this)
						.inflate(R.layout.list_item_jq, parent, false);
				holder.name = (TextView) convertView
						.findViewById(R.id.pay_name);
				holder.restNum = (TextView) convertView
						.findViewById(R.id.rest_count);
				holder.count = (TextView) convertView
						.findViewById(R.id.pay_count);
				holder.date = (TextView) convertView.findViewById(R.id.pay_time);
				convertView.setTag(holder);
			} else {
				holder = (TeacherViewHolder) convertView.getTag();
			}
			FlagRecord node = getItem(position);
			holder.name.setText(node.getT_cation());
			holder.restNum.setText(node.getT_leftsum());
			holder.count.setText(node.getT_change());
			holder.date.setText(node.getT_timeinfo());
			return convertView;
		}
	}

	/**
	 * Caches the four TextViews of a list_item_jq row so that recycled rows skip the findViewById
	 * calls.
	 */
	static class TeacherViewHolder {
		private TextView name;
		private TextView restNum;
		private TextView count;
		private TextView date;
	}
}
