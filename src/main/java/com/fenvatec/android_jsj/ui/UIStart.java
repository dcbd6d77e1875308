/*
 * Shows a splash layout for two seconds without a title bar and hands the end of that period to a
 * SplashAnimationListener. restoreLoginState copies the saved subject and the auto-login user from
 * config into the session. navigateNext picks the next screen from config and string resources,
 * then finishes the splash.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 启动画面
 */
public class UIStart extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title is turned off before showSplash calls setContentView, because
		// requestWindowFeature only works before content is set.
		customTitleSupported = false;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		showSplash();

	}

	private void showSplash() {
		View v = View.inflate(this, R.layout.ui_start, null);
		setContentView(v);
		// Alpha 1 to 1 leaves the view unchanged; the 2000 ms animation works as a timer whose end
		// the listener receives.
		AlphaAnimation aa = new AlphaAnimation(1, 1);
		aa.setDuration(2000);
		v.startAnimation(aa);
		aa.setAnimationListener(new SplashAnimationListener(this));

	}

	final void restoreLoginState() {
		// 恢复已保存的科目
		if (getContext().hasConfig("subject_ename")) {
			// The subject is restored only when subject_ename is stored; its title and category
			// come from subject_name and cate_ename.
			com.fenvatec.android_jsj.bean.ExamSection es = new com.fenvatec.android_jsj.bean.ExamSection();
			es.setTitle(getContext().getConfigValue("subject_name"));
			es.setCode(getContext().getConfigValue("subject_ename"));
			es.setCategoryEname(getContext().getConfigValue("cate_ename"));
			getContext().getSession().setSubject(es);
		}

		// 自动登录
		if (getContext().hasConfig("auto_login")
				&& getContext().getConfigValue("auto_login").equals("true")) {
			com.fenvatec.android_jsj.bean.UserInfo user = new com.fenvatec.android_jsj.bean.UserInfo();
			user.setUserName(getContext().getConfigValue("username"));
			user.setPassword(getContext().getConfigValue("password"));
			String temp = getContext().getConfigValue("remb_pwd");
			// A missing remb_pwd or auto_login value becomes false; otherwise the match is
			// case-insensitive.
			user.setRememberPassword(temp == null ? false : temp.equalsIgnoreCase("true"));
			temp = getContext().getConfigValue("auto_login");
			user.setAutoLogin(temp == null ? false : temp.equalsIgnoreCase("true"));
			getContext().getSession().setUser(user);
		}
	}

	final void navigateNext() {
		Intent intent = new Intent();
		// The presence of firsk_start marks an earlier launch, and its value is not checked; on
		// the first launch the key is written and UIFirstStart opens.
		if (getContext().hasConfig("firsk_start")) {// 判断是否第一次启动
			// 判断是否已选择科目
			if (!getContext().hasConfig("subject_ename")) {
				// When classification_type is "3", a fixed subject is built from string resources
				// and the subject center opens directly; other types open category selection.
				if (getString(R.string.classification_type).equals("3")) {
					com.fenvatec.android_jsj.bean.ExamSection es = new com.fenvatec.android_jsj.bean.ExamSection();
					es.setTitle(getString(R.string.subject_sname));
					es.setCode(getString(R.string.subject_ename));
					es.setCategoryEname(getString(R.string.series_ename));
					getContext().getSession().setSubject(es);
					intent.setClass(UIStart.this, UISubjectCenter.class);
				} else {
					intent.setClass(UIStart.this, UISubjectCategory.class);
				}

			} else {
				intent.setClass(UIStart.this, UISubjectCenter.class);
			}
		} else {
			intent.setClass(UIStart.this, UIFirstStart.class);
			getContext().setConfig("firsk_start", "false");
		}
		startActivity(intent);
		// Finishing keeps the splash out of the back stack.
		UIStart.this.finish();
	}
}
