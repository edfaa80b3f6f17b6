/*
 * Shows the signed-in user's profile and lets the user edit it field by field. Once the activity
 * exists, a background task refreshes the profile through UserProfileProcessor and another fetches
 * the linked classes, while a CursorLoader started in onStart reads the profile row for the login
 * account and hands it to swapCursor, which fills the views and sets the shared userProfile. Taps
 * in onClick either open SetSignActivity with the current profile for one text field, or edit age,
 * sex and the talk flag in place and push the change through updateUserInfo. A new avatar goes
 * through picker, crop, local save, upload and then updateUserInfo, and every successful update
 * also refreshes the chat library's user-info cache.
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.prescholleducation.model.ImageItem;
import com.wq.photo.widget.PickConfig;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.SetSignActivity;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.common.ui.widget.YearPickerBottomDialog;
import com.ixtalin.t1ool.extentions.hq.widget.BottomDialog;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.LxmClassesReturn;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.model.UserProfile;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.FileUtils;
import com.ixtalin.t1ool.utils.UiTools;
import com.yalantis.ucrop.UCrop;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own loader callback, receiving the profile cursor, and as the single click listener
 * for the title button, avatar, checkbox and editable rows.
 */
public class PersonalInfoFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, OnClickListener {

    /**
     * Label and value views of the school row; the row is hidden in onCreateView and its value
     * comes from the login info, not from the cursor.
     */
    private TextView userSchoolTv;
    private TextView userSchoolEt;

    private Button completeBtn;
    private Button settingBtn;

    /**
     * Header views above the rows; the avatar also opens the image picker when tapped.
     */
    private TextView userTopNickName;
    private RoundCornerImageView userAvatar;

    /**
     * Label views (tv_item_name) of each row, one per profile field.
     */
    private TextView usernameTv, identifyidTv, usernicknameTv, userphoneTv, userAgeTv,
                        userSexTv, userSignTv, useraddressTv, useremailTv, userClassTv, userqqTv;
    /**
     * Value views (et_item_content) of each row, declared as TextView; they hold a placeholder
     * until swapCursor or an edit writes real data.
     */
    private TextView usernameEt, identifyidEt, usernicknameEt, userphoneEt, userAgeEt,
                        userSexEt, userSignEt, useraddressEt, useremailEt, userClassEt, userqqEt;

    /**
     * Mirrors the profile's talk flag: checked means 1, unchecked means 0.
     */
    private CheckBox talkCb;

    /**
     * Row containers; several are hidden in onCreateView, and only some get this fragment as their
     * click listener.
     */
    private LinearLayout
            nameLayout,identifyidLayout, nicknameLayout,userphoneLayout, ageLayout, sexLayout, signLayout,
                            useraddressLayout, useremailLayout, userClassLayout, userqqLayout, userSchoolNameLayout;

    /**
     * Set only in swapCursor from the first cursor row and null before that; the inline editors
     * change it before calling updateUserInfo, which sends it to the processor.
     */
    private UserProfile userProfile;

    /**
     * Request codes that onActivityResult uses to tell the file picker, crop and field-editor
     * results apart.
     */
    private static final int PICK_FROM_FILE = 0x101;

    private static final int CROP_IMAGE = 0x102;

