package com.elvavik.prescholleducation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.data.NewContentDataUtil;
import com.elvavik.prescholleducation.activity.ClassPhotosActivity;
import com.elvavik.prescholleducation.activity.ClassPhotosPublishActivity;
import com.elvavik.prescholleducation.activity.CloudResourceActivity;
import com.elvavik.prescholleducation.activity.HomeworkNewActivity;
import com.elvavik.prescholleducation.activity.HotlineActivity;
import com.elvavik.prescholleducation.activity.JqActivity;
import com.elvavik.prescholleducation.activity.NoticeActivity;
import com.elvavik.prescholleducation.activity.OnlineStudyActivity;
import com.elvavik.prescholleducation.activity.ParentsEyeActivity;
import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.activity.SingleFragmentActivity;
import com.elvavik.prescholleducation.activity.TempWebActivity;
import com.elvavik.prescholleducation.activity.TomorrowRecipes;
import com.elvavik.prescholleducation.activity.TrainActivity;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.GetEduResult;
import com.elvavik.prescholleducation.model.json.MenuNode;
import com.elvavik.prescholleducation.network.http.ApkDownloadTask;
import com.elvavik.prescholleducation.privilege.PrivilegeController;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.EncryptionUtil;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.view.XActionDialogFragment;
import com.squareup.picasso.Picasso;
import com.ixtalin.app.lib.config.EducationConfig;

import java.util.ArrayList;
import java.util.List;

public class EducationMainFragment extends CommonFragment {

	private View rootView;
	private View mainView;

	private ListView gridView;

	private MenuAdapter adapter;

	private List<MenuNode> menuList;
	private int type;
	private int checkedItem;
	ImageView jqIv;

	private List<String> showViewTags = new ArrayList<String>();
	private List<String> hideViewTags = new ArrayList<String>();
	private List<String> needCheckViewTags = new ArrayList<String>();

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			adapter.refreshData(menuList);
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		mainView = mLayoutInflater.inflate(R.layout.fragment_education_main,
				null);

