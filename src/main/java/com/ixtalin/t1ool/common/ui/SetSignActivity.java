/*
 * Edits a single profile field chosen by the caller. The caller passes a UserProfile under
 * USER_INFO and a TYPE_ constant under EDIT_TYPE. initData uses the type to set the title, the
 * keyboard input type and infosign, the field key sent with the new value. Save starts
 * updateUserInfo in the background and writes the text into the matching field of the local
 * profile. On success the screen finishes with RESULT_OK, and for the signature it also returns
 * the text.
 */
package com.ixtalin.t1ool.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.model.UserProfile;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.InputMethodUtils;
import com.ixtalin.t1ool.utils.UiTools;

public class SetSignActivity extends CommonActivity implements
		View.OnClickListener {

	/**
	 * EDIT_TYPE values; a missing extra falls back to TYPE_REAL_NAME.
	 */
	public static final int TYPE_REAL_NAME=1;//真实姓名
	public static final int TYPE_IDENTI_NUMBER=2;//身份证
	public static final int TYPE_NICK_NAME=3;//昵称
	
	public static final int TYPE_AGE=4;//年龄
	public static final int TYPE_XIN_BIE=5;//性别
	public static final int TYPE_QIAN_MING=6;//签名
	public static final int TYPE_TELEPHONE=7;//座机
	public static final int TYPE_ADDRESS=8;//地址
	public static final int TYPE_QQ=9;//qq
	public static final int TYPE_EMAIL=10;//邮箱
	
	public static final int TYPE_SCHOOL_NAME=11;//学校

	private TextView titleTV;
	private EditText textEt;
	
	public static final String EDIT_TYPE="edit_type";
	public static final String USER_INFO="user_info";
	private UserProfile userProfile;
	private int type;
	/**
	 * Field key passed to modifyPersonalInfo together with the entered text; it stays null for
	 * types that initData does not set up.
	 */
	private String infosign;
	private String content;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sign);

        // 初始化标题
		titleTV = (TextView)findViewById(R.id.tv_title);
		titleTV.setText("修改信息");
        View btnTitleLeft = findViewById(R.id.btn_title_left_img);
        btnTitleLeft.setOnClickListener(this);
        
        textEt = (EditText) findViewById(R.id.et_text);
        Button confirm = (Button) findViewById(R.id.btn_title_right_text);
        confirm.setText("保存");
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(this);        


        initData();
    }

    
    private void initData(){
    	Intent intent = getIntent();
    	userProfile = (UserProfile) intent.getSerializableExtra(USER_INFO);
    	// getSerializableExtra gives null when the caller sent no profile; modifyUserInfo then
    	// does nothing on Save.
    	type = intent.getIntExtra(EDIT_TYPE, TYPE_REAL_NAME);
	    switch (type) {

	           case TYPE_NICK_NAME:
	        	  titleTV.setText("昵 称");
	        	  textEt.setInputType(InputType.TYPE_CLASS_TEXT);
	        	  infosign = "usernickname";
	              break;
                  
	           // Gender and age set nothing here, so the title stays "修改信息", the input type is
	           // unchanged and infosign stays null.
	           case TYPE_XIN_BIE:
                  break;
                  
	           case TYPE_AGE:
	               break;
	                        	   
	           case TYPE_REAL_NAME:
		          titleTV.setText("姓 名");
	      	      textEt.setInputType(InputType.TYPE_CLASS_TEXT);
	      	      infosign = "username";
		          break;
		          
	           case TYPE_IDENTI_NUMBER:
			      titleTV.setText("身份证");
		      	  textEt.setInputType(InputType.TYPE_CLASS_TEXT);
		      	  infosign = "identifyid";
			      break;
			      
	           case TYPE_QIAN_MING:
	        	  titleTV.setText("个人签名");
		      	  textEt.setInputType(InputType.TYPE_CLASS_TEXT);
		      	  infosign = "t_qianming";
			      break;
			      
	           case TYPE_TELEPHONE:
	        	  titleTV.setText("座 机");
		      	  textEt.setInputType(InputType.TYPE_CLASS_PHONE);
		      	  infosign = "userphone";
			      break;
			      
	           case TYPE_ADDRESS:
	        	  titleTV.setText("地 址");
		      	  textEt.setInputType(InputType.TYPE_CLASS_TEXT);
		      	  infosign = "useraddress";
			      break;
			      
	           case TYPE_QQ:
	        	  titleTV.setText("Q Q");
		      	  textEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		      	  infosign = "userqq";
			      break;
			      
	           case TYPE_EMAIL:
	        	  titleTV.setText("邮 箱");
		      	  textEt.setInputType(InputType.TYPE_CLASS_TEXT);
		      	  infosign = "useremail";
			      break;
			      
				case TYPE_SCHOOL_NAME:
					titleTV.setText("学 校");
					textEt.setInputType(InputType.TYPE_CLASS_TEXT);
									infosign = "";
					break;


				default:
	               break;
	
	        }
    }


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_title_right_text:
			InputMethodUtils.hide(this);
			modifyUserInfo();
			break;
		case R.id.btn_title_left_img:
			setResult(RESULT_CANCELED);
			InputMethodUtils.hide(this);
			finish();
			break;
		}
	}
	
    private void modifyUserInfo(){
    	
    	// getText().toString() is never null, so the content check below only matters for the
    	// profile; an empty string is still sent.
    	content = textEt.getText().toString();
    	if(userProfile != null && content != null){
    		// The request starts before the local field is updated below; the new text also
    		// reaches the request directly as content.
    		updateUserInfo();
    		// Gender and age reach default here, so the local profile is left unchanged for them
    		// even though the request is still sent.
    		switch (type) {
 	           case TYPE_NICK_NAME:
 	        	 userProfile.setNickName(content);
 	        	  break;
   
 	           case TYPE_REAL_NAME:
 		          userProfile.setRealName(content);
 		          break;
 		          
 	           case TYPE_IDENTI_NUMBER:
 			      userProfile.setIdentifyid(content);
 			      break;
 			      
 	           case TYPE_QIAN_MING:
 	        	 userProfile.setQianming(content);
 			      break;
 			      
 	           case TYPE_TELEPHONE:
 	        	  userProfile.setLandlines(content);
 			      break;
 			      
 	           case TYPE_ADDRESS:
 	        	  userProfile.setAddress(content);
 			      break;
 			      
 	           case TYPE_QQ:
 	        	 userProfile.setQq(content);
 			      break;
 			      
 	           case TYPE_EMAIL:
 	        	  userProfile.setEmail(content);
 			      break;

				case TYPE_SCHOOL_NAME:
					userProfile.setSchoolName(content);
					break;

 	           default:
 	               break;

    		}
    	}

    }
    
    private void updateUserInfo(){
    	new DefaultLoadableAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doBackgroudJob() throws Exception {
                return UserProfileProcessor.getInstance().modifyPersonalInfo(SetSignActivity.this,userProfile,infosign,content);
            }

            @Override
            protected void doPostJob(Exception exception, Boolean result) throws Exception {
            	// equals(true) autoboxes true, so only a true result counts as success.
            	if (result != null && result.equals(true)) {
            		UiTools.showToast(SetSignActivity.this,"修改成功");
            		// The profile screen shows a new signature from the "sign" extra; the other
            		// fields come back through its loader.
            		if (type == TYPE_QIAN_MING) {
            			setResult(RESULT_OK, new Intent().putExtra("sign", content));
            		} else {
            			setResult(RESULT_OK);
            		}
            		SetSignActivity.this.finish();
            	} else if (exception != null) {
                    throw exception;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {

            }

        }.execute();
    }






}
