/*
 * Routes clicks on the personal center rows. Profile, security settings and notifications each
 * open their screen. Quit login asks for confirmation in a dialog whose buttons get
 * LogoutConfirmListener and LogoutCancelListener, both built with this listener.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;

class PersonalCenterClickListener implements View.OnClickListener {

	/**
	 * The logout listeners read this field through this object to reach the session and to finish
	 * the screen.
	 */
	final UIPersonalCenter personalCenter;

	PersonalCenterClickListener(UIPersonalCenter personalCenter) {
		this.personalCenter = personalCenter;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_chang_liang_bg:  //跳转到个人资料页面
			Intent personalDataIntent = new Intent(personalCenter,UIPersonalDataAccording.class);
			personalCenter.startActivity(personalDataIntent);
			break;
		case R.id.security_settings:  //跳转到安全设置页面
			Intent securityIntent = new Intent(personalCenter,UISecuritySettings.class);
			personalCenter.startActivity(securityIntent);
			break;
		case R.id.notifications:  //跳转到消息推送页面
			// The isNotice config is set to "false" before the notice screen opens.
			personalCenter.getContext().setConfig("isNotice", "false");
			Intent intentNotice = new Intent(personalCenter,UINotice.class);
			personalCenter.startActivity(intentNotice);
			break;
		case R.id.quit_login:  //确认是否退出系统
			AlertDialog.Builder builder = new AlertDialog.Builder(personalCenter);
			builder.setMessage("您确定要退出登录吗？");
			builder.setTitle("");
			builder.setPositiveButton("确定", new LogoutConfirmListener(this));
			builder.setNegativeButton("取消", new LogoutCancelListener(this));
			builder.create().show();
			break;
		}
	}
}
