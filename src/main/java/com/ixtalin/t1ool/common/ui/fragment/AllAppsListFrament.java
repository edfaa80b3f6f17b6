/*
 * Reads four parallel string lists from the fragment arguments and shows one row per entry of the
 * sign list. A tap hands that entry's sign back through the host activity's result and closes the
 * host. The title bar's left button closes the host without setting a result. The lists are read
 * once, in onCreateView, and the adapter reads the fields after that.
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;

import java.util.ArrayList;

/**
 * 添加产品: lists the apps not yet among the user's apps (the parallel lists appSignList,
 * appIconList, appNameList and appCompanyList of its arguments); the one picked goes back to the
 * caller as RESULT_OK with "appSign".
 */
public class AllAppsListFrament extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Sets the row count; the other three lists only fill rows and may be shorter.
	 */
	private ArrayList<String> signs;
	private ArrayList<String> icons;
	private ArrayList<String> names;
	private ArrayList<String> companies;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_all_apps_list, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(R.string.hq_all_apps);
		view.findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Missing arguments and a missing key both become an empty list, so the screen then shows
		// no rows instead of failing.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		signs = list(args, "appSignList");
		icons = list(args, "appIconList");
		names = list(args, "appNameList");
		companies = list(args, "appCompanyList");
		ListView listView = (ListView) view.findViewById(R.id.lv_all_apps);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return signs.size();
			}

			@Override
			public Object getItem(int position) {
				return signs.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A reused row has its icon and both texts set again, so nothing from an earlier
				// position stays.
				View row = convertView != null ? convertView
						: inflater.inflate(R.layout.layout_all_apps_item, parent, false);
				((LoadableImageView) row.findViewById(R.id.iv_app_icon)).load(item(icons, position));
				((TextView) row.findViewById(R.id.tv_app_name)).setText(item(names, position));
				((TextView) row.findViewById(R.id.tv_app_company)).setText(item(companies, position));
				return row;
			}
		});
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the sign is returned; the name, icon and company stay here.
		getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("appSign", signs.get(position)));
		getActivity().finish();
	}

	private static ArrayList<String> list(Bundle args, String key) {
		ArrayList<String> list = args.getStringArrayList(key);
		return list == null ? new ArrayList<String>() : list;
	}

	/**
	 * Example: with three signs but two names, row 2 gets an empty name rather than an
	 * IndexOutOfBoundsException.
	 */
	private static String item(ArrayList<String> list, int position) {
		return position < list.size() ? list.get(position) : "";
	}
}
