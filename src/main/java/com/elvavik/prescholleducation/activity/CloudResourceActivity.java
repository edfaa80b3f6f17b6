/*
 * Lists the cloud-disk files of one of four zones at a time. All four zones are loaded together in
 * one request and kept in resources, and the zone buttons only refilter that cached answer into
 * shown, which backs ResourceAdapter. Each row's download, share and delete buttons start a
 * background call through EducationProcessor and then call requestResources again, so counts and
 * rows come from a fresh load. The upload button starts UploadCloudResourceActivity for a result,
 * and only a RESULT_OK return triggers a reload. The selected zone index in zone survives every
 * reload, so the user stays on the same tab.
 */
package com.elvavik.prescholleducation.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.elvavik.prescholleducation.model.json.YunPanRes;
import com.elvavik.prescholleducation.model.json.YunPanResNode;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.elvavik.prescholleducation.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘：按个人、班级、学校、其他四个范围列出共享文件（getyunpanres）；下载、分享时计数
 * （increaseyunpandownloadsum / increaseyunpansharesum），可删除的文件可删除（deleteyunpanres），
 * “上传”打开 UploadCloudResourceActivity，上传成功返回后重新读取。
 */
public class CloudResourceActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult matches to tell the upload screen's return from any
	 * other.
	 */
	private static final int REQUEST_UPLOAD = 1;
	/**
	 * The index in this array is the zone number used by showZone and zone, so the order must
	 * match the list choice there: personal, class, school, other.
	 */
	private static final int[] ZONE_BUTTONS = {R.id.btn_zone_personal, R.id.btn_zone_class, R.id.btn_zone_school,
			R.id.btn_zone_other};

	private ListView listView;
	private TextView emptyView;
	/**
	 * The last successful server answer holding all four zone lists; it stays null until the first
	 * load succeeds, so showZone shows an empty zone before then.
	 */
	private YunPanRes resources;
	private int zone = 0;
	/**
	 * Backing list of the adapter; showZone clears and refills it in place, so the adapter always
	 * reads the same list object.
	 */
	private final List<YunPanResNode> shown = new ArrayList<YunPanResNode>();
	private final ResourceAdapter adapter = new ResourceAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_resource);
		((TextView) findViewById(R.id.top_tv)).setText("云盘");
		findViewById(R.id.top_btn_left).setOnClickListener(this);
		Button upload = (Button) findViewById(R.id.top_btn_right);
		upload.setText("上传");
		upload.setVisibility(View.VISIBLE);
		upload.setOnClickListener(this);
		for (int id : ZONE_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		listView = (ListView) findViewById(R.id.listview);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		listView.setAdapter(adapter);
		// Selects the first zone and shows the empty view before any data has arrived; the load
		// below then fills whichever zone is selected through showZone(zone).
		showZone(0);
		requestResources();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or an upload that was cancelled, leaves the list as it is.
		if (requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK) {
			requestResources();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_btn_left) {
			finish();
		} else if (id == R.id.top_btn_right) {
			startActivityForResult(new Intent(this, UploadCloudResourceActivity.class), REQUEST_UPLOAD);
		} else {
			// The ids are distinct, so at most one index matches; a click on any other id changes
			// nothing.
			for (int i = 0; i < ZONE_BUTTONS.length; i++) {
				if (ZONE_BUTTONS[i] == id) {
					showZone(i);
				}
			}
		}
	}

	/** Shows the files of one zone: 0 personal, 1 class, 2 school, 3 other. */
	private void showZone(int index) {
		// Remembering the index lets requestResources redraw the same zone after a reload.
		zone = index;
		for (int i = 0; i < ZONE_BUTTONS.length; i++) {
			findViewById(ZONE_BUTTONS[i]).setSelected(i == index);
		}
		shown.clear();
		if (resources != null) {
			// Any index other than 0, 1 or 2 falls to the last list, so index 3 shows
			// otheryunpanresList.
			List<YunPanResNode> list = index == 0 ? resources.privateyunpanresList : index == 1
					? resources.classyunpanresList : index == 2 ? resources.schoolyunpanresList : resources.otheryunpanresList;
			// A zone the server left out gives a null list and is shown as empty rather than
			// failing.
			if (list != null) {
				shown.addAll(list);
			}
		}
		// The empty view replaces the list whenever the chosen zone has no files.
		emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Loads all four zone lists in one background call. A null result with an exception is
	 * rethrown, so dealUnhandleException shows its message; a null result without one changes
	 * nothing. A ret of success in any letter case replaces resources and redraws the current
	 * zone, while any other ret shows the server's info text and keeps the old data.
	 */
	private void requestResources() {
		new LoadableAsyncTask<Void, Void, YunPanRes>(this, R.string.loading, 0, false, true, false) {
			@Override
			protected YunPanRes doBackgroudJob() throws Exception {
				return EducationProcessor.getInstance().getYunPanResource();
			}

			@Override
			protected void doPostJob(Exception exception, YunPanRes result) throws Exception {
				if (result == null) {
					if (exception != null) {
						throw exception;
					}
				} else if ("success".equalsIgnoreCase(result.getRet())) {
					resources = result;
					showZone(zone);
				} else {
					UiTools.showToast(CloudResourceActivity.this, result.getInfo());
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(CloudResourceActivity.this, e.getMessage());
			}
		}.execute();
	}

	/** Counts a download (true) or a share (false), then hands the file's address on. */
	private void useResource(final YunPanResNode node, final boolean download) {
		new LoadableAsyncTask<Void, Void, Object>(this, R.string.loading, 0, false, true, false) {
			@Override
			protected Object doBackgroudJob() throws Exception {
				// The id becomes a string by concatenation, so an id of 42 is sent as "42".
				String id = "" + node.getiId();
				return download ? EducationProcessor.getInstance().increaseDownloadNum(id)
						: EducationProcessor.getInstance().increaseShareNum(id);
			}

			@Override
			protected void doPostJob(Exception exception, Object result) throws Exception {
				// A download opens the file's url in any app that handles it; a share sends the
				// name and url as plain text through a chooser.
				if (download) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(node.getUrl())));
				} else {
					Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
							.putExtra(Intent.EXTRA_TEXT, node.getName() + " " + node.getUrl());
					startActivity(Intent.createChooser(send, "分享"));
				}
				// Reloads so the row shows the count that was just raised.
				requestResources();
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(CloudResourceActivity.this, e.getMessage());
			}
		}.execute();
	}

	/**
	 * Asks for confirmation first; only the positive button starts the delete, and the negative
	 * button does nothing.
	 */
	private void deleteResource(final YunPanResNode node) {
		CustomDialogUtil.showCustomerDialog(this, "确定删除“" + node.getName() + "”？", "确定", "取消",
				new CustomDialogUtil.CustomDialogListener() {
					@Override
					public void onPositive(DialogInterface dialog) {
						new LoadableAsyncTask<Void, Void, Boolean>(CloudResourceActivity.this, R.string.loading, 0, false,
								true, false) {
							@Override
							protected Boolean doBackgroudJob() throws Exception {
								return EducationProcessor.getInstance().deleteCloudResource("" + node.getiId());
							}

							@Override
							protected void doPostJob(Exception exception, Boolean result) throws Exception {
								// A failed delete is rethrown, so dealUnhandleException shows the
								// message and the list is not reloaded.
								if (exception != null) {
									throw exception;
								}
								UiTools.showToast(CloudResourceActivity.this, "删除成功！");
								requestResources();
							}

							@Override
							protected void dealUnhandleException(Exception e) {
								UiTools.showToast(CloudResourceActivity.this, e.getMessage());
							}
						}.execute();
					}

					@Override
					public void onNegative(DialogInterface dialog) {
					}
				});
	}

	/**
	 * Draws the rows of shown; item ids are simply the positions.
	 */
	class ResourceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public YunPanResNode getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CloudResourceActivity.this).inflate(R.layout.list_item_cloud_resource,
						parent, false);
			}
			// The click listeners are set again on every bind because a recycled row would
			// otherwise keep acting on the file it showed before.
			final YunPanResNode node = getItem(position);
			((TextView) convertView.findViewById(R.id.name)).setText(node.getName());
			((TextView) convertView.findViewById(R.id.des)).setText(node.getStrUsername() + "  " + node.getStrTime()
					+ "  下载" + node.getDownloadsum() + "次  分享" + node.getSharesum() + "次");
			convertView.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					useResource(node, true);
				}
			});
			convertView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					useResource(node, false);
				}
			});
			View delete = convertView.findViewById(R.id.delete);
			// The delete button shows only when the server marks the file with isCanDelete 1; any
			// other value hides it.
			delete.setVisibility(node.getIsCanDelete() == 1 ? View.VISIBLE : View.GONE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteResource(node);
				}
			});
			return convertView;
		}
	}
}
