/*
 * Shows notices fetched from the server in a list, where tapping a row expands it to reveal its
 * content and picture. Each resume registers for network responses and requests the list. A
 * successful reply is parsed into notice nodes, then a handler message rebuilds the map-based row
 * data and a fresh adapter on the UI thread. Users with person type 2 and cookie id 1 also get a
 * publish button and per-row delete buttons. A confirmed delete runs a background task that
 * refetches the list on success.
 */
package com.elvavik.prescholleducation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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

import com.elvavik.prescholleducation.R;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.GetNoticeResult;
import com.elvavik.prescholleducation.model.json.NoticeNode;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.utils.UiTools;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Handler message that rebuilds the list from mNoticeNodeList.
	 */
	private static final int MSG_UPDATE_NOTICE = 0x101;
	/**
	 * Row views indexed by adapter position, filled in getView and walked by
	 * updateViewSelectedState; emptied whenever a new adapter is set.
	 */
	private ArrayList<ViewGroup> mViewGroups = new ArrayList<ViewGroup>();
	private Context mContext;
	/**
	 * One map per notice with keys time, caption, content, picLink and id; the adapter reads this
	 * field directly.
	 */
	private List<Map<String, Object>> mNoticeData;
	private NoticeListAdapter mNoticeAdapter;
	private ListView mNoticeListView;
	private ArrayList<NoticeNode> mNoticeNodeList;
	/**
	 * Position of the expanded row, or -1 for none; only item clicks change it.
	 */
	private int mFocusCategory;
	/**
	 * Whether delete buttons are shown; fixed in onCreate from the login cookies.
	 */
	private boolean delete;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		View contentView = mLayoutInflater.inflate(R.layout.activity_notice, null);
		contentView.setPadding(30, 0, 30, 0);//设置主内容区域左右的边距
		addContentView(contentView);
		

		setTopTitle(getString(R.string.notice));
		setTopLeftBtnText(getString(R.string.back));
		//判断登录的用户是否有权限删除公告
		if (Cookies.getPersonType() == 2 &&  Cookies.getCookieId() == 1) {
			setTopRightBtnText(getString(R.string.publish_notice));
			showTopRightBtn();
			findViewById(R.id.top_btn_right).setOnClickListener(this);
			// Read by the adapter for every row, so this one flag sets delete visibility for the
			// whole list.
			delete = true;
		}else {
			hideTopRightBtn();
			delete = false;
		}
		
		init();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with the add in onResume, so replies are only delivered while
		// the screen is in front.
		mNetworkHolder.removedOnResponseListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mNetworkHolder.addOnResponseListener(this);
		//将删除掉的图片从集合中删除，再显示刷新后的集合
		requestNoticeList();
		
	}
	//请求公告列表
	private void requestNoticeList() {
		// Null until the first successful reply has been parsed.
		if (null != mNoticeNodeList) {
			mNoticeNodeList.clear();
		}
		RequestData request = RequestData.getRequestData("getgonggao");
		request.addParams("username", Cookies.getLoginAccount());
		// The reply comes back through onSuccess or onError under the same command string.
		mNetworkHolder.request(request, 1);
	}
	
	@Override
	protected void processUIHandlerMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_NOTICE:
			updateNoticeList();
			break;
		default:
			break;
		}
	}
	
	private void updateNoticeList() {
		mNoticeData = getNoticeData();
		initListView();
	}
	
	@Override
	public void onSuccess(String cmd, String result) {
		// An invalid reply, or any other command, ends in the outer failure toast.
		if (!isInValidate(result) && cmd.equals("getgonggao")) {
			if (cmd.equals("getgonggao")) {
				GetNoticeResult structuredResult = GsonUtils.Json2Object(result, GetNoticeResult.class);
				if (null != structuredResult) {
					mNoticeNodeList = structuredResult.getList();
					if (mNoticeNodeList != null) {
						// An empty list still posts the update so the list is rebuilt empty; only
						// a null list skips it.
						if (mNoticeNodeList.size() == 0) {
							Toast.makeText(getApplicationContext(), "后台暂未发布公告数据", Toast.LENGTH_LONG).show();
						}
						
						// Posting to mHandler defers the rebuild to processUIHandlerMessage on the
						// UI thread.
						mHandler.sendEmptyMessage(MSG_UPDATE_NOTICE);
					} else {
						Toast.makeText(getApplicationContext(), "后台暂未发布公告数据", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
				}
			}
			
		} else {
			Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onError(String cmd, String error) {
		Log.d("Debug", "GetData error");
		// Only failures of the notice request show an alert; others are just logged.
		if ("getgonggao".equals(cmd)) {
			UiTools.showSimpleAlert(error, this);
		}
	}
	
	// 初始化
	private void init() {
		mContext = this;
		mFocusCategory = -1;
		mNoticeListView = (ListView) findViewById(R.id.notice_listview);
	}
	
	private void initListView() {

		// Old row views belong to the previous adapter, so the index is emptied before getView
		// refills it.
		mViewGroups.clear();
		mNoticeAdapter = new NoticeListAdapter(this, mNoticeData);
		mNoticeListView.setAdapter(mNoticeAdapter);
		mNoticeListView.setSelected(true);
		mNoticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Only the focus index changes here; the redraw calls getView, which expands the
				// row at this position. Tapping the same row again keeps it expanded.
				mFocusCategory = arg2;
				mNoticeAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void updateViewSelectedState(int selection, String url) {
		// Example: with three rows and selection 1, row 1 gets the selected background, its
		// content and its picture, while rows 0 and 2 collapse; null slots are skipped.
		for (int i = 0; i < mViewGroups.size(); i++) {
			ViewGroup viewGroup = mViewGroups.get(i);
			
			if (selection == i) {
				// set selected background
				if (viewGroup != null) {
					viewGroup.findViewById(R.id.notice_list_caption_layout).setBackgroundResource(R.drawable.bkg_notice_caption_selected);
					viewGroup.findViewById(R.id.notice_item_content_llayout).setVisibility(View.VISIBLE);
					TextView content = (TextView) viewGroup.findViewById(R.id.notice_list_item_content);
					content.setVisibility(View.VISIBLE);
					final ImageView iv = (ImageView) viewGroup.findViewById(R.id.notice_item_pic_iv);
					
					if (TextUtils.isEmpty(url)) {
						iv.setVisibility(View.GONE);
					} else {
						iv.setVisibility(View.VISIBLE);
						try {					
							// Fits the picture inside 300x300 and bypasses Picasso's memory cache
							// for both reading and storing. It shows a refresh placeholder while
							// loading and a default photo on error.
							Picasso.with(mContext).load(url).placeholder(R.drawable.img_refresh).resize(300, 300).centerInside().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).error(R.drawable.img_class_photos_default).into(iv);
						} catch (OutOfMemoryError e) {
							// On running out of memory the load is abandoned and a garbage
							// collection is requested.
							System.gc();
						} catch (Exception e) {;
						}
						
					}
				}
			} else {
				// set unselected background
				if (viewGroup != null) {
					viewGroup.findViewById(R.id.notice_list_caption_layout).setBackgroundResource(android.R.color.transparent);
					viewGroup.findViewById(R.id.notice_item_content_llayout).setVisibility(View.GONE);
				}
			}
		}
	}
	
	private List<Map<String, Object>> getNoticeData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		// Relies on mNoticeNodeList being non-null, which holds because the update message is only
		// posted after a non-null list.
		for (int i = 0; i < mNoticeNodeList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time", mNoticeNodeList.get(i).getTime());
			map.put("caption", mNoticeNodeList.get(i).getCaption());
			map.put("content", mNoticeNodeList.get(i).getContent());
			map.put("picLink", mNoticeNodeList.get(i).getPicLink());
			// Stored as getID returns it; the delete handler casts it back to Long.
			map.put("id", mNoticeNodeList.get(i).getID());
			list.add(map);
		}

		return list;
	}

	@Override
	public void onClick(View v) {
		if (R.id.top_btn_right == v.getId()) {
			// Empties the publish screen's static data list before opening it with type 3.
			ClassPhotosPublishActivity.mDataList.clear();
			Intent intent = new Intent(this, ClassPhotosPublishActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
		}
	}
	
	public class NoticeListAdapter extends BaseAdapter {

		private Context mContext;

		NoticeListAdapter(Context context, List<Map<String, Object>> data) {
			mContext = context;
		}
		
		@Override
		public int getCount() {
			// Reads the activity's mNoticeData rather than the constructor argument, so
			// reassigning that field changes what the adapter reports.
			return (null == mNoticeData) ? 0 : mNoticeData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return (null == mNoticeData) ? null : mNoticeData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Position doubles as the row id; the server id lives in the row map.
			return arg0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, so each set of listeners and texts belongs to
			// exactly this position.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_listview_item, null);
			TextView caption = (TextView) convertView.findViewById(R.id.notice_list_item_caption);
			TextView time  = (TextView) convertView.findViewById(R.id.notice_list_item_time);
			TextView content = (TextView) convertView.findViewById(R.id.notice_list_item_content);
			TextView del = (TextView) convertView.findViewById(R.id.delete_comment_btn);
			ImageView iv = (ImageView) convertView.findViewById(R.id.notice_item_pic_iv);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String url = (String) mNoticeData.get(position).get("picLink");
					Intent intent = new Intent(mContext, SchoolImageZoomActivity.class);
					intent.putExtra("image_url", url);
					intent.putExtra("showright", true);
					startActivity(intent);
				}
			});
			del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CustomDialogUtil.showCustomerDialog(NoticeActivity.this, "确定删除此条公告？", "确定", "取消", new CustomDialogUtil.CustomDialogListener() {
						
						@Override
						public void onPositive(DialogInterface dialog) {
							// The id is read when the dialog is confirmed, from whatever row data
							// is at this position then.
							deleteNotice((Long) mNoticeData.get(position).get("id"));
						}
						
						@Override
						public void onNegative(DialogInterface dialog) {
							
						}
					});
						
				}
			});
			if (delete) {
				del.setVisibility(View.VISIBLE);
			}else {
				del.setVisibility(View.INVISIBLE);
			}
			caption.setText((String) mNoticeData.get(position).get("caption"));
			time.setText((String) mNoticeData.get(position).get("time"));
			content.setText((String) mNoticeData.get(position).get("content"));
			// Each rendered row replaces the view stored at its position.
			while (mViewGroups.size() <= position) {
				mViewGroups.add(null);
			}
			mViewGroups.set(position, (ViewGroup) convertView);
			// Applied after the row is registered, since updateViewSelectedState finds the row
			// through mViewGroups.
			if (position == mFocusCategory) {
				updateViewSelectedState(mFocusCategory, (String) mNoticeData.get(position).get("picLink"));
			}
			
			return convertView;
		}
		private void deleteNotice(final long id) {
			new PostGetTask<CommonInfo>((Activity) mContext, R.string.loading, -1, false, true, false) {
				
				@Override
				protected CommonInfo doBackgroudJob() throws Exception {
					// Runs off the UI thread; doPostJob then receives the result.
					return EducationProcessor.getInstance().deleteNoticePhoto(id);
				}
				
				@Override
				protected void doPostJob(Exception e, CommonInfo r) throws Exception {
					// A null result shows nothing.
					if (r != null) {
						// On success the whole list is refetched rather than the row being removed
						// locally.
						if (r.getRet().equals("success")) {
							Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
							requestNoticeList();
						} else {
							Toast.makeText(mContext, r.getInfo(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				@Override
				protected void dealUnhandleException(Exception e) {
					// Exceptions not handled by doPostJob show their message in a long toast.
					Toast.makeText(mContext, "删除失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}.execute();
		}
	}
	
	}
