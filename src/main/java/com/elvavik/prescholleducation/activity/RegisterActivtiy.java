/*
 * Lets a user register with a phone number, SMS verification code, password, child name and a
 * province, city, kindergarten and class choice. initData resets the selected IDs and starts a
 * task that downloads the whole hierarchy at once. That task fills a province list and three maps
 * keyed by parent ID, and the selection buttons read only from those. Requesting a code stores the
 * server's reply in verifyCode and starts a countdown driven by mHandler messages, which stops on
 * pause and resumes in onResume. Registration checks the inputs locally, compares the typed code
 * with the stored one, then runs the registration task and shows a success dialog.
 */
package com.elvavik.prescholleducation.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavik.prescholleducation.R;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.framework.exception.ResultException;
import com.elvavik.prescholleducation.model.KinderGardensList;
import com.elvavik.prescholleducation.model.RegisterDataList;
import com.elvavik.prescholleducation.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.InputMethodUtils;
import com.ixtalin.t1ool.utils.StringUtil;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.view.SingleChoicePanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 用户注册页
 */
public class RegisterActivtiy extends CommonActivity implements View.OnClickListener {
	private EditText etTel;
	private EditText etVerfyCode;
	private EditText etPassword;
	private String telephone;
	private String verifyCode;
	/**
	 * Length of the resend countdown in seconds; loaded into mSurplusSecond once a code has been
	 * received.
	 */
	private static final int MAX_SECONDS = 30;
	/**
	 * Seconds left before another code may be requested. 0 means no countdown is running, and the
	 * handler lowers it by one per tick.
	 */
	private int mSurplusSecond = 0;
	private static final int MSG_UPDATE_SURPLUS_SECONDS = 0;
	private EditText etChildName;
	/**
	 * These three are static so the static helpers below can reach them. All three are assigned in
	 * onCreate, so those helpers must not run before it.
	 */
	private static String initSendCodeTextString;
	private static String waitForNextSendText;
	private static Button btnVerfyAgain;
	private Button provinceBtn;

	private Button cityBtn;

	private Button gardenBtn;

	private Button classBtn;

	/**
	 * Selected IDs, where "" means nothing is chosen. Choosing a level clears every ID below it,
	 * so a kept ID always belongs to the current parent.
	 */
	private String provinceId;

	private String cityId;

	private String kinderGardenId;

	private String childClassId;

	private ArrayList<RegisterDataList.RegisterData> provincesList;

	/**
	 * Maps from province ID to its cities, city ID to its kindergartens and kindergarten ID to its
	 * classes, all filled by getRegisterInfo. A key is absent when its fetch returned no list or
	 * was skipped.
	 */
	private HashMap<String,List<RegisterDataList.RegisterData>> provinceCityMap;
	private HashMap<String,List<KinderGardensList.KinderGardenData>> cityGardenMap;
	private HashMap<String,List<RegisterDataList.RegisterData>> gardenClassMap;