		addContentView(mainView);
		jqIv = (ImageView) rootView.findViewById(R.id.image_left);
		jqIv.setImageResource(R.drawable.jq);
		if (Cookies.getOpenFlag() == 1) {
			jqIv.setVisibility(View.VISIBLE);
		} else {
			jqIv.setVisibility(View.INVISIBLE);
		}
		jqIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), JqActivity.class));
			}
		});

		setTopTitle(getString(R.string.title_main));
		showTopBar();
		setTopTextColor(0xFF59635A);
		hideTopLeftImage();

		showTitle();
		setTopLeftBtnText(getString(R.string.back));
		rootView.findViewById(R.id.top_btn_left).setVisibility(View.INVISIBLE);

		menuList = new ArrayList<MenuNode>();

		gridView = (ListView) rootView.findViewById(R.id.gridview);
		adapter = new MenuAdapter(null);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				MenuNode menuNode = menuList.get(position);
				if (menuNode.getT_module() == 1) {
					if (menuNode.getT_indexhandle() == 1) {
						onMainGirdItemClicked(menuNode.t_module1type,
								menuNode.getT_wap());
					} else if (menuNode.getT_indexhandle() == 2) {
						checkedItem = position;
						checkCanUse(menuNode.t_module1type);
					}
				} else if (menuNode.getT_module() == 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setPositiveButton("关闭",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					builder.setMessage(menuNode.getT_module2hint());
					AlertDialog aDialog = builder.create();
					aDialog.show();
				} else if (menuNode.getT_module() == 3) {
					Intent intent = new Intent(getActivity(),
							TempWebActivity.class);

					String strSong = menuNode.getT_module3website();
					intent.putExtra("url", strSong);
					intent.putExtra("title", menuNode.getT_funcname());
					startActivity(intent);
				} else if (menuNode.getT_module() == 4) {
					String packageName = menuNode.getT_module4scheme();

					String[] array = TextUtils.split(packageName, "\\|");
					if (array != null && array.length >= 2) {
						packageName = array[1];
					}
					PackageManager packageManager = getActivity()
							.getPackageManager();
					try {
						packageManager.getPackageInfo(packageName, 0);

						Intent intent = packageManager
								.getLaunchIntentForPackage(packageName);
						intent.putExtra("useraccount",
								Cookies.getLoginAccount());
						intent.putExtra("userpass",
								EncryptionUtil.getMD5Str(Cookies
										.getLoginPassword()));
						startActivity(intent);

					} catch (PackageManager.NameNotFoundException e) {
						// 没有安装,显示下载框
						startDowload(menuNode.getT_module4downloadsite(),
								menuNode.getT_funcname());
					}

				}
			}
		});

		return rootView;
	}

	/**
	 * 外部应用未安装时，显示下载对话框
	 * 
	 */
	private void startDowload(final String downloadUrl, String appName) {
		Bundle args = new Bundle();
		args.putString("url", downloadUrl);
		args.putString("AppName", appName);
		XActionDialogFragment dialog = new DownloadDialogFragment();
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), null);
	}

	/** A named class, so that the fragment manager can create it again when the screen is restored. */
	public static class DownloadDialogFragment extends XActionDialogFragment {

		@Override
		protected void onConfirmButtonClick() {
			Bundle bundle = getArguments();
			String downloadUrl = bundle.getString("url");
			String appName = bundle.getString("AppName");
			ApkDownloadTask task = new ApkDownloadTask(getActivity());
			task.download(downloadUrl, appName);
		}

		@Override
		protected void onCancelButtonClick() {
		}

		@Override
		protected String onCreateTitle() {
			return "下载应用";
		}

		@Override
		protected String onCreateContent() {
			return "应用没有安装，需要下载安装！";
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mNetworkHolder.addOnResponseListener(this);
		for (int i = 16; i < 35; i++) {
			Integer no = NewContentDataUtil.initData().get(i);
			if (no != null && no > 0) {
				setMsgNum(i);
				Intent broadIntent = new Intent("NEWCONTENTSEND");
				broadIntent
						.putExtra("itemNum", 16);
				getActivity().sendBroadcast(broadIntent);
			}
		}
		requestEduList();
	}

	@Override
	public void onPause() {
		super.onPause();
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {// 显示
			for (int i = 16; i < 35; i++) {
				Integer no = NewContentDataUtil.initData().get(i);
				if (no != null && no > 0) {
					setMsgNum(i);
					Intent broadIntent = new Intent("NEWCONTENTSEND");
					broadIntent.putExtra("itemNum",
							16);
					getActivity().sendBroadcast(broadIntent);
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mNetworkHolder.removedOnResponseListener(this);
	}

	public static boolean isNeedLogin() {
		return false;
	}

	
	public void onMainGirdItemClicked(final int icase, final String t_wap) {
		if (needCheckViewTags.contains(String.valueOf(icase))) {
			PrivilegeController.asyncRequestForPrivilege(getActivity(), icase
					+ "",
					new PrivilegeController.OnRequestPrivilegeFinishListener() {
						public void onRequestFinished(boolean result) {
							if (result) {
								onItemClick(icase, t_wap);
							}
						}
					});
		} else {
			onItemClick(icase, t_wap);
		}
	}

	private void onItemClick(int icase, String t_wap){
		NewContentDataUtil.initData().put(icase, 0);
		NewContentDataUtil.resetNumByIndex(icase);
		Activity activity = getActivity();
		Intent intent21 = new Intent("REFRESH_NUM");
		activity.sendBroadcast(intent21);
		adapter.refeshByPosition(icase - 16, 0);
		Intent intent = new Intent();
		switch (icase) {
		// 明日食谱
		case 16:
			ClassPhotosPublishActivity.mDataList.clear();
			intent.setClass(getActivity(), TomorrowRecipes.class);
			intent.putExtra("t_wap", t_wap);
			startActivity(intent);
			break;
		case 24:
			Intent intent2 = new Intent(getActivity(),
					ClassPhotosActivity.class);
			intent2.putExtra("t_wap", t_wap);
			startActivity(intent2);
			break;
		// 儿童故事 Webview
		case 25:
			Intent intent3 = new Intent(getActivity(), TempWebActivity.class);
			intent3.putExtra("t_wap", t_wap);
			String strStory = EducationConfig.getEducationConfig()
					.getStoryUrl();
			intent3.putExtra("url", strStory);
			intent3.putExtra("title", "儿童故事");
			startActivity(intent3);
			break;
		// 教师点评 View
		case 28:
			ClassPhotosPublishActivity.mDataList.clear();
			Intent intent7 = SingleFragmentActivity.getActivityIntent(
					getActivity(), TeacherCommentFragment.class, null);
			intent7.putExtra("t_wap", t_wap);
			startActivity(intent7);
			break;
		// 班级通知 View
		case 30:
			Intent intent8 = SingleFragmentActivity.getActivityIntent(
					getActivity(), ClassNoticeFragment.class, null);
			intent8.putExtra("t_wap", t_wap);
			startActivity(intent8);
			break;
		// 成绩查询 View
		case 33:
			ClassPhotosPublishActivity.mDataList.clear();
			Intent intent11 = SingleFragmentActivity.getActivityIntent(
					getActivity(), ScoresFragment.class, null);
			intent11.putExtra("t_wap", t_wap);
			startActivity(intent11);
			break;
		// 班级课程表 View
		case 34:
			ClassPhotosPublishActivity.mDataList.clear();
			Intent intent12 = SingleFragmentActivity.getActivityIntent(
					getActivity(), ClassScheduleFragment.class, null);
			intent12.putExtra("t_wap", t_wap);
			startActivity(intent12);
			break;
		case 23:
			intent = SingleFragmentActivity.getActivityIntent(getActivity(),
					QingjiaFragment.class, null);
			intent.putExtra("t_wap", t_wap);
			startActivity(intent);
			break;
		case 19:
			Intent intent14 = new Intent(getActivity(),
					ParentsEyeActivity.class);
			intent14.putExtra("t_wap", t_wap);
			startActivity(intent14);
			break;
		// 园长热线 	View
		case 20:
			Intent intent17 = new Intent(getActivity(), HotlineActivity.class);
			intent17.putExtra("t_wap", t_wap);
			startActivity(intent17);
			break;
		// 育儿课堂 Webview
		case 26:
			intent = new Intent(getActivity(), TempWebActivity.class);
			intent.putExtra("t_wap", t_wap);

			String strEduMother = EducationConfig.getEducationConfig()
					.getEduMotherUrl();
			if (strEduMother == null) {
				strEduMother = "";
			} else {
				strEduMother = strEduMother.trim();
			}
			// 未配置地址时使用默认地址
			if (TextUtils.isEmpty(strEduMother)) {
				strEduMother = "http://www.preschool-portal.example/index.php?m=yp&c=knowledge365&a=mob_365";
			}
			intent.putExtra("url", strEduMother);
			intent.putExtra("title", "育儿课堂");
			startActivity(intent);
			break;
		// 在线儿歌 Webview
		case 22:
			intent = new Intent(getActivity(), TempWebActivity.class);
			intent.putExtra("t_wap", t_wap);

			String strSong = EducationConfig.getEducationConfig().getSongUrl();
			intent.putExtra("url", strSong);
			intent.putExtra("title", "在线儿歌");
			startActivity(intent);
			break;
		// 在线家长学校 View
		case 29:
			Intent i = new Intent();
			i.setClass(getActivity(), OnlineStudyActivity.class);
			i.putExtra("t_wap", t_wap);
			startActivity(i);
			break;
		// 家校互动 View
		case 18:
			Intent intent17anhou = new Intent(getActivity(),
					NoticeActivity.class);
			intent17anhou.putExtra("t_wap", t_wap);
			startActivity(intent17anhou);
			break;
		// 培训 	View
		case 21:
			Intent trainIntent = new Intent(getActivity(), TrainActivity.class);
			trainIntent.putExtra("t_wap", t_wap);
			startActivity(trainIntent);
			break;
		// 作业情况 	View
		case 17:
			Intent anhouHomeworDetail = new Intent(getActivity(),
					HomeworkNewActivity.class);
			anhouHomeworDetail.putExtra("t_wap", t_wap);
			startActivity(anhouHomeworDetail);
			break;
		// 云盘 	View
		case 32:
			Intent i6 = new Intent();
			i6.setClass(getActivity(), CloudResourceActivity.class);
			i6.putExtra("t_wap", t_wap);
			startActivity(i6);
			break;
		case 27:
				Toast.makeText(getActivity(), "下个版本发布，届时会有消息推送提醒您更新客户端",
						Toast.LENGTH_SHORT).show();
				break;
		default:
			break;
		}
	}
	
	/**
	 * 请求教育列表
	 */
	private void requestEduList() {

		RequestData request = RequestData
				.getRequestData("refresheducontent2and");
		request.addParams("userid", Cookies.getUserId());
		request.addParams("clllxm", "and032");
		mNetworkHolder.request(request, 1);
	}

	/**
	 * 检测是否开通    
	 */
	private void checkCanUse(int index) {

		RequestData request = RequestData.getRequestData("querycanuse");
		request.addParams("userid", Cookies.getUserId());
		request.addParams("index", index + "");
		mNetworkHolder.request(request, 1);
	}

	@Override
	public void onSuccess(String cmd, String json) {
		if (!isInValidate(json) && cmd.equals("refresheducontent2and")) {
			GetEduResult result = GsonUtils.Json2Object(json,
					GetEduResult.class);
			if (result != null) {
				menuList = result.getNodeList();
				if (menuList != null && !menuList.isEmpty())
					handler.sendEmptyMessage(0);
			} else {
				Toast.makeText(getActivity(), "获取教育列表失败", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (!isInValidate(json) && cmd.equals("querycanuse")) {
			CommonInfo result = GsonUtils.Json2Object(json, CommonInfo.class);
			if (result != null) {
				if (result.getRet().equals("success")) {
					final MenuNode menuNode = menuList.get(checkedItem);
					// The answer comes on the network thread; the row's screen opens on the UI thread.
					handler.post(new Runnable() {
						public void run() {
							onMainGirdItemClicked(menuNode.t_module1type,
									menuNode.getT_wap());
						}
					});
				} else {
					Toast.makeText(getActivity(), result.getInfo(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@Override
	public void onError(String cmd, String msg) {
		if (cmd.equals("querycanuse")) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	private class MenuAdapter extends BaseAdapter {

		private List<MenuNode> menuList;

		public MenuAdapter(List<MenuNode> menuList) {
			this.menuList = menuList;
		}

		public void refreshData(List<MenuNode> menuList) {
			this.menuList = menuList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return menuList == null ? 0 : menuList.size();
		}

		@Override
		public MenuNode getItem(int position) {
			return menuList != null && menuList.size() > position ? menuList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_education, parent, false);

			holder.image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.desc = (TextView) convertView.findViewById(R.id.item_desc);

			convertView.setTag(holder);

			MenuNode item = getItem(position);
			Picasso.with(getActivity()).load(item.getT_icon())
					.placeholder(R.drawable.img_class_photos_default)
					.error(R.drawable.img_class_photos_default)
					.into(holder.image);

			holder.desc.setText(item.t_des);
			holder.name.setText(item.t_funcname);

			Drawable drawable1 = getResources().getDrawable(
					R.drawable.bkg_new_tip);
			drawable1.setBounds(0, 0, 25, 25);
			if (item.num != 0) {
				holder.name.setCompoundDrawablePadding(8);
				holder.name.setCompoundDrawables(null, null, drawable1, null);
			} else {
				holder.name.setCompoundDrawables(null, null, null, null);
			}

			return convertView;
		}

		public void refeshByPosition(int position, int num) {
			if (position < 0) {
				return;
			}
			// Callers pass the module type less 16: the row is the one of that type.
			for (MenuNode menuNode : menuList == null ? new ArrayList<MenuNode>() : menuList) {
				if (menuNode.t_module1type == position + 16) {
					menuNode.num = num;
					notifyDataSetChanged();
				}
			}
		}
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView desc;
	}

	public void setMsgNum(int type) {
		adapter.refeshByPosition(type - 16, 1);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void refreshData() {
		requestEduList();
	}

	public void refreshJq(boolean isShow) {
		if (isShow) {
			Cookies.setOpenFlag(1);
			jqIv.setVisibility(View.VISIBLE);
		} else {
			Cookies.setOpenFlag(0);
			jqIv.setVisibility(View.INVISIBLE);
		}

	}

}