    private static final int SET_SIGN = 0x103;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {

        super.onStart();
        // initLoader reuses an existing loader with id 100, so calling it on every onStart does
        // not start a second query; if the loader already has data, it is delivered to
        // onLoadFinished again.
        getLoaderManager().initLoader(100, null, this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because both tasks are built with getActivity(), which
        // needs the fragment attached.
        requestGetUserInfo();
        loadClassesList();
    }

    /**
     * Asks UserProfileProcessor for the profile in the background; on true nothing is drawn here,
     * because the fields are filled only by swapCursor, and on failure the exception is rethrown.
     */
    private void requestGetUserInfo() {
        new DefaultLoadableAsyncTask<Void, Void, Boolean>(getActivity(), 0, 0, false, false, false) {

            @Override
            protected Boolean doBackgroudJob() throws Exception {
                return UserProfileProcessor.getInstance().getUserProfile(
                        getActivity());
            }

            @Override
            protected void dealUnhandleException(Exception e) {
            }

            @Override
            protected void doPostJob(Exception e, Boolean result)
                    throws Exception {
                // The success branch is empty; a false result with no exception is silently
                // ignored.
                if (result != null && result.equals(true)) {

                } else
                    if (e != null){
                    throw e;
                }
            }
        }.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user_info, container,
                false);

        ((TextView) view.findViewById(R.id.tv_title)).setText("个人详情");

        // The left title button finishes the host activity with RESULT_OK in onClick.
        view.findViewById(R.id.btn_title_left_text).setOnClickListener(this);
        view.findViewById(R.id.btn_title_left_text).setVisibility(View.VISIBLE);

        userAvatar = (RoundCornerImageView) view.findViewById(R.id.iv_user_photo);
        userAvatar.setOnClickListener(this);

        userTopNickName = (TextView) view.findViewById(R.id.tv_user_nickname);

        talkCb = (CheckBox) view.findViewById(R.id.cb_chat_with_stranger);
        talkCb.setOnClickListener(this);

        nameLayout = (LinearLayout) view
                .findViewById(R.id.ll_user_info_username);
        identifyidLayout = (LinearLayout) view
                .findViewById(R.id.ll_user_info_identifyid);
        identifyidLayout.setVisibility(View.GONE);
        nicknameLayout = (LinearLayout) view
                .findViewById(R.id.ll_user_info_usernickname);
        userphoneLayout = (LinearLayout) view
                .findViewById(R.id.ll_user_info_userphone);
        userphoneLayout.setVisibility(View.GONE);
        useraddressLayout = (LinearLayout) view
                .findViewById(R.id.ll_user_info_useraddress);
        useraddressLayout.setVisibility(View.GONE);
        useremailLayout = (LinearLayout) view
                .findViewById(R.id.ll_user_info_useremail);
        useremailLayout.setVisibility(View.GONE);
        userClassLayout = (LinearLayout) view
                .findViewById(R.id.ll_user_info_class);
        userClassLayout.setVisibility(View.GONE);
        userqqLayout = (LinearLayout) view
                .findViewById(R.id.ll_user_info_userqq);
        userqqLayout.setVisibility(View.GONE);
        userSchoolNameLayout = (LinearLayout) view.findViewById(R.id.ll_user_info_school_name);
        userSchoolNameLayout.setVisibility(View.GONE);
        ageLayout = (LinearLayout) view.findViewById(R.id.ll_user_info_age);
        sexLayout = (LinearLayout) view.findViewById(R.id.ll_user_info_sex);
        signLayout = (LinearLayout) view.findViewById(R.id.ll_user_info_sign);

        // Class and school rows get no listener and so never reach onClick; the class row also
        // hides its arrow so it reads as not editable.
        nameLayout.setOnClickListener(this);
        identifyidLayout.setOnClickListener(this);
        identifyidLayout.setVisibility(View.GONE);
        nicknameLayout.setOnClickListener(this);
        userphoneLayout.setOnClickListener(this);
        useraddressLayout.setOnClickListener(this);
        useremailLayout.setOnClickListener(this);
        userqqLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);

