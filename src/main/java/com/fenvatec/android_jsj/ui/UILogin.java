/*
 * Login screen. On the first open, when "tutorial_login" is unset or empty, it launches UITutorial
 * once and records that. The account field is prefilled from the saved username, and the password
 * field from the saved password when remb_pwd is "true". onLoginClicked requires network, shows a
 * loading dialog and builds a UserInfo from the trimmed input. It passes that UserInfo to
 * AccountController.login with a LoginResultHandler. syncUserData follows the same checks but
 * calls updateUser with a GuideDataHandler. finish is overridden to optionally open
 * UISubjectCenter and to refresh it through CommonUtils.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.common.ImgRightEditText;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.controller.AvatarPresenter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 类名：登录页面 说明： - 1. 登录操作用异步 - 2. 显示上次登录的用户
 */
public class UILogin extends BaseActivity
{

	UserInfo savedUser = null;

	ImgRightEditText accountInput;
	ImgRightEditText passwordInput;

	AccountController accountService;
	private AvatarPresenter dataService;

	/**
	 * Holds the most recently shown dialog. Both onLoginClicked and syncUserData overwrite it.
	 */
	ProgressDialog progressDialog;

	Runnable postLoginTask;

	private TextView loginButton;
	private TextView findPasswordView;
	private TextView registerView;
	ImageView accountIcon;
	ImageView passwordIcon;
	public Handler handler = new LoginHandler(this);

	private View.OnClickListener iconClickListener = new LoginClearClickListener(this);
	View.OnClickListener linkClickListener = new LoginLinkClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the window feature request and setContentView below.
		customTitleSupported = false;
		// Must precede setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_login);

		// String.valueOf(null) gives "null", so a missing property
		// (or a stored "null") matches; an empty value matches the second test.
		if (String.valueOf(getContext().getConfigValue("tutorial_login"))
				.equals("null")
				|| String.valueOf(getContext().getConfigValue("tutorial_login")).equals(""))
		{
			// This reuses the activity's own intent, so its extras travel to the tutorial as well.
			// setClass changes the same object that onResume and finish later read through
			// getIntent.
			Intent intent = getIntent();
			intent.setClass(this, UITutorial.class);
			intent.putExtra("tutorial", "login");
			startActivity(intent);
			// Written right after the tutorial starts, so it is shown only once.
			getContext().setConfig("tutorial_login", "1");
		}

		accountService = (AccountController) getContext().getComponent(AccountController.class);
		dataService = (AvatarPresenter) getContext().getComponent(AvatarPresenter.class);

		findPasswordView = (TextView) findViewById(R.id.tvFindpassword);
		findPasswordView.setText(Html.fromHtml("<u>找回密码</u>"));
		findPasswordView.setOnClickListener(linkClickListener);
		registerView = (TextView) findViewById(R.id.tvFeedback);
		registerView.setText(Html.fromHtml("<u>立即注册</u>"));
		registerView.setVisibility(View.VISIBLE);
		registerView.setOnClickListener(linkClickListener);

		accountInput = (ImgRightEditText) findViewById(R.id.autoCompleteTVName);
		passwordInput = (ImgRightEditText) findViewById(R.id.etPassword);

		loginButton = (TextView) findViewById(R.id.login);
		accountIcon = (ImageView) findViewById(R.id.ivName);
		accountIcon.setOnClickListener(iconClickListener);
		passwordIcon = (ImageView) findViewById(R.id.ivPassWord);
		passwordIcon.setOnClickListener(iconClickListener);

		if (getContext().hasConfig("username"))
		{
			accountInput.setText(getContext().getConfigValue("username"));
			if (getContext().hasConfig("remb_pwd"))
			{
				// This comparison is case-sensitive, unlike the equalsIgnoreCase test in
				// UIKsbaoStart. A saved "TRUE" therefore leaves the password empty here.
				if (getContext().getConfigValue("remb_pwd").equals("true"))
				{
					passwordInput.setText(getContext().getConfigValue("password"));
				}
			}

		}

		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		passwordInput.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		accountInput.setOnFocusChangeListener(new LoginNameFocusListener(this));
		accountInput.addTextChangedListener(new LoginNameTextWatcher(this));

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The clearPass extra empties the password on every resume, not only the first one.
		if (getIntent().getBooleanExtra("clearPass", false))
		{
			passwordInput.setText("");
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// Runs after super.finish. Whether or not toHome is set, every finish also reloads and
		// shows the subject center content through CommonUtils.
		if (getIntent().getBooleanExtra("toHome", false))
		{
			startActivity(new Intent(this, UISubjectCenter.class));
		}
		CommonUtils.reloadSubjectCenter();
		CommonUtils.showSubjectCenterContent();
	}

	public void onLoginClicked(final View view)
	{
		// Returns early in two cases: when CommonUtils reports no network, and when getNetworkType
		// is 0, which also shows a toast.
		if (!CommonUtils.checkNetworkAvailable(this))
		{
			return;
		}

		if (getContext().getNetworkType() == 0)
		{
			CommonUtils.showToast(this, "没有网络");
			return;
		}

		// The loading dialog has no cancel listener, so cancelling it does not trigger any
		// callback of its own.
		progressDialog = CommonUtils.showLoadingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
		final UserInfo userInfo = new UserInfo();
		// Both fields are trimmed. For example, " alice " is sent as "alice".
		userInfo.setUserName(accountInput.getText().toString().trim());
		userInfo.setPassword(passwordInput.getText().toString().trim());
		// Both flags are set to true on every attempt, with no input from the screen.
		userInfo.setAutoLogin(true);
		userInfo.setRememberPassword(true);

		LoginResultHandler loginResult = new LoginResultHandler(this, userInfo);
		// The outcome goes to LoginResultHandler, which holds this activity and the submitted
		// UserInfo.
		accountService.login(userInfo, loginResult);
	}

	private void initTitle()
	{
		TextView titleView = getTitleView();
		titleView.setText("");
		titleView.append("登  录");
	}

	void syncUserData(final UserInfo userInfo)
	{
		if (!CommonUtils.checkNetworkAvailable(this))
		{
			return;
		}
		if (getContext().getNetworkType() == 0)
		{
			CommonUtils.showToast(this, "没有网络");
			return;
		}

		progressDialog = CommonUtils.showProgressDialog((Activity) this, "请稍等，正在同步数据....",
				(DialogInterface.OnCancelListener) null);
		// The result of the update goes to GuideDataHandler, built with this activity.
		accountService.updateUser(userInfo, new GuideDataHandler(this));
	}
}