	/**
	 * Shows the given count followed by the wait suffix, for example "29" plus the wait text.
	 */
	public static void updateSendVerifyCodeText(String text) {
		btnVerfyAgain.setText(text+waitForNextSendText);
	}
	/**
	 * Re-enables the button and restores its original label, ending the countdown display.
	 */
	public static void initSendVerifyCodeBtn(){
		btnVerfyAgain.setEnabled(true);
		btnVerfyAgain.setText(initSendCodeTextString);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		TextView tvTitle = (TextView) findViewById(R.id.top_tv);
		tvTitle.setText("注册");
		Button btnTitleleft = (Button) findViewById(R.id.top_btn_left);
		btnTitleleft.setVisibility(View.VISIBLE);
		btnTitleleft.setText("返回");
		etTel = (EditText) findViewById(R.id.et_account);
		Button btnRegister = (Button) findViewById(R.id.btn_register);
		btnTitleleft.setOnClickListener(this);
		btnRegister.setOnClickListener(this);

		etVerfyCode = (EditText) findViewById(R.id.et_verify_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		etChildName = (EditText) findViewById(R.id.et_child_name);
		initSendCodeTextString = getString(R.string.send_verify_code);
		waitForNextSendText = getString(R.string.wait_for_next_send);
		btnTitleleft.setOnClickListener(this);

		btnVerfyAgain = (Button) findViewById(R.id.btn_get_verify_code);
		btnVerfyAgain.setOnClickListener(this);
		provinceBtn = (Button) findViewById(R.id.btn_select_province);
		cityBtn = (Button) findViewById(R.id.btn_select_city);

		gardenBtn = (Button) findViewById(R.id.btn_select_kindergarten);
		classBtn = (Button) findViewById(R.id.btn_select_class);
		provinceBtn.setOnClickListener(this);
		cityBtn.setOnClickListener(this);
		gardenBtn.setOnClickListener(this);
		classBtn.setOnClickListener(this);

		initData();
	}

	private void initData() {
		// Uses "" rather than null so the TextUtils.isEmpty checks and map lookups work before any
		// choice. A lookup with "" finds no entry, so the dependent buttons stay inert.
		provinceId = "";
		cityId = "";
		kinderGardenId = "";
		childClassId = "";
		verifyCode = "";

		getRegisterInfo();
	}

	/**
	 * 显示选择框
	 *
	 * @param list
	 * @param title
	 * @param btn
	 */
	private void showSelectList(final List<String> list,String title,final Button btn){
		// A missing or empty list opens no panel.
		if(list == null || list.size() == 0)
			return;
		new SingleChoicePanel(this, title, list).show(new SingleChoicePanel.ChoiceOverListener() {

			@Override
			public void onChoiceOver(int index) {
				// Branches on the button that opened the panel. Each branch shows the chosen name
				// and clears every level below it, both text and ID. It then maps the name back to
				// an ID by taking the first entry with an equal name, so duplicate names resolve
				// to the first one.
				if(btn.getId() == R.id.btn_select_province){ // 省份被点击 改变城市
					String selectedName = list.get(index);
					btn.setText(selectedName);

					cityBtn.setText("");
					gardenBtn.setText("");
					classBtn.setText("");
					cityId = "";
					kinderGardenId = "";
					childClassId = "";

					for (RegisterDataList.RegisterData aProvincesList : provincesList) {
						if (aProvincesList.getFDataName().equals(selectedName)) {
							provinceId = aProvincesList.getFDataID();
							break;
						}
					}

				}else if(btn.getId() == R.id.btn_select_city){ // 城市被点击，改变幼儿园
					String selectedName = list.get(index);
					btn.setText(selectedName);

					gardenBtn.setText("");
					classBtn.setText("");
					kinderGardenId = "";
					childClassId = "";

					// This list is non-null here because the city panel opens only when the
					// current provinceId has an entry.
					List<RegisterDataList.RegisterData> citys = provinceCityMap.get(provinceId);
					for (RegisterDataList.RegisterData city: citys)	{
						if (city.getFDataName().equals(selectedName)) {
							cityId = city.getFDataID();
							break;
						}
					}

				}else if(btn.getId() == R.id.btn_select_kindergarten){ // 幼儿园被点击，改变班级
					String selectedName = list.get(index);
					btn.setText(selectedName);

					classBtn.setText("");
					childClassId = "";

					List<KinderGardensList.KinderGardenData> gardens = cityGardenMap.get(cityId);
					for (KinderGardensList.KinderGardenData garden: gardens)	{
						if (garden.getFDataName().equals(selectedName)) {
							kinderGardenId = garden.getFDataID();
							String cooperateType = garden.getType();
							// When the kindergarten's type is "1" the class row is hidden and
							// doRegister no longer requires a class; any other value shows the
							// row.
							if("1".equals(cooperateType)){ // 班级不显示
								findViewById(R.id.ll_choice_class).setVisibility(View.GONE);
							}else{
								findViewById(R.id.ll_choice_class).setVisibility(View.VISIBLE);
							}
							break;
						}
					}
				}else if(btn.getId() == R.id.btn_select_class){ // 班级被点击
					String selectedName = list.get(index);
					btn.setText(selectedName);
					List<RegisterDataList.RegisterData> classList = gardenClassMap.get(kinderGardenId);
					for (RegisterDataList.RegisterData klass : classList) {
						if (klass.getFDataName().equals(selectedName)) {
							childClassId = klass.getFDataID();
							break;
						}
					}
				}
			}
		}, new SingleChoicePanel.ChoiceCancelListener() {

			@Override
			public void onChoiceCancel() {

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Checks run in a fixed order, and each failure shows an alert and stops: phone empty,
		// phone format, code empty, password empty, password format.
		if (v.getId() == R.id.btn_register) {
			telephone = etTel.getText().toString().trim();
			if (TextUtils.isEmpty(telephone)) {
				UiTools.showSimpleAlert(getString(R.string.alert_phone_null), this);
				return;
			} else if (!StringUtil.checkPhone(telephone)) {
				UiTools.showSimpleAlert(getString(R.string.alert_phone_invalidate), this);
				return;
			} else {
				// This local holds the user's input and shadows the field, which holds the code
				// returned by the server; doRegister compares the two.
				String verifyCode = etVerfyCode.getText().toString().trim();
				if (TextUtils.isEmpty(verifyCode)) {
					UiTools.showSimpleAlert(getString(R.string.alert_verify_code_null), this);
					return;
				}
				String password = etPassword.getText().toString();
				if(TextUtils.isEmpty(password)){
					UiTools.showSimpleAlert("请输入密码！", this);
					return;
				}
				if (!StringUtil.checkPassword(password)) {
					UiTools.showSimpleAlert(R.string.alert_passwd_invalidate, this);
					return;
				}
				// Hides the soft keyboard before the registration checks and task begin.
				InputMethodUtils.hide(this);
				doRegister(telephone, verifyCode, password);
				return;
			}
		} else if (v.getId() == R.id.top_btn_left) {
			// Back button closes the page and reports cancellation to the caller.
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.getId() == R.id.btn_get_verify_code) {
			telephone = etTel.getText().toString().trim();
			if (TextUtils.isEmpty(telephone)) {
				UiTools.showSimpleAlert("请先输入手机号码，再点击获取验证码！", this);
				return;
			}
			if (!StringUtil.checkLoginAccount(telephone)) { // 手机号码格式不对
				UiTools.showSimpleAlert("手机号码格式不正确！", this);
				return;
			}else{
				// Clicks are ignored while more than one second remains. For example, after a code
				// arrives the count runs 29, 28, and so on, and a new request is accepted only
				// once it reaches 1 or has been reset to 0.
				if(mSurplusSecond > 1)
					return;
				doGetVerifyRegister(telephone);
			}
		}else if (v.getId() == R.id.btn_select_province) { // 省份 选择列表
			if (provincesList == null ||provincesList.size() == 0)
				return;
			// Names are listed in provincesList order, so the index from the panel matches the
			// same position in the list.
			List<String> province = new ArrayList<String>();
			for (RegisterDataList.RegisterData aProvincesList : provincesList) {
				province.add(aProvincesList.getFDataName());
			}
			showSelectList(province, "请选择省份",(Button)v);
		} else if (v.getId() == R.id.btn_select_city) {
			if (provinceCityMap == null)
				return;
			// Uses the current provinceId. With no province chosen the key is "" and the lookup
			// gives null, so the click does nothing.
			List<RegisterDataList.RegisterData> citys = provinceCityMap.get(provinceId);
			if (citys == null || citys.size() == 0) {
				return;
			}

			List<String> city = new ArrayList<String>();
			for (RegisterDataList.RegisterData provincesLis : citys) {
				city.add(provincesLis.getFDataName());
			}
			showSelectList(city, "请选择城市",(Button)v);

		} else if (v.getId() == R.id.btn_select_kindergarten) {
			if (cityGardenMap == null)
				return;
			// Same rule as for cities: with no city chosen, cityId is "" and nothing opens.
			List<KinderGardensList.KinderGardenData> gardens = cityGardenMap.get(cityId);
			if (gardens == null || gardens.size() == 0) {
				return;
			}
			List<String> garden = new ArrayList<String>();
			for (KinderGardensList.KinderGardenData kinderGarden1 : gardens) {
				garden.add(kinderGarden1.getFDataName());
			}

			showSelectList(garden, "请选择幼儿园", (Button) v);

		} else if (v.getId() == R.id.btn_select_class) {
			if (gardenClassMap == null)
				return;
			// With no kindergarten chosen, or one whose class fetch was skipped, there is no entry
			// and nothing opens.
			List<RegisterDataList.RegisterData> classes = gardenClassMap.get(kinderGardenId);
			if (classes == null || classes.size() == 0) {
				return;
			}
			List<String> klass = new ArrayList<String>();
			for (RegisterDataList.RegisterData kls : classes) {
				klass.add(kls.getFDataName());
			}
			showSelectList(klass, "请选择班级", (Button) v);
		}
	}

	@Override
	protected void onResume() {
		// Restarts the countdown, because onPause removed the pending tick.
		updateViewState();
		super.onResume();
	}

	private void updateViewState() {
		// A running countdown disables the button and posts an immediate tick; each tick then
		// schedules the next. With no countdown the button is reset.
		if (mSurplusSecond >= 1) { // 要倒计时，显示倒计时画面，下一次还要收
			btnVerfyAgain.setEnabled(false);
			if (mSurplusSecond > 0) {
				mHandler.sendEmptyMessage(MSG_UPDATE_SURPLUS_SECONDS);
			}
		}else{  // 不需要收，恢复成原样
			initSendVerifyCodeBtn();
		}
	}

	@Override
	protected void onPause() {
		// Removing pending ticks freezes mSurplusSecond while paused, so the countdown makes no
		// progress until onResume posts a new tick.
		mHandler.removeMessages(MSG_UPDATE_SURPLUS_SECONDS);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_SURPLUS_SECONDS:
				// Trace from 30: the first tick shows 29, and the tick that starts at 1 shows 0
				// and schedules one more. That last tick finds 0 and resets the button, so the
				// button is re-enabled after about 30 seconds.
				if(mSurplusSecond >= 1){
					mSurplusSecond--;
					updateSendVerifyCodeText(""+mSurplusSecond);
					btnVerfyAgain.setEnabled(false);
					mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SURPLUS_SECONDS, 1000);
				} else {
					initSendVerifyCodeBtn();
				}
				break;
			}
		}
	};

	private void doGetVerifyRegister(final String tel) {
		PostGetTask<String> getVerifyTask = new PostGetTask<String>(this, R.string.loading, R.string.fail_register, false, true, false) {

			@Override
			protected String doBackgroudJob() throws Exception {
				// The reply is the code itself, kept for the comparison in doRegister.
				return UserProfileProcessor.getInstance().requestCode(tel);
			}

			@Override
			protected void doPostJob(Exception exception, String result) throws Exception {
				// A non-empty reply with no exception counts as success: the code is stored and
				// the countdown starts at MAX_SECONDS. An empty reply with no exception gets a
				// plain failure alert.
				if (exception == null && !TextUtils.isEmpty(result)) {
					verifyCode = result;
					mSurplusSecond = MAX_SECONDS;
					updateViewState();
					UiTools.showSimpleAlert("短信码获取成功，验证码短信正在发送到您的手机上！", RegisterActivtiy.this);
				} else if (exception != null) {  // 有些出错也需要处理的
					throw exception;
				} else {  // 正常返回的错误
					UiTools.showSimpleAlert(R.string.get_verify_code_fail, RegisterActivtiy.this);
				}
			}
			@Override
			protected void dealUnhandleException(Exception ex) {
				UiTools.showSimpleAlert(R.string.get_verify_code_fail, RegisterActivtiy.this);
			}
		};
		getVerifyTask.execute();
	}

	/**
	 * 获取 省，市，幼儿园， 班级信息
	 */
	private void getRegisterInfo() {
		PostGetTask<Boolean> registerTask = new PostGetTask<Boolean>(this, R.string.loading, R.string.register_get_info_fail, false, true, false) {

			@Override
			protected Boolean doBackgroudJob() throws Exception {
				// Fetches everything up front: one request for provinces, one per province, one
				// per city and one per kindergarten. For example, 2 provinces with 3 cities each
				// and 4 kindergartens per city make 1 + 2 + 6 + 24 = 33 requests.
				RegisterDataList result = UserProfileProcessor.getInstance().getProvince();
				if(result != null && result.getList() != null){
					// The list and maps are assigned here and read later by the click handlers.
					provincesList = result.getList();

					provinceCityMap = new HashMap<String, List<RegisterDataList.RegisterData>>();
					cityGardenMap = new HashMap<String, List<KinderGardensList.KinderGardenData>>();
					gardenClassMap = new HashMap<String, List<RegisterDataList.RegisterData>>();

					for (RegisterDataList.RegisterData prov : provincesList) {
						result = UserProfileProcessor.getInstance().getCity(prov.getFDataID());
						// A missing city list stops the loop over all remaining provinces. Those
						// provinces get no map entry and their city button stays inert.
						if(result == null ||result.getList() == null){
							break;
						}else{
							ArrayList<RegisterDataList.RegisterData> citys = result.getList();
							provinceCityMap.put(prov.getFDataID(), citys);
						}
					}

					// 获取所有城市的幼儿园信息
					Collection<List<RegisterDataList.RegisterData>> citysCollection = provinceCityMap.values();

					// Iterates only the provinces that received a city list.
					for (List<RegisterDataList.RegisterData> citys : citysCollection) {
						for (RegisterDataList.RegisterData city : citys) {    // 某个省的城市列表
							KinderGardensList gardensList = UserProfileProcessor.getInstance().getKinderGarden(city.getFDataID());
							if(gardensList == null ||gardensList.getList() == null){
								// This break leaves only the current province's cities. Its
								// remaining cities get no kindergarten entry, while the other
								// provinces continue.
								break;
							}else{
								ArrayList<KinderGardensList.KinderGardenData> gardens = gardensList.getList();
								cityGardenMap.put(city.getFDataID(), gardens);  // 每个城市的幼儿园列表
							}
						}
					}

					// 获取所有的幼儿园, 班级信息
					Collection<List<KinderGardensList.KinderGardenData>> gardensCollection = cityGardenMap.values();

					for (List<KinderGardensList.KinderGardenData> gardens : gardensCollection) {
						for (KinderGardensList.KinderGardenData garden : gardens) {    // 某个城市的幼儿园列表
							result = UserProfileProcessor.getInstance().getKinderGardenClass(garden.getFDataID());
							if(result == null ||result.getList() == null){
								// Likewise, this stops only the current city's kindergartens, so
								// the rest of that city's kindergartens have no class entry.
								break;
							}else{
								ArrayList<RegisterDataList.RegisterData> classes = result.getList();
								gardenClassMap.put(garden.getFDataID(), classes);  // 每个幼儿园的班级列表
							}
						}
					}
				}else{
					// Returned when the province list is missing; doPostJob then shows the failure
					// toast and closes the page.
					return false;
				}
				return true;
			}

			@Override
			protected void doPostJob(Exception exception, Boolean result) throws Exception {
				// Acts only while activity.get() is non-null. Success needs no further work
				// because the buttons read the maps when clicked. Any failure closes the page,
				// since no selection can work without this data.
				if (activity.get() != null) {
					if (exception == null && result) {

					} else if (exception != null) {
						if (exception instanceof ResultException) {
							UiTools.showToast(activity.get(), ((ResultException) exception).getMessage());
							finish();
						} else {
							throw exception;
						}
					} else {
						UiTools.showToast(activity.get(), R.string.register_get_info_fail);
						finish();
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception ex) {
				if (activity.get() != null) {
					UiTools.showToast(activity.get(), R.string.register_get_info_fail);
					finish();
				}
			}
		};
		registerTask.execute();
	}

	/**
	 * 执行注册资料
	 *
	 * @param telephone
	 * @param inputVerifyCode
	 * @param password
	 */
	private void doRegister(final String telephone, String inputVerifyCode, final String password) {
		// Compares with the code stored by doGetVerifyRegister. Before any successful request the
		// field is "" and the typed code has already been checked as non-empty, so the check
		// cannot pass until a code has been fetched.
		if (!verifyCode.equals(inputVerifyCode)) {
			UiTools.showToast(this, "验证码错误");
		} else {
			final String childName = etChildName.getText().toString().trim();
			if (TextUtils.isEmpty(childName)) {
				UiTools.showToast(this, "请输入孩子姓名");
				return;
			}
			if (TextUtils.isEmpty(kinderGardenId)) {
				UiTools.showToast(this, "请选择幼儿园");
				return;
			}
			// A class is required only while the class row is visible. When the row is hidden,
			// childClassId stays "" and is sent as is.
			if(findViewById(R.id.ll_choice_class).getVisibility() == View.VISIBLE
					&& TextUtils.isEmpty(childClassId)) {
				UiTools.showToast(this, "请选择班级");
				return;
			}

			PostGetTask<Boolean> registerTask = new PostGetTask<Boolean>(this, R.string.loading, R.string.fail_register, false, true, false) {

				@Override
				protected Boolean doBackgroudJob() throws Exception {
					return UserProfileProcessor.getInstance().register(getBaseContext(), telephone, password, kinderGardenId, childClassId, childName);
				}

				@Override
				protected void doPostJob(Exception exception, Boolean result) throws Exception {
					// A null result counts as failure; it is checked before unboxing, so it cannot
					// throw here.
					if (exception == null && result != null && result) {
						clearUserData();
						showSuccessDialog();
					} else if (exception != null) {
						if (exception instanceof com.elvavik.prescholleducation.framework.exception.ResultException) {
							// A ResultException's own message is shown to the user, while other
							// exceptions are rethrown.
							UiTools.showSimpleAlert(((com.elvavik.prescholleducation.framework.exception.ResultException) exception).getMessage(), RegisterActivtiy.this);
						} else {
							throw exception;
						}
					} else {
						UiTools.showSimpleAlert(R.string.register_fail, RegisterActivtiy.this);
					}
				}

				@Override
				protected void dealUnhandleException(Exception ex) {
					UiTools.showSimpleAlert(R.string.register_fail, RegisterActivtiy.this);
				}
			};
			registerTask.execute();
		}

	}

	/**
	 * Pressing OK closes this page; the dialog text tells the user to log in next.
	 */
	protected void showSuccessDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("恭喜你，注册成功！点击确定返回登录界面，进行登录。");
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialog.show();
	}

	private void clearUserData() {
	}

	protected void getToRegisterSecondActivity() {
	}
}
