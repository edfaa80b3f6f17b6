/*
 * Requests the logged-in account's attendance list when the view is created and shows each record
 * as a two-line row: the time, then the name plus type. The network answer is parsed in onSuccess
 * and passed on through mHandler, and the rows are rebuilt in processUIHandlerMessage. The
 * listener is removed when the view is destroyed.
 */
package com.elvavik.prescholleducation.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.AttendanceNode;
import com.elvavik.prescholleducation.model.json.GetAttendanceListResult;
import com.elvavik.prescholleducation.network.CMD;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.utils.UiTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account's attendance records (getkaoqin), newest first: the Monitor tab's third page, and
 * the content of CheckAttendanceActivity.
 */
public class CheckAttendanceFragment extends CommonFragment {

	/**
	 * Message code that tags the list update passed from onSuccess to processUIHandlerMessage.
	 */
	private static final int MSG_UPDATE_ATTENDANCE_LIST = 0x0104;

	/**
	 * The SimpleAdapter holds this very list, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.fragment_check_attendance, null);
		addContentView(view);
		setTopTitle(getString(R.string.monitor_attendance_title));
		ListView listView = (ListView) view.findViewById(R.id.lv_attendance);
		// The empty view shows while there are no rows, including before the answer arrives.
		listView.setEmptyView(view.findViewById(R.id.tv_attendance_empty));
		mAdapter = new SimpleAdapter(getActivity(), mRows, android.R.layout.simple_list_item_2,
				new String[]{"time", "record"}, new int[]{android.R.id.text1, android.R.id.text2});
		listView.setAdapter(mAdapter);

		mNetworkHolder.addOnResponseListener(this);
		RequestData request = RequestData.getRequestData(CMD.CMD_GET_ATTENDACNE_LIST);
		request.addParams("username", Cookies.getLoginAccount());
		mNetworkHolder.request(request, 1);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	public void onSuccess(String cmd, String json) {
		// Answers for other commands, and answers that isInValidate rejects, are ignored; a parse
		// that gives null is dropped too.
		if (CMD.CMD_GET_ATTENDACNE_LIST.equals(cmd) && !isInValidate(json)) {
			GetAttendanceListResult result = GsonUtils.Json2Object(json, GetAttendanceListResult.class);
			if (result != null) {
				mHandler.obtainMessage(MSG_UPDATE_ATTENDANCE_LIST, result.getList()).sendToTarget();
			}
		}
	}

	@Override
	public void onError(String cmd, String msg) {
		if (CMD.CMD_GET_ATTENDACNE_LIST.equals(cmd)) {
			UiTools.showToast(getActivity(), msg);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void processUIHandlerMessage(Message msg) {
		if (msg.what == MSG_UPDATE_ATTENDANCE_LIST) {
			// Each update replaces all rows. A record with name A and type B shows "A  B" under
			// its time.
			mRows.clear();
			for (AttendanceNode node : (List<AttendanceNode>) msg.obj) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("time", node.getTime());
				row.put("record", node.getName() + "  " + node.getType());
				mRows.add(row);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
}
