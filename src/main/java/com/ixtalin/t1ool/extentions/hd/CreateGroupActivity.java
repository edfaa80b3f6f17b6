package com.ixtalin.t1ool.extentions.hd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.extentions.hd.data.AddContactsWebApis;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.utils.UiTools;

/**
 * Form for a new group: name, description and whether joining needs the creator's review. The
 * title bar's right item creates it on the server.
 */
public class CreateGroupActivity extends FragmentActivity implements Titlebar.TitleBarClickListener {

	private EditText name;
	private EditText des;
	private CheckBox needReview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_layout_create_group);
		Titlebar titlebar = (Titlebar) findViewById(R.id.contacts_titlebar);
		titlebar.setLeftTitle(getString(R.string.back));
		titlebar.setCenterTitle(getString(R.string.hd_create_group));
		titlebar.setRightTitle(getString(R.string.ok));
		titlebar.showRightView(Titlebar.ViewType.TEXT);
		titlebar.setTitlebarClickListener(this);
		name = (EditText) findViewById(R.id.et_group_name);
		des = (EditText) findViewById(R.id.et_group_des);
		needReview = (CheckBox) findViewById(R.id.cb_need_review);
	}

	@Override
	public void OnLeftItemClick() {
		finish();
	}

	@Override
	public void OnRightItemClick() {
		final String groupName = name.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			UiTools.showToast(this, getString(R.string.hd_create_group_empty));
			return;
		}
		new LoadableAsyncTask<Void, Void, CommonInfo>(this, R.string.loading, R.string.hd_create_group_fail, true, true, false) {
			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				return AddContactsWebApis.createGroup(groupName, des.getText().toString().trim(),
						needReview.isChecked() ? "1" : "0", "");
			}

			@Override
			protected void doPostJob(Exception e, CommonInfo result) throws Exception {
				if (result == null) {
					return;
				}
				if ("success".equals(result.getRet())) {
					UiTools.showToast(CreateGroupActivity.this, getString(R.string.hd_create_group_ok));
					finish();
				} else {
					UiTools.showToast(CreateGroupActivity.this, result.getInfo());
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
			}
		}.execute();
	}
}
