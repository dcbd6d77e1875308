/*
 * Gender picker with male, female and cancel buttons, each handled by its own listener class built
 * on this activity. initViews reads the username, region, email and tel extras. setGender stores
 * the choice and calls submitRegister. That method sends a UserProfile through
 * UserInfoController.updateUserInfo, and GenderHandler receives the reply. Touches are reported
 * unhandled, and the back key closes the screen.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.controller.UserInfoController;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * UIGender 用于修改或设置用户注册过程中的性别
 */
public class UIGender extends BaseActivity {


	String username;
	private String region, email, tel;

	/**
	 * manListener:男生点击 womanListener:女生点击 cancelListener:取消事件
	 */
	View.OnClickListener manListener = new GenderMaleClickListener(this);
	View.OnClickListener womanListener = new GenderFemaleClickListener(this);
	View.OnClickListener cancelListener = new GenderCancelClickListener(this);

	private Button manButton;
	private Button womanButton;
	private Button cancelButton;
	private UserInfoController profileService;

	protected void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate runs, then the title bar is removed before setContentView.
		customTitleSupported = false;
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_gender);
		profileService = (UserInfoController) getContext().getComponent(
				UserInfoController.class);
		initViews();
	}

	/**
	 * initViews:初始化相关变量.控件.
	 */
	private void initViews() {
		this.manButton = ((Button) findViewById(R.id.btn_man));
		this.manButton.setOnClickListener(manListener);
		this.womanButton = ((Button) findViewById(R.id.btn_woman));
		this.womanButton.setOnClickListener(womanListener);
		this.cancelButton = ((Button) findViewById(R.id.btn_cancel));
		this.cancelButton.setOnClickListener(cancelListener);
		Intent localIntent = getIntent();
		this.username = localIntent.getStringExtra("username");
		this.region = localIntent.getStringExtra("region");
		this.region = localIntent.getStringExtra("region");
		this.email = localIntent.getStringExtra("email");
		this.tel = localIntent.getStringExtra("tel");
	}

	/**
	 * selectedGender:所选性别 true为男
	 */
	boolean selectedGender;

	/**
	 * setGender:记录所选性别并提交
	 * 
	 * @param sex
	 */
	final void setGender(boolean sex) {
		// true means male, per the field comment above.
		this.selectedGender = sex;
		submitRegister(sex);
	}

	/**
	 * 提交注册信息
	 * 
	 * @param sex
	 */
	final void submitRegister(boolean sex) {

		GenderHandler handler = new GenderHandler(this);
		// Joins the fields with "/" around a fixed date, for example "bob/r/1992-01-10/true/e/t".
		String strUpdate = this.username + "/" + region + "/" + "1992-01-10" + "/" + sex
				+ "/" + email + "/" + this.tel;
		UserProfile userProfile = new UserProfile();
		userProfile.setSchool(null);
		userProfile.setUserName(null);
		// The chosen gender goes into the active flag. The other fields set here are null.
		userProfile.setActive(sex);
		userProfile.setEmail(null);
		userProfile.setAvatarUrl(null);
		profileService.updateUserInfo(userProfile, handler);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Returning false reports every touch as not handled by this activity.
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first press closes the screen. Returning true for every back event also
			// stops the default back handling.
			if (event.getRepeatCount() == 0)
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