        usernameTv = (TextView) nameLayout.findViewById(R.id.tv_item_name);
        identifyidTv = (TextView) identifyidLayout.findViewById(R.id.tv_item_name);
        usernicknameTv = (TextView) nicknameLayout
                .findViewById(R.id.tv_item_name);
        userAgeTv = (TextView) ageLayout.findViewById(R.id.tv_item_name);
        userSexTv = (TextView) sexLayout.findViewById(R.id.tv_item_name);
        userSignTv = (TextView) signLayout.findViewById(R.id.tv_item_name);
        userphoneTv = (TextView) userphoneLayout
                .findViewById(R.id.tv_item_name);
        useraddressTv = (TextView) useraddressLayout
                .findViewById(R.id.tv_item_name);
        useremailTv = (TextView) useremailLayout
                .findViewById(R.id.tv_item_name);
        userClassTv = (TextView) userClassLayout.findViewById(R.id.tv_item_name);
        userClassLayout.findViewById(R.id.arrow_item_content).setVisibility(View.INVISIBLE);
        userqqTv = (TextView) userqqLayout
                .findViewById(R.id.tv_item_name);
        userSchoolTv = (TextView) userSchoolNameLayout.findViewById(R.id.tv_item_name);

        // Row labels; each layout reuses the same child ids, so every label and value is looked up
        // inside its own row.
        usernameTv.setText("真实姓名：");
        identifyidTv.setText("身份证号：");
        usernicknameTv.setText("昵称：");
        userAgeTv.setText("年龄：");
        userSexTv.setText("性别：");
        userSignTv.setText("QQ：");
        userphoneTv.setText("座机：");
        useraddressTv.setText("地址(邮寄)：");
        useremailTv.setText("Email：");
        userClassTv.setText("关联班级：");
        userqqTv.setText("QQ：");
        userSchoolTv.setText("所属学校：");

        usernameEt = (TextView) nameLayout.findViewById(R.id.et_item_content);
        identifyidEt = (TextView) identifyidLayout.findViewById(R.id.et_item_content);
        usernicknameEt = (TextView) nicknameLayout
                .findViewById(R.id.et_item_content);
        userAgeEt = (TextView) ageLayout.findViewById(R.id.et_item_content);
        userSexEt = (TextView) sexLayout.findViewById(R.id.et_item_content);
        userSignEt = (TextView) signLayout.findViewById(R.id.et_item_content);
        userphoneEt = (TextView) userphoneLayout
                .findViewById(R.id.et_item_content);
        useraddressEt = (TextView) useraddressLayout
                .findViewById(R.id.et_item_content);
        useremailEt = (TextView) useremailLayout
                .findViewById(R.id.et_item_content);
        userClassEt = (TextView) userClassLayout.findViewById(R.id.et_item_content);
        userqqEt = (TextView) userqqLayout
                .findViewById(R.id.et_item_content);
        userSchoolEt = (TextView) userSchoolNameLayout.findViewById(R.id.et_item_content);

