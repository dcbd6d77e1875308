/*
 * Main-thread handler for the login result. Code 1 goes to handleLoginSuccess; -2 toasts the
 * server message, -4 shows an AppException, and any other code toasts a generic failure. For -2
 * and the generic failure, the username is kept in config and the password field is cleared. The
 * progress dialog is cancelled at the end for every code, if one exists.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TaskScheduler;

class LoginResultHandler extends Handler {

	final UILogin login;
	private final UserInfo user;

	LoginResultHandler(UILogin login, UserInfo user) {
		this.login = login;
		this.user = user;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			handleLoginSuccess(msg);
			break;
		case -2:
			CommonUtils.showToast(login.getContext(), msg.obj.toString());

			// 保存自动登录用户信息
			login.getContext().setConfig("username", user.getUserName());
			login.passwordInput.setText("");
			break;
		case -4:
			((AppException) msg.obj).showError(login.getContext());
			break;
		default:
			CommonUtils.showToast(login.getContext(), "登录失败，请重新登录！");

			// 保存自动登录用户信息
			login.getContext().setConfig("username", user.getUserName());
			login.passwordInput.setText("");
		}

		// 隐藏加载动画
		if (login.progressDialog != null)
			login.progressDialog.cancel();
	}

	/**
	 * Stores the returned user in the session and marks it logged in. It syncs user data,
	 * refreshes any open subject center, navigates onward, saves the auto-login settings and
	 * schedules the keep-alive re-login.
	 */
	private void handleLoginSuccess(Message msg) {
		// 登录成功
		login.getContext().getSession().setUser((UserInfo) msg.obj);
		login.getContext().getSession().setLoggedIn(true);
		CommonUtils.showToast(login, "登录成功");
		
		login.savedUser = login.getContext().getSession().getUser();
		
		// When no user was given at construction, the user extra of the login screen's intent
		// replaces the session user for syncing.
		if(user == null)
			login.savedUser = (UserInfo) login.getIntent().getSerializableExtra("user");
		
		login.syncUserData(login.savedUser);
		
		//刷新科目中心
		UISubjectCenter uiSubjectCenter = (UISubjectCenter)ActivityStack.getInstance().find(UISubjectCenter.class);
		if(uiSubjectCenter != null){
			uiSubjectCenter.refreshLoginState();
		}
		
		// The toHome extra selects the route. If true, UISubjectCenter opens here and the start at
		// the end is skipped; if false, only that later intent runs.
		if(login.getIntent().getBooleanExtra("toHome", false)){
			Intent intent = new Intent(login, UISubjectCenter.class);
			login.startActivity(intent);
		}
		
		CommonUtils.reloadSubjectCenter();
		CommonUtils.showSubjectCenterContent();
		
		Intent intent = new Intent();

		// 如果subject为空，跳转到科目分类页面
		if (login.getContext().getSession().getSubject() == null) {
			intent.setClass(login, UISubjectCategory.class);
		} else {
			// 如果subject不为空，跳转到科目中心页面
			intent.setClass(login, UISubjectCenter.class);
		}
		intent.putExtra("user", user);
		intent.putExtra("msg", (UserInfo) msg.obj);
		if (!login.getIntent().getBooleanExtra("toHome", false))
			login.startActivity(intent);
		// 保存自动登录用户信息
		login.getContext().setConfig("username", user.getUserName());
		login.getContext().setConfig("password", user.getPassword());
		login.getContext().setConfig("auto_login", "true");
		login.getContext().setConfig("remb_pwd", "true");

		// 定时重新登录
		login.postLoginTask = new LoginKeepAliveTask(this);
		// 110分钟
		TaskScheduler.schedule(login.postLoginTask,
				110 * 60 * 1000L);
	}
}
