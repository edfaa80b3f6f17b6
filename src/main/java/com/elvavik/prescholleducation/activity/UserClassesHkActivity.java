/*
 * Loads the classes linked to the user in the background and lists them, with a check mark on the
 * current one. Tapping a row sends that class's id to the server. Only on a success answer are the
 * class name and id stored in Cookies, the class_changed broadcast sent and the screen closed.
 * Errors from either call are rethrown inside doPostJob, so they end in dealUnhandleException,
 * which shows a failure toast with the message.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.R;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.LxmClassesReturn;
import com.elvavik.prescholleducation.model.LxmClassesReturn.LxmClass;
import com.elvavik.prescholleducation.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.model.CommonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Switching class (teachers who may set their class): lists the school's classes, marks the current
 * one, and on a tap makes the tapped class the current one on the server (setclass) and in Cookies,
 * then tells the open screens with the "class_changed" broadcast.
 */
public class UserClassesHkActivity extends CommonActivity {

	/**
	 * Replaced wholesale by each load; the adapter reads this field on every call, so it sees the
	 * new list after notifyDataSetChanged.
	 */
	private List<LxmClass> classes = new ArrayList<LxmClass>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_user_classes_hk, null);
		addContentView(view);
		setTopTitle(getString(R.string.school_switch_class));
		setTopLeftBtnText(getString(R.string.back));
		ListView listView = (ListView) view.findViewById(R.id.classes_listview);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return classes.size();
			}

			@Override
			public LxmClass getItem(int position) {
				return classes.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.layout_user_classes_item, parent, false);
				}
				LxmClass c = getItem(position);
				((TextView) convertView.findViewById(R.id.class_name)).setText(c.getClassName());
				// The current class is found by comparing names with the name stored in Cookies,
				// not by comparing ids.
				convertView.findViewById(R.id.check).setSelected(c.getClassName().equals(Cookies.getSetClassName()));
				// The check mark is not clickable, so taps fall through to the row and reach the
				// item click listener.
				convertView.findViewById(R.id.check).setClickable(false);
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				switchTo(classes.get(position));
			}
		});
		loadClasses();
	}

	private void loadClasses() {
		new PostGetTask<LxmClassesReturn>(this, R.string.loading, -1, false, true, false) {
			@Override
			protected LxmClassesReturn doBackgroudJob() throws Exception {
				return UserProfileProcessor.getInstance().getLinkClass();
			}

			@Override
			protected void doPostJob(Exception e, LxmClassesReturn result) throws Exception {
				if (e != null) {
					throw e;
				}
				classes = result.getList();
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				Toast.makeText(UserClassesHkActivity.this, "获取班级失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}

	private void switchTo(final LxmClass c) {
		new PostGetTask<CommonInfo>(this, R.string.loading, -1, false, true, false) {
			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				return UserProfileProcessor.getInstance().linkClass(c.getClassID());
			}

			@Override
			protected void doPostJob(Exception e, CommonInfo result) throws Exception {
				if (e != null) {
					throw e;
				}
				// Any ret other than exactly success, compared case-sensitively, shows the
				// server's info text and leaves the current class unchanged.
				if (!"success".equals(result.getRet())) {
					Toast.makeText(UserClassesHkActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
					return;
				}
				// Cookies is updated before the broadcast so that receivers reading it see the new
				// class. The id is parsed from the class id string, so "12" becomes 12.
				Cookies.setClassName(c.getClassName());
				Cookies.setClassId(Integer.parseInt(c.getClassID()));
				sendBroadcast(new Intent("class_changed"));
				finish();
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				Toast.makeText(UserClassesHkActivity.this, "切换班级失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}
}