        // Placeholder shown until swapCursor or an edit replaces it; a row with no data in the
        // cursor keeps it.
        usernameEt.setText("无");
        identifyidEt.setText("无");
        usernicknameEt.setText("无");
        userAgeEt.setText("无");
        userSexEt.setText("无");
        userSignEt.setText("无");
        userphoneEt.setText("无");
        useraddressEt.setText("无");
        useremailEt.setText("无");
        userClassEt.setText("无");
        userqqEt.setText("无");
        userSchoolEt.setText("无");
        // The school name is read from the cached login result when one exists, and the row
        // otherwise keeps the placeholder.
        if (UserLoginInfo.getLoginRetAndUserInfo() != null){
            userSchoolEt.setText(UserLoginInfo.getLoginRetAndUserInfo().getStrSchoolNameString());
        }

        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the profile row whose _user_account equals the login account; the account is
        // joined to an empty string because selection arguments must be strings.
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                UserProfile.CONTENT_URI, null, "_user_account=?",
                new String[] { ""+ Cookies.getLoginAccount()}, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
        // Each new cursor is copied into the views at once; the cursor itself is not kept here.
        swapCursor(cursor);


    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // A null cursor fails the first test in swapCursor, so a reset leaves the views showing
        // their last values.
        swapCursor(null);
    }

    public void swapCursor(Cursor cursor) {
        // Only the first row is read; an empty or null cursor changes nothing, and userProfile
        // keeps its old value.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            UserProfile user = new UserProfile(cursor);
            userProfile = user;

            userAvatar.load(user.getAvatarUrl());
            userTopNickName.setText(user.getNickName());

            usernicknameEt.setText(user.getNickName());
            usernameEt.setText(user.getRealName());
            identifyidEt.setText(user.getIdentifyid());
            userphoneEt.setText(user.getLandline());
            useraddressEt.setText(user.getAddress());
            useremailEt.setText(user.getEmail());
            userqqEt.setText(user.getQq());
            // Age is stored as an int and joined to an empty string for display, so an age of 7
            // shows as "7".
            userAgeEt.setText(""+user.getAge());
            // Sex code 1 shows 男 and any other value shows 女; this matches the sex picker, which
            // stores its choice index plus one.
            if (user.getXingbie() == 1){
                userSexEt.setText("男");
            }else {
                userSexEt.setText("女");
            }
            userSignEt.setText(user.getQianming());

            // The checkbox is set from the stored flag, so a later tap sends the opposite of what
            // the database held.
            if (user.getTalk() == 1){
                talkCb.setChecked(true);
            }else {
                talkCb.setChecked(false);
            }

            // The chat cache is updated only when the header nickname is not blank, so an empty
            // nickname never overwrites a cached name.
            if (!userTopNickName.getText().toString().trim().equals("") && userProfile != null){

                UserInfo userInfo = new UserInfo(Cookies.getUserId()+"", user.getNickName(), Uri.parse(user.getAvatarUrl()));
                refreshUserInfo(userInfo);

            }

        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        // One switch handles every registered view by id; ids without a case fall through to
        // default and do nothing.
        final int id = v.getId();
        switch (id) {
            case R.id.iv_user_photo:

                // The picker allows one image in a three-column grid, with the camera enabled and
                // its own crop turned off; UCrop options ask for JPEG at quality 50. The chosen
                // path comes back under PickConfig.PICK_REQUEST_CODE, where onActivityResult crops
                // it itself.
                String maxPickSize = "1";
                String spanCount = "3";
                int chose_mode = 2;
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(50);
                boolean isneedcrop = false;
                boolean isNeedCamera = true;
                boolean isSqureCrop = false;
                int actionBarcolor = Color.parseColor("#E91E63");
                int statusBarColor = Color.parseColor("#D81B60");
                new PickConfig.Builder(this)
                        .isneedcrop(isneedcrop)
                        .actionBarcolor(actionBarcolor)
                        .statusBarcolor(statusBarColor)
                        .isneedcamera(isNeedCamera)
                        .isSqureCrop(isSqureCrop)
                        .setUropOptions(options)
                        .maxPickSize(Integer.parseInt(maxPickSize))
                        .spanCount(Integer.parseInt(spanCount))
                        .pickMode(chose_mode).fBuild();

                        break;
            // Each text-field row opens SetSignActivity with an EDIT_TYPE and the current profile
            // under SET_SIGN; unlike the inline editors, these rows do not check userProfile for
            // null first.
            case R.id.ll_user_info_username:{
                Intent intent = new Intent(getActivity(),
                        SetSignActivity.class);
                intent.putExtra(SetSignActivity.EDIT_TYPE, SetSignActivity.TYPE_REAL_NAME);
                intent.putExtra(SetSignActivity.USER_INFO, userProfile);
                startActivityForResult(intent, SET_SIGN);
                break;
            }
            case R.id.ll_user_info_identifyid:{
                Intent intent = new Intent(getActivity(),
                        SetSignActivity.class);
                intent.putExtra(SetSignActivity.EDIT_TYPE, SetSignActivity.TYPE_IDENTI_NUMBER);
                intent.putExtra(SetSignActivity.USER_INFO, userProfile);
                startActivityForResult(intent, SET_SIGN);
                break;
            }
            case R.id.ll_user_info_school_name:{
                Intent intent = new Intent(getActivity(),
                        SetSignActivity.class);
                intent.putExtra(SetSignActivity.EDIT_TYPE, SetSignActivity.TYPE_SCHOOL_NAME);
                intent.putExtra(SetSignActivity.USER_INFO, userProfile);
                startActivityForResult(intent, SET_SIGN);
                break;
            }
            case R.id.ll_user_info_usernickname:{
                Intent intent = new Intent(getActivity(),
                        SetSignActivity.class);
                intent.putExtra(SetSignActivity.EDIT_TYPE, SetSignActivity.TYPE_NICK_NAME);
                intent.putExtra(SetSignActivity.USER_INFO, userProfile);
                startActivityForResult(intent, SET_SIGN);
                break;
            }
            // Age is edited in place by picking a birth year, so the stored age is turned into a
            // year and back.
            case R.id.ll_user_info_age:{
                // The confirm callback writes into userProfile, so the dialog is not opened until
                // a profile row has loaded.
                if (userProfile == null) {
                    break;
                }
                // Preselects a birth year computed as 2015 minus the shown age, so an age of 10
                // gives 2005; blank or non-numeric text leaves -1.
                int currValue = -1;
                if (!"".equals(userAgeEt.getText().toString().trim())){
                    try{
                        currValue = 2015 - Integer.parseInt(userAgeEt.getText().toString().trim());
                    }catch (NumberFormatException nfe){

                    }
                }
                // Years from 1960 to 2015 can be picked; the age is then counted from the real
                // current year, so picking 2010 when the year is Y stores Y − 2010.
                YearPickerBottomDialog dialog = new YearPickerBottomDialog(getActivity(), 1960, 2015, currValue, new YearPickerBottomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(int value) {
                        int y = Calendar.getInstance().get(Calendar.YEAR);
                        int age = y - value;
                        userAgeEt.setText(""+age);
                        userProfile.setAge(age);
                        // "t_age" names the field for the processor, and the value goes as a
                        // decimal string.
                        updateUserInfo("t_age", ""+age);
                    }
                });
                dialog.show();
                break;
            }
            case R.id.ll_user_info_sex:{
                if (userProfile == null) {
                    break;
                }
                // The list order fixes the stored code: index 0 (男) is saved as 1 and index 1 (女)
                // as 2.
                final List<String> listData = new ArrayList<>();
                listData.add("男");
                listData.add("女");
                BottomDialog dialog = new BottomDialog(getActivity(), listData, null, new BottomDialog.ChoiceOverListener() {
                    @Override
                    public void onChoiceOver(int choice) {
                        int xingbie = choice + 1;
                        userSexEt.setText(listData.get(choice));
                        userProfile.setXingbie(xingbie);
                        updateUserInfo("t_xingbie", ""+xingbie);
                    }
                });
                dialog.show();
                break;
            }
            case R.id.ll_user_info_sign:{
                Intent intent = new Intent(getActivity(),
                        SetSignActivity.class);
                intent.putExtra(SetSignActivity.EDIT_TYPE, SetSignActivity.TYPE_QIAN_MING);
                intent.putExtra(SetSignActivity.USER_INFO, userProfile);
                startActivityForResult(intent, SET_SIGN);
                break;
            }
            case R.id.ll_user_info_userphone:{
                Intent intent = new Intent(getActivity(),
                        SetSignActivity.class);
                intent.putExtra(SetSignActivity.EDIT_TYPE, SetSignActivity.TYPE_TELEPHONE);
                intent.putExtra(SetSignActivity.USER_INFO, userProfile);
                startActivityForResult(intent, SET_SIGN);
                break;
            }
            case R.id.ll_user_info_useraddress:{
                Intent intent = new Intent(getActivity(),
                        SetSignActivity.class);
                intent.putExtra(SetSignActivity.EDIT_TYPE, SetSignActivity.TYPE_ADDRESS);
                intent.putExtra(SetSignActivity.USER_INFO, userProfile);
                startActivityForResult(intent, SET_SIGN);
                break;
            }
            case R.id.ll_user_info_userqq:{
                Intent intent = new Intent(getActivity(),
                        SetSignActivity.class);
                intent.putExtra(SetSignActivity.EDIT_TYPE, SetSignActivity.TYPE_QQ);
                intent.putExtra(SetSignActivity.USER_INFO, userProfile);
                startActivityForResult(intent, SET_SIGN);
                break;
            }
            case R.id.ll_user_info_useremail:{
                Intent intent = new Intent(getActivity(),
                        SetSignActivity.class);
                intent.putExtra(SetSignActivity.EDIT_TYPE, SetSignActivity.TYPE_EMAIL);
                intent.putExtra(SetSignActivity.USER_INFO, userProfile);
                startActivityForResult(intent, SET_SIGN);
                break;
            }
            // A CheckBox toggles before its click listener runs, so isChecked() is already the new
            // state; with no profile loaded, no update is sent.
            case R.id.cb_chat_with_stranger:{
                if (userProfile == null) {
                    break;
                }
                boolean check = talkCb.isChecked();
                if (check){
                    userProfile.setTalk(1);
                    updateUserInfo("t_talk", "1");
                }else {
                    userProfile.setTalk(0);
                    updateUserInfo("t_talk", "0");
                }
                break;
            }
            case R.id.btn_title_left_text: {
                // RESULT_OK is set before finish so the calling activity receives it.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens a system file picker for an image under PICK_FROM_FILE, but only when external storage
     * is present; otherwise it shows a toast saying there is no SD card.
     */
    private void pickFromFile() {
        if(!FileUtils.hasExternalSdcard(true)) {
            UiTools.showToast(getActivity(), "没有SD卡，无法选择照片");
            return;
        }
        Intent photoPickerIntent = UiTools.getFileIntent();
        startActivityForResult(photoPickerIntent, PICK_FROM_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the photo picker
        if(resultCode == Activity.RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE){
            ArrayList<String> pics = data.getStringArrayListExtra("data");
            for (int i = 0; i < pics.size(); i++) {
                ImageItem photo = new ImageItem();
                photo.sourcePath = pics.get(i);
                Uri uri = Uri.fromFile(new File(pics.get(i)));
                if(uri == null) {
                    return;
                }
                sendToCrop(uri);
            }

        }
        // Cancelled results are ignored, and only this fragment's own request codes are handled
        // from here on.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case PICK_FROM_FILE:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendToCrop(uri);
                        }
                    }
                    break;
                case CROP_IMAGE:
                    doCrop(data);
                    break;
                // The "sign" extra returned by SetSignActivity is written into the signature value
                // view; if the extra is absent, the view is set to null.
                case SET_SIGN:
                    if (data != null) {
                        String sign = data.getStringExtra("sign");
                        userSignEt.setText(sign);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the crop activity for a 480 by 480 result; its outcome comes back under CROP_IMAGE
     * and is handled by doCrop.
     */
    private void sendToCrop(Uri uri) {
        Intent cropIntent = UiTools.getCropImageIntent(getActivity(), uri, 480, 480, false);
        startActivityForResult(cropIntent, CROP_IMAGE);
    }

    /**
     * The extras only gate this step; the bitmap is decoded from FileUtils.getTempFilePath() and
     * capped at 640, then saved to the avatar path, stored in Cookies, shown and uploaded. Any
     * exception is printed and the old avatar stays.
     */
    private void doCrop(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap pBitmap = null;
            try {
                pBitmap = BitmapUtil.decodeWithMaxSize(getActivity(),
                        Uri.fromFile(new File(FileUtils.getTempFilePath())), 640);
                String path = FileUtils.getAvatarDirPath(getActivity());
                BitmapUtil.saveToFile(pBitmap, path);
                Cookies.setCurrentAvatarPath(path);
                userAvatar.setImageBitmap(pBitmap);
                // 上传新的头像
                uploadAvatar(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the saved avatar for the login account in the background; on success the new URL is
     * read from Cookies.getUserAvatar(), stored in the profile and sent as field "userpiclink".
     */
    private void uploadAvatar(final String path) {
        new PostGetTask<Boolean>(getActivity(), R.string.upload,
                R.string.fail_register, false, true, false) {

            @Override
            protected Boolean doBackgroudJob() throws Exception {
                return UserProfileProcessor.getInstance().uploadAvatar(path,
                        Cookies.getLoginAccount());
            }

            @Override
            protected void doPostJob(Exception e, Boolean results)
                    throws Exception {
                // A false result without an exception shows a failure alert, while an exception is
                // rethrown and dealUnhandleException shows the same alert.
                if (e == null && results != null && results == true) {
                    userProfile.setAvatarUrl(Cookies.getUserAvatar());
                    updateUserInfo("userpiclink", Cookies.getUserAvatar());
                } else {
                    if (e != null)
                        throw e;
                    else
                        UiTools.showSimpleAlert("上传头像失败！", getActivity());
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {

                UiTools.showSimpleAlert("上传头像失败！", getActivity());
            }
        }.execute();
    }

    /**
     * Replaces the cached chat user entry for this user id so chat screens show the new name and
     * avatar; nothing happens when RongContext has not been created.
     */
    private void refreshUserInfo(UserInfo userInfo){
        if (RongContext.getInstance() != null)
            RongContext.getInstance().getUserInfoCache().put(userInfo.getUserId(), userInfo);
    }

    /**
     * Sends one changed field to the processor, together with userProfile, which the caller has
     * already changed. infoSign is the field key, such as "t_age", "t_xingbie", "t_talk" or
     * "userpiclink".
     */
    private void updateUserInfo(final String infoSign, final String content){
        new DefaultLoadableAsyncTask<Void, Void, Boolean>(getActivity()) {

            @Override
            protected Boolean doBackgroudJob() throws Exception {
                return UserProfileProcessor.getInstance().modifyPersonalInfo(getActivity(), userProfile, infoSign, content);
            }

            @Override
            protected void dealUnhandleException(Exception e) {
            }

            @Override
            protected void doPostJob(Exception e, Boolean result)
                    throws Exception {
                // On success the chat entry is rebuilt from the updated profile, and a null avatar
                // URL becomes a null Uri rather than being parsed; a false result without an
                // exception shows nothing.
                if (result != null && result.equals(true)) {
                    String avatarUrl = userProfile.getAvatarUrl();
                    UserInfo userInfo = new UserInfo(Cookies.getUserId()+"", userProfile.getNickName(),
                            avatarUrl == null ? null : Uri.parse(avatarUrl));
                    refreshUserInfo(userInfo);
                    UiTools.showToast(getActivity(), "修改成功");
                } else if (e != null) {
                    throw e;
                }
            }
        }.execute();

    }

    /**
     * Fetches the user's classes and, when the result's ret is "success", shows the first class
     * whose iRelative is 1; if none matches, the row keeps its placeholder. Failures are ignored.
     */
    private void loadClassesList() {

        new LoadableAsyncTask<Void, Void, LxmClassesReturn>(getActivity(), 0, 0, false, false, false) {

            @Override
            protected LxmClassesReturn doBackgroudJob() throws Exception {
                return UserProfileProcessor.getInstance().getLinkClass();
            }

            @Override
            protected void doPostJob(Exception e, LxmClassesReturn result)
                    throws Exception {
                if (result != null) {
                    if (result.getRet().equals("success")){
                        List<LxmClassesReturn.LxmClass> listData = result.getList();
                        // show the first class the user is linked to
                        for (LxmClassesReturn.LxmClass lxmClass : listData){
                            if (lxmClass.getiRelative() == 1){
                                userClassEt.setText(lxmClass.getClassName());
                                break;
                            }
                        }
                    }

                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
            }
        }.execute();

    }

}
