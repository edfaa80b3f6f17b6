/*
 * Runs a registration screen that collects a phone number, password and a QQ number typed into the
 * signature field, then submits them through background PostGetTask jobs that call
 * UserProfileProcessor. A verification-code request starts a countdown that mHandler drives by
 * re-posting one message per second. While the countdown runs, mSurplusSecond and the static
 * button are shared with onResume and onPause. The avatar is picked through PickConfig, cropped to
 * 480x480 and copied into the avatar directory, then uploaded together with the phone, so a phone
 * must be entered first. A successful registration clears personal data, saves the account and
 * finishes the screen.
 */
package com.ixtalin.t1ool.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.prescholleducation.model.ImageItem;
import com.umeng.analytics.MobclickAgent;
import com.wq.photo.widget.PickConfig;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.SingleChoicePanel;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.SchoolsInfo;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.DimenTools;
import com.ixtalin.t1ool.utils.FileUtils;
import com.ixtalin.t1ool.utils.InputMethodUtils;
import com.ixtalin.t1ool.utils.StringUtil;
import com.ixtalin.t1ool.utils.UiTools;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivtiy extends CommonActivity implements View.OnClickListener {
    /**
     * Countdown length in seconds; doGetVerifyRegister loads it into mSurplusSecond once a code
     * request succeeds.
     */
    private static final int MAX_SECONDS = 30;
    private static final int MSG_UPDATE_SURPLUS_SECONDS = 0;
    public static final int REQUEST_CODE_SELECT_SCHOOL = 1001;
    public static final int PICK_FROM_FILE = 1002;
    public static final int CROP_IMAGE = 1003;
    public static final int TAKE_PHOTO = 1004;
    /**
     * Seconds left before another code can be requested; 0 means the button is usable, and each
     * handler message lowers it by one.
     */
    private int mSurplusSecond = 0;

    /**
     * Trimmed phone text stored by the register, verification-code and avatar clicks; uploadAvatar
     * reads this field when its background job runs, so it sends whatever the latest of those
     * clicks stored.
     */
    private String telephone;

    private ImageView avatar;
    private EditText etTel, etVerfyCode, etPassword, nickName, childName, signature;
    private TextView school, sex, birthday;
    /**
     * These statics are used by the static helpers below and are set only in onCreate, so those
     * helpers need onCreate to have run first.
     */
    private static Button btnVerfyAgain;
    private static String initSendCodeTextString;
    private static String waitForNextSendText;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SURPLUS_SECONDS:
                    // The check comes before the decrement, so the value 0 is still shown for one
                    // second before the button is re-enabled.
                    if (mSurplusSecond < 1) {
                        initSendVerifyCodeBtn();
                        return;
                    } else {
                        mSurplusSecond--;
                    }
                    updateSendVerifyCodeText("" + mSurplusSecond);
                    btnVerfyAgain.setEnabled(false);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SURPLUS_SECONDS, 1000);
                    break;
            }
        }
    };

    /**
     * Button text is the remaining count followed by the wait suffix loaded in onCreate.
     */
    public static void updateSendVerifyCodeText(String text) {
        btnVerfyAgain.setText(text + waitForNextSendText);
    }

    /**
     * Re-enables the button and restores its initial send-code label.
     */
    public static void initSendVerifyCodeBtn() {
        btnVerfyAgain.setEnabled(true);
        btnVerfyAgain.setText(initSendCodeTextString);
    }

    /**
     * Filled from the REQUEST_CODE_SELECT_SCHOOL result; its name is shown in the school view.
     */
    private SchoolsInfo.SchoolInfoNode schoolInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.register_first);
        View btnTitleLeft = findViewById(R.id.btn_title_left_img);
        btnTitleLeft.setOnClickListener(this);

        etTel = (EditText) findViewById(R.id.et_account);
        Button btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        etVerfyCode = (EditText) findViewById(R.id.et_verify_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        school = (TextView) findViewById(R.id.tv_school);
        nickName = (EditText) findViewById(R.id.et_nick);
        childName = (EditText) findViewById(R.id.et_child_name);
        sex = (TextView) findViewById(R.id.tv_sex);
        // Tag "1" matches the first entry of the sex panel, which sets "1" for choice 0 and "2"
        // for choice 1.
        sex.setTag("1");
        birthday = (TextView) findViewById(R.id.tv_birthday);
        // The birthday tag holds an age as text; onDateSet replaces this "0".
        birthday.setTag("0");
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        findViewById(R.id.layout_avatar).setOnClickListener(this);

        signature = (EditText) findViewById(R.id.et_signature);

        // Both texts are loaded before the button lookup, so the static helpers have their labels
        // by the time onResume calls them.
        initSendCodeTextString = getString(R.string.send_verify_code);
        waitForNextSendText = getString(R.string.wait_for_next_send);
        btnVerfyAgain = (Button) findViewById(R.id.btn_get_verify_code);
        btnVerfyAgain.setOnClickListener(this);

        school.setOnClickListener(this);
        birthday.setOnClickListener(this);

        sex.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // images picked through PickConfig are sent on to cropping
    	if(resultCode==RESULT_OK && requestCode==PickConfig.PICK_REQUEST_CODE) {
    		ArrayList<String> dats = data.getStringArrayListExtra("data");
    		for(int i = 0;i<dats.size();i++) {
    			ImageItem item = new ImageItem();
    			item.sourcePath = dats.get(i);
    			Uri photoUri = Uri.fromFile(new File(dats.get(i)));
     			if (photoUri == null) {
     				return;
     			}
     			sendToCrop(photoUri);
    		}
    	}
        switch (requestCode) {
            case REQUEST_CODE_SELECT_SCHOOL:
                if (data != null && resultCode == RESULT_OK) {
                    // The chosen school arrives as a serialized SchoolInfoNode under the "school"
                    // extra.
                    schoolInfo = (SchoolsInfo.SchoolInfoNode) data.getSerializableExtra("school");
                    school.setText(schoolInfo.getStrSchoolName());
                }
                break;
            case PICK_FROM_FILE:
                if (resultCode == RESULT_OK && data != null) {
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        sendToCrop(photoUri);
                    }
                }
                break;
            case CROP_IMAGE:
                if (resultCode == RESULT_OK) {
                    // doCrop works on the temp file from FileUtils; the returned intent only has
                    // to carry extras.
                    doCrop(data);
                }
                break;
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // takePhoto stores the camera output Uri in the avatar tag, because the camera
                    // result does not return it.
                    Uri photoUri = (Uri) avatar.getTag();
                    sendToCrop(photoUri);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click in the screen by view id.
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_register:
                // Register checks run in order: phone present, phone format, password present,
                // password rule, then the QQ field present. The first failure shows an alert and
                // returns before any request is sent.
                telephone = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(telephone)) {
                    UiTools.showSimpleAlert(getString(R.string.alert_phone_null), RegisterActivtiy.this);
                    return;
                }
                if (!StringUtil.checkPhone(telephone)) {
                    UiTools.showSimpleAlert(getString(R.string.alert_phone_invalidate), RegisterActivtiy.this);
                    return;
                }

                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    UiTools.showSimpleAlert("请输入密码！", RegisterActivtiy.this);
                    return;
                }
                if (!StringUtil.checkPassword(password)) {
                    UiTools.showSimpleAlert(R.string.alert_passwd_invalidate, RegisterActivtiy.this);
                    return;
                }
                // The keyboard is hidden only once phone and password have both passed their
                // checks.
                InputMethodUtils.hide(this);

                String signitureTxt = signature.getText().toString();
                signitureTxt = signitureTxt == null ? "" : signitureTxt;
                if (TextUtils.isEmpty(signitureTxt)) {
                    UiTools.showSimpleAlert("请输入qq号！", RegisterActivtiy.this);
                    return;
                }

                // The avatar link is whatever Cookies holds at the moment of this click.
                String piclink = Cookies.getUserAvatar();

                // Apart from the phone, verification code, password, QQ number and avatar link,
                // every argument is a fixed literal. The school, sex and birthday fields chosen on
                // screen are not sent, and the phone number is passed as both nickname and child name.
                String verifyCode = etVerfyCode.getText().toString().trim();
                // The verification code is trimmed but not checked locally, so an empty code is
                // still submitted.
                doRegister(telephone, verifyCode, password, "15", "178", "1", "10867", "2322", "20", "2",
                        signitureTxt, telephone, telephone, piclink);
                break;
            case R.id.btn_get_verify_code:
                // This branch validates with checkLoginAccount, not the checkPhone rule used on
                // register.
                telephone = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(telephone)) {
                    UiTools.showSimpleAlert("请先输入手机号码，再点击获取验证码！", RegisterActivtiy.this);
                    return;
                } else {
                    if (!StringUtil.checkLoginAccount(telephone)) {
                        UiTools.showSimpleAlert("手机号码格式不正确！", RegisterActivtiy.this);
                        return;
                    }
                    // A request is sent only when the count is 0 or 1; during a longer countdown,
                    // clicks do nothing here and the handler also keeps the button disabled.
                    if (mSurplusSecond <= 1) {
                        doGetVerifyRegister(telephone);
                    }
                }
                break;
            case R.id.tv_school:
                Intent selectSchoolIntent = new Intent(this, SelectSchoolActivity.class);
                startActivityForResult(selectSchoolIntent, REQUEST_CODE_SELECT_SCHOOL);
                break;
            case R.id.tv_birthday:
                // The picker opens at year 1999, month index 0 and day 1; DatePicker months are
                // 0-based, hence the +1 in the displayed text.
                DatePickerDialog dInput = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        birthday.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                        Time t = new Time();
                        t.setToNow();
                        // Age uses the year only: a year 10 below the current one gives tag "10",
                        // whatever the month and day.
                        int age = t.year - year;
                        birthday.setTag(age + "");
                    }
                }, 1999, 0, 1);
                dInput.show();
                break;
            case R.id.tv_sex:
                // The panel sets the text and tag for choice 0 or 1; cancel leaves the previous
                // selection in place.
                List<String> list = new ArrayList<String>();
                list.add("男");
                list.add("女");

                SingleChoicePanel panel = new SingleChoicePanel(this, "", list);
                panel.show(new SingleChoicePanel.ChoiceOverListener() {
                    @Override
                    public void onChoiceOver(int choice) {
                        if (choice == 0) {
                            sex.setText("男");
                            sex.setTag("1");
                        } else if (choice == 1) {
                            sex.setText("女");
                            sex.setTag("2");
                        }
                    }
                }, new SingleChoicePanel.ChoiceCancelListener() {

                    @Override
                    public void onChoiceCancel() {

                    }
                });
                break;
            case R.id.layout_avatar:
                telephone = etTel.getText().toString().trim();
                // Only the length is checked here, not the format, because uploadAvatar sends the
                // telephone field along with the image.
                if ((!TextUtils.isEmpty(telephone)) && telephone.length() == 11) {
                    List<String> list1 = new ArrayList<String>();
                    list1.add("从本地选择");
                    list1.add("使用默认头像");

                    SingleChoicePanel panelAvatar = new SingleChoicePanel(this, "", list1);
                    panelAvatar.show(new SingleChoicePanel.ChoiceOverListener() {
                        @Override
                        public void onChoiceOver(int choice) {
                            // Only choice 0 starts picking; any other choice changes nothing in
                            // this handler.
                            if (choice == 0) {
                                String count = "1";
                                boolean type = false;
                                int choseMode = 2;
    					
    			    	    UCrop.Options options = new UCrop.Options();
    					    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
    					    options.setCompressionQuality(50);
    			    	       
    			    		// A single image is allowed, with the camera enabled, PickConfig's own
    			    		// crop off and pick mode 2. The JPEG quality-50 uCrop options are
    			    		// passed along, and onActivityResult handles the paths returned under
    			    		// PickConfig.PICK_REQUEST_CODE.
    			    		new PickConfig.Builder(RegisterActivtiy.this)
    			    		.isneedcrop(false)
    			    		.actionBarcolor(Color.parseColor("#E91E63"))
    			    		.statusBarcolor(Color.parseColor("#D81B60"))
    			    		.isneedcamera(true)
    			    		.isSqureCrop(type)
    			    		.setUropOptions(options)
    			    		.maxPickSize(Integer.parseInt(count))
    			    		.spanCount(Integer.parseInt("3"))
    			    		.pickMode(choseMode)
    			    		.build();
                            }
                        }
                    }, new SingleChoicePanel.ChoiceCancelListener() {

                        @Override
                        public void onChoiceCancel() {

                        }
                    });
                } else {
                    UiTools.showToast(RegisterActivtiy.this, "请输入手机号！");
                }
                break;
        }

    }

    /**
     * Points the camera output at "temppic" in the external cache dir and stores that Uri in the
     * avatar tag. The TAKE_PHOTO result and doCrop both read the Uri back from there.
     */
    private void takePhoto() {
        String tempPic = getExternalCacheDir().getAbsolutePath() + File.separator + "temppic";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri = Uri.fromFile(new File(tempPic));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        avatar.setTag(uri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Opens the file picker only when FileUtils reports an external SD card; its Uri comes back
     * under PICK_FROM_FILE.
     */
    private void pickFromFile() {
        if (!FileUtils.hasExternalSdcard(true)) {
            UiTools.showToast(this, "没有SD卡，无法选择照片");
        } else {
            Intent fileIntent = UiTools.getFileIntent();
            startActivityForResult(fileIntent, PICK_FROM_FILE);
        }
    }

    /**
     * Requests a 480x480 crop of the image; the result arrives as CROP_IMAGE.
     */
    private void sendToCrop(Uri photoUri) {

        Intent it = UiTools.getCropImageIntent(this, photoUri, 480, 480, false);
        startActivityForResult(it, CROP_IMAGE);
    }

    /**
     * Copies the cropped temp file into the avatar directory, deletes the temp file and records
     * the path in Cookies. It then deletes any camera file named by the avatar tag and uploads the
     * copy. Any exception is printed and the upload is skipped; null extras skip everything.
     */
    private void doCrop(Intent it) {
        Bundle extras = it.getExtras();
        if (extras != null) {
            try {
                String temp = FileUtils.getTempFilePath();
                String path = FileUtils.getAvatarDirPath(this);
                FileUtils.copyFile(temp, path);
                FileUtils.deleteFile(temp);
                Cookies.setCurrentAvatarPath(path);
                Uri uri = (Uri) avatar.getTag();
                if (uri != null) {
                    String fakePath = uri.getPath();
                    File fakeFile = new File(fakePath);
                    if (fakeFile.exists()) {
                        fakeFile.delete();
                    }
                }
                uploadAvatar(path);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens the user license screen.
     */
    public void onLicenseClicked(View v) {
        Intent intent = new Intent(getBaseContext(), UserLicenseActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume so a countdown frozen by onPause restarts, or the button is
        // reset when no time is left.
        updateViewState();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void updateViewState() {
        // With time left, the button is disabled and one message is posted at once, so the count
        // drops by one right on resume; for example, 12 shows 11 immediately.
        if (mSurplusSecond >= 1) {
            btnVerfyAgain.setEnabled(false);
            if (mSurplusSecond > 0) {
                mHandler.sendEmptyMessage(MSG_UPDATE_SURPLUS_SECONDS);
            }
        } else {
            initSendVerifyCodeBtn();
        }
    }

    @Override
    protected void onPause() {
        // Dropping pending messages freezes the count while paused, so paused time does not
        // shorten the wait.
        mHandler.removeMessages(MSG_UPDATE_SURPLUS_SECONDS);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void getToRegisterSecondActivity() {
    }

    /**
     * Asks for an SMS code for the given phone in a background job. On true it starts the
     * 30-second countdown; on false it shows a failure alert; an exception is rethrown to
     * PostGetTask.
     */
    private void doGetVerifyRegister(final String tel) {
        new PostGetTask<Boolean>(RegisterActivtiy.this, R.string.loading, R.string.fail_register, false, true, false) {

            @Override
            protected Boolean doBackgroudJob() throws Exception {
                return UserProfileProcessor.getInstance().requestCode(tel);
            }

            @Override
            protected void doPostJob(Exception e, Boolean tempResult) throws Exception {
                if (e == null && (tempResult != null && tempResult)) {
                    mSurplusSecond = MAX_SECONDS;
                    updateViewState();
                    UiTools.showSimpleAlert("短信码获取成功，验证码短信正在发送到您的手机上！", RegisterActivtiy.this);
                } else if (e == null) {
                    UiTools.showSimpleAlert(R.string.get_verify_code_fail, RegisterActivtiy.this);
                } else {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // Shows the same failure alert used for a false result.
                UiTools.showSimpleAlert(R.string.get_verify_code_fail, RegisterActivtiy.this);
            }

        }.execute();
    }

    /**
     * Uploads the avatar file at path together with the telephone field, and on success shows the
     * image in the avatar view.
     */
    private void uploadAvatar(final String path) {
        new PostGetTask<Boolean>(RegisterActivtiy.this, R.string.upload, R.string.fail_register, false, true, false) {

            @Override
            protected Boolean doBackgroudJob() throws Exception {
                return UserProfileProcessor.getInstance().uploadAvatar(path, telephone);
            }

            @Override
            protected void doPostJob(Exception e, Boolean tempResult) throws Exception {
                if (e == null && (tempResult != null && tempResult)) {
                    UiTools.showSimpleAlert("上传头像成功！", RegisterActivtiy.this);
                    // The decode limits are 128 dp for width and half of that for height; at a
                    // density of 2 this gives 256 and 128 px.
                    int w = DimenTools.getPxFromDp(RegisterActivtiy.this, 128);

                    Bitmap bitmap = BitmapUtil.decodeWithMaxSize(RegisterActivtiy.this, Uri.fromFile(new File(path)), w, w / 2, true);
                    avatar.setImageBitmap(bitmap);
                } else if (e == null) {
                    UiTools.showSimpleAlert("上传头像失败！", RegisterActivtiy.this);
                } else {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showSimpleAlert("上传头像失败！", RegisterActivtiy.this);
            }

        }.execute();
    }

    /**
     * Parameters are passed to register in the same order they are declared. The caller's
     * telephone shadows the field inside this job.
     */
    private void doRegister(final String telephone, final String verifyCode,
                            final String password, final String provinceId, final String cityId,
                            final String townid, final String schoolId, final String zoneID,
                            final String age, final String xingbie, final String signiture,
                            final String nichname, final String childName, final String piclink) {

        new PostGetTask<Boolean>(RegisterActivtiy.this, R.string.loading, R.string.fail_register, false, true,
                false) {

            @Override
            protected Boolean doBackgroudJob() throws Exception {
                return UserProfileProcessor.getInstance().register(RegisterActivtiy.this.getBaseContext(), telephone, verifyCode,
                        password, provinceId, cityId, townid, schoolId, zoneID, age, xingbie, signiture, nichname,
                        childName, piclink);
            }

            @Override
            protected void doPostJob(Exception e, Boolean tempResult) throws Exception {
                // The success branch clears personal data before showing the dialog. A
                // ResultException shows its own message, other exceptions are rethrown, and a
                // false result shows register_fail.
                if (e == null && (tempResult != null && tempResult)) {
                    clearUserData();
                    showSuccessDialog();
                } else if (e != null) {
                    if (e instanceof ResultException) {
                        UiTools.showSimpleAlert(((ResultException) e).getMessage(), RegisterActivtiy.this);
                    } else {
                        throw e;
                    }
                } else {
                    UiTools.showSimpleAlert(R.string.register_fail, RegisterActivtiy.this);
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showSimpleAlert(R.string.register_fail, RegisterActivtiy.this);
            }

        }.execute();
    }

    /**
     * On OK, the untrimmed phone text is saved with an empty password and the screen finishes
     * without calling setResult.
     */
    protected void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("恭喜你，注册成功！点击确定返回登录界面，进行登录。");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(etTel.getText().toString()))
                    Cookies.saveAccountAndPassword(etTel.getText().toString(), "");
                RegisterActivtiy.this.finish();
            }
        });
        builder.show();
    }

    /**
     * Runs before showSuccessDialog, so the account that the dialog saves afterward is not
     * cleared.
     */
    private void clearUserData() {
        Cookies.clearPersonalData();
    }

}
