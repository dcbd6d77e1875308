/*
 * Launch screen. checkStartState chooses between a fast path and a splash. The fast path applies
 * when "firsk_start" exists and "version" is "new": it restores the session from config, opens
 * UINewKsbaoSub and finishes. Otherwise a 2-second splash runs, and its end goes to
 * StartAnimationListener. routeNextPage then maps the config state to the next screen. With no
 * "firsk_start", it goes to UIFirstStart and stores the flag. With a null version, it stores "new"
 * and goes to UINewKsbaoSub. With "new", it goes to UINewKsbaoSub with extras. With "old", it
 * calls enterSubjectCenter. After this choice, onCreate starts StatService and CrashReport.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIKsbaoStart extends BaseActivity
{
	String logTag = "MTA"; 	// 日志标签

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set before checkStartState, because that method may set the content view.
		customTitleSupported = false;
		checkStartState();

		try
		{
			// If StatService fails to start, the failure is logged under the "MTA" tag and startup
			// continues.
			StatService.startStatService(this, "YOUR_MTA_APP_KEY", "2.1.0");
		} catch (MtaSDkException e)
		{
			Log.e(logTag, "MTA start failed.");
			e.printStackTrace();
		}

		// This also runs when checkStartState has already called finish(), because finish only
		// schedules the teardown and onCreate still completes.
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
	}

	private void checkStartState()
	{
		// Only the presence of the key is tested, not its value. routeNextPage stores "false"
		// under it, but any stored value counts. Both methods must use the same key spelling.
		boolean isFirstStart = getContext().hasConfig("firsk_start");
		String version = getContext().getConfigValue("version");
		if (isFirstStart && version != null && version.equals("new"))
		{
			restoreLoginState();
			openNewSubjectPage();
			finish();
		} else
		{
			View view = View.inflate(this, R.layout.ui_new_ksbao_start, null);
			setContentView(view);

			// Fading from alpha 1.0 to 1.0 changes nothing on screen. The animation acts only as a
			// 2000 ms timer for the listener.
			AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
			aa.setDuration(2000);
			view.startAnimation(aa);
			aa.setAnimationListener(new StartAnimationListener(this));
		}
	}

	private void openNewSubjectPage()
	{
		Intent intent = new Intent();
		intent.putExtra("msgobj",
				(UserInfo) getIntent().getSerializableExtra("msg"));
		// Carries the saved subject code, which is null when none was saved.
		intent.putExtra("appename", getContext().getConfigValue("subject_ename"));
		intent.setClass(UIKsbaoStart.this, UINewKsbaoSub.class);
		startActivity(intent);
	}

	/**
	 * 恢复登录信息
	 */
	final void restoreLoginState()
	{
		// The subject is restored only when a code is saved. The title and category are read
		// separately and may each be null.
		if (getContext().hasConfig("subject_ename"))
		{
			ExamSection subject = new ExamSection();
			subject.setTitle(getContext().getConfigValue("subject_name"));
			subject.setCode(getContext().getConfigValue("subject_ename"));
			subject.setCategoryEname(getContext().getConfigValue("cate_ename"));

			getContext().getSession().setSubject(subject);
		}

		// 启动程序后进行初始化：1.是否自动登录，
		if (getContext().hasConfig("auto_login")
				&& getContext().getConfigValue("auto_login").equals("true"))
		{
			// This branch is reached only when auto_login is exactly "true", so the
			// equalsIgnoreCase test further down always yields true here.
			UserInfo subMsg = new UserInfo();
			subMsg.setUserName(getContext().getConfigValue("username")); // 姓名
			subMsg.setPassword(getContext().getConfigValue("password")); // 密码

			String rembPwd = getContext().getConfigValue("remb_pwd");
			// A missing remb_pwd gives false. "true" in any letter case gives true.
			subMsg.setRememberPassword(rembPwd == null ? false : rembPwd
					.equalsIgnoreCase("true"));

			String autoLogin = getContext().getConfigValue("auto_login");
			subMsg.setAutoLogin(autoLogin != null ? autoLogin.equalsIgnoreCase("true")
					: false);

			getContext().getSession().setUser(subMsg);
		}
	}

	/**
	 * 路由到下一个页面
	 */
	final void routeNextPage()
	{

		Intent intent = new Intent();
		// Example: with "firsk_start" present and version "old", the method delegates to
		// enterSubjectCenter. With "firsk_start" absent, it goes to UIFirstStart.
		if (getContext().hasConfig("firsk_start"))
		{
			String version = getContext().getConfigValue("version");
			if (version == null)
			{
				// Storing "new" means the next launch takes the fast path in checkStartState.
				AppContext.getInstance().setConfig("version", "new");
				intent.setClass(UIKsbaoStart.this, UINewKsbaoSub.class);
			} else
			{
				if (version.equals("new"))
				{
					intent.putExtra("msgobj",
							(UserInfo) getIntent().getSerializableExtra("msg"));
					intent.putExtra("appename",
							getContext().getConfigValue("subject_ename"));
					intent.setClass(UIKsbaoStart.this, UINewKsbaoSub.class);
				} else if (version.equals("old"))
				{
					// enterSubjectCenter starts its own activity and finishes, so the return skips
					// the startActivity below.
					enterSubjectCenter();
					return;
				}
			}
		} else
		{
			intent.setClass(UIKsbaoStart.this, UIFirstStart.class);
			// The stored value "false" is never compared; its presence alone marks later launches
			// as not the first.
			getContext().setConfig("firsk_start", "false");
		}

		startActivity(intent);
		finish();
	}

	private void enterSubjectCenter()
	{
		UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("msg");

		Intent intent = new Intent();
		if (getContext().hasConfig("subject_ename"))
		{
			// restoreLoginState has already put the saved subject into the session.
			intent.setClass(UIKsbaoStart.this, UISubjectCenter.class);
		} else
		{
			// Same fallback as in UIKsbaoFirstStart.enterMainPage: a fixed subject from string
			// resources, put into the session before UISubjectCenter opens.
			if (getString(R.string.classification_type).equals("3"))
			{
				ExamSection subject = new ExamSection();
				subject.setTitle(getString(R.string.subject_sname));
				subject.setCode(getString(R.string.subject_ename));
				subject.setCategoryEname(getString(R.string.series_ename));
				AppContext.getInstance().getSession().setSubject(subject);
				intent.setClass(UIKsbaoStart.this, UISubjectCenter.class);
			} else
			{
				intent.setClass(UIKsbaoStart.this, UISubjectCategory.class);
			}
		}

		intent.putExtra("msg", userInfo);
		startActivity(intent);
		// Finishing keeps the splash out of the back stack.
		finish();
	}
}
