/*
 * Second step of recovering a password by phone. The user enters the SMS code and a new password.
 * validateInput checks the fields locally, showing a red hint beside the first failing field and
 * focusing it. When all checks pass, submitReset sends the new password and SMS code through
 * FeedbackPresenter.sendFeedback, with FindPhoneHandler receiving the result. The phone number
 * arrives as the "phone" intent extra. initViews runs before the presenter is fetched, so no view
 * setup depends on it.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.controller.FeedbackPresenter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过手机号  手机验证找回密码
 */
public class UIFindPhone extends BaseActivity {

	private FeedbackPresenter passwordService;
	private ProgressDialog progressDialog;

	private EditText newPasswordEdit, repeatPasswordEdit;
	EditText smsEdit;
	private Button backButton;
	private TextView repeatPasswordTip, newPasswordTip, smsTip;

	private long lastClickTime;
	private String phone;
	
	private int retryCount;

	private Handler handler = new ActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_find_phone);
		initTitle();
		initViews();
		passwordService = (FeedbackPresenter) getContext().getComponent(
				FeedbackPresenter.class);
		phone = getIntent().getStringExtra("phone");
	}


	private void showTip(TextView tip, String msg, String color) {
		// The message is set as a hint with the text cleared, so it shows as coloured placeholder
		// text. The colour is inserted unquoted, for example "<font color=red>".
		tip.setHint(Html.fromHtml("<font color=" + color + ">" + msg
				+ "</font>"));
		tip.setText("");
		tip.setVisibility(View.VISIBLE);
	}

	void focusEditText(EditText etBig) {
		etBig.setFocusable(true);
		etBig.setFocusableInTouchMode(true);
		etBig.requestFocus();
		etBig.setSelection((etBig.getText()).length());
	}

	private void showAlert(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("考试宝典提示您");
		builder.setMessage(content);
		builder.setPositiveButton("关闭", null);
		builder.show();
	}

	private String pendingText = "";

	final void validateInput() {
		// All tips are hidden first, so at most one is visible after the checks.
		smsTip.setVisibility(View.GONE);
		repeatPasswordTip.setVisibility(View.GONE);
		newPasswordTip.setVisibility(View.GONE);
		// Checks run in order: empty SMS code, empty password, then a password shorter than 6.
		// Only the first failure is shown; "abc12" (length 5) gets the length tip.
		if (String.valueOf(smsEdit.getText().toString()).equals("")) {
			focusEditText(smsEdit);
			showTip(smsTip, "短信验证码不能为空", "red");
		} else if (String.valueOf(newPasswordEdit.getText()
				.toString()).equals("")) {
			focusEditText(newPasswordEdit);
			showTip(newPasswordTip, "密码不能为空", "red");
		} else if (newPasswordEdit.getText().toString().length() < 6) {
			focusEditText(newPasswordEdit);
			showTip(newPasswordTip, "请输入6-20位数字、字母或常用符号，字母区分大小写", "red");
		
		} else {

			submitReset();

		}
	}

	private void submitReset() {
		// Hides the repeat tip again before sending.
		repeatPasswordTip.setVisibility(View.GONE);
		// The argument order is new password first, then SMS code.
		passwordService.sendFeedback(newPasswordEdit.getText().toString(),
				smsEdit.getText().toString(), new FindPhoneHandler(this));
	}

	/**
	 * initViews 初始化界面的各种控件.
	 */
	private void initViews() {
		repeatPasswordTip = (TextView) findViewById(R.id.tvRepeatPassword);
		newPasswordTip = (TextView) findViewById(R.id.tvNewPassword);
		smsTip = (TextView) findViewById(R.id.tvSMS);
		newPasswordEdit = (EditText) findViewById(R.id.etNewPassword);
		smsEdit = (EditText) findViewById(R.id.etSMS);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new FindPhoneClickListener(this));
	}


	
	   public boolean isMobileNumber( String str)

	    {
		boolean isValid = false;
		String expression = "^[1][3584]\\d{9}$";// 以1开头,第二位为3、5、8或4的11位号码
		// A null argument becomes "null" and so fails the match.
		CharSequence inputStr = String.valueOf(str);
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
	/**
	 * 初始化界面标题
	 */
	private void initTitle() {
		TextView titleTextView = getTitleView();
		titleTextView.setText("");
		titleTextView.append("找回密码");
	}
}
