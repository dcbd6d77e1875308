/*
 * Screen for binding a phone number to the account or unbinding it. The launching intent must
 * carry a "binding" extra, either the unbound marker "未绑定" or the bound number, plus an "Email"
 * extra; initViews uses them to choose the hint and to show a masked number. On start it requests
 * a captcha guid for the web view and loads the user info. validatePhoneInput compares the typed
 * number with the intent's number and, only on an exact match, requests a verification code. The
 * click, focus and text listeners are separate classes that call back into these methods.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.common.ImgRightEditText;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.controller.UserInfoController;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIPhoneBinding extends BaseActivity {

	UserProfile userProfile;
	TextView phoneBindingView;
	ImgRightEditText phoneEdit;
	TextView phoneView;
	EditText codeEdit;
	Button submitButton;
	private ImgRightEditText passwordEdit;
	private EditText verificationEdit;
	WebView verificationWebView;
	private ProgressDialog progressDialog;
	private Handler handler = new ActivityHandler(this);
	private LinearLayout phoneCodeRow;
	private LinearLayout webCodeRow;
	private TextView sendCodeView;
	/**
	 * Starts as an empty string; loadWebCode requests a new guid.
	 */
	String captchaGuid = "";
	private UIRegisterPhone.VerifyCodeTimer pendingCallback;
	private long countdownStart;
	private int countdownSeconds;
	AccountController phoneService;
	private UserInfoController profileService;
	String email;
	private View.OnClickListener sendCodeListener = new PhoneBindingClickListener(
			this);
	private View.OnClickListener submitListener = new BindingButtonClickListener(
			this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ui_phone_binding);
		phoneService = (AccountController) getContext().getComponent(
				AccountController.class);
		profileService = (UserInfoController) getContext().getComponent(
				UserInfoController.class);
		initViews();
	}

	private void initViews() {
		this.phoneBindingView = ((TextView) findViewById(R.id.tvPhoneBinding));
		this.phoneEdit = ((ImgRightEditText) findViewById(R.id.etPhone));
		this.phoneView = ((TextView) findViewById(R.id.tvPhone));
		this.codeEdit = ((EditText) findViewById(R.id.etVerificationCode));
		this.submitButton = ((Button) findViewById(R.id.btnSubmit));
		this.submitButton.setOnClickListener(submitListener);
		this.verificationWebView = ((WebView) findViewById(R.id.webVerificationCode));
		this.verificationEdit = ((EditText) findViewById(R.id.etVerification));
		this.phoneCodeRow = ((LinearLayout) findViewById(R.id.lineayPhoneCode));
		this.webCodeRow = ((LinearLayout) findViewById(R.id.lineayWebCode));
		this.passwordEdit = ((ImgRightEditText) findViewById(R.id.registPass_etPass));
		this.sendCodeView = ((TextView) findViewById(R.id.tvCode));
		sendCodeView.setOnClickListener(new PhoneBindingRefreshListener(this));
		this.verificationWebView
				.setWebViewClient(new PhoneBindingWebViewClient(this));
		loadWebCode();
		Intent intent = getIntent();
		String userPhone = intent.getStringExtra("binding");
		this.email = intent.getStringExtra("Email");
		// The intent must carry a "binding" extra, since a missing one makes this call throw.
		if (userPhone.equals("未绑定")) {
			this.phoneBindingView.setVisibility(View.INVISIBLE);
			this.phoneEdit.setHint("请输入你要绑定的手机号码");
			this.submitButton.setText("下一步");
		} else {
			this.phoneBindingView.setVisibility(View.VISIBLE);
			// Keeps the first three characters and characters 7 to 10, so "13812345678" is shown
			// as "138****5678". Any value shorter than 11 characters makes substring throw.
			this.phoneBindingView.setText(email + "已绑定手机号"
					+ userPhone.toString().substring(0, 3) + "****"
					+ userPhone.toString().substring(7, 11));
			this.phoneEdit.setHint("请输入你要解除绑定的手机号码");
			this.submitButton.setText("下一步");
		}
		this.phoneEdit
				.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
		this.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		// The user info result is handled by PhoneBindingUserHandler.
		PhoneBindingUserHandler handler = new PhoneBindingUserHandler(this);
		profileService.loadUserInfo(handler);
	}

	/**
	 * Requests a verification code and hands the reply to FinishBindingHandler.
	 */
	private void checkBindingStatus() {
		profileService.requestVerifyCode(new FinishBindingHandler(this));
	}

	/**
	 * Uploads whatever userProfile currently holds; the reply goes to CloseBindingHandler.
	 */
	final void saveUserProfile() {
		profileService.updateUserInfo(userProfile, new CloseBindingHandler(this));
	}

	/** 验证手机号输入是否正确 ***/
	final void validatePhoneInput() {
		// The comparison is an exact string match with no trimming, so "138 1234 5678" does not
		// match "13812345678".
		String tmpPhone = getIntent().getStringExtra("binding");
		if ((this.phoneEdit.getText().toString()).equals(tmpPhone)) {
			setTipText("", Color.BLACK, R.drawable.transparent, this.phoneView,
					this.phoneEdit);
			this.phoneView.setVisibility(View.GONE);
			checkBindingStatus();
		} else {
			this.phoneView.setVisibility(View.VISIBLE);
			setTipText("请使用正确的手机号", Color.RED, R.drawable.transparent,
					this.phoneView, this.phoneEdit);
		}
	}

	final void loadWebCode() {
		phoneService.loadCaptchaGuid(new CaptchaLoadHandler(this));
	}

	/**
	 * Only the text and the color are applied to view.
	 */
	final void setTipText(String tipText, int textColor, int anim,
			TextView view, ImgRightEditText edit) {
		view.setText(tipText);
		view.setTextColor(textColor);
	}

	/**
	 * Returns 2 for a number that passes isValidPhone and 0 otherwise.
	 */
	public int getPhoneStatus(String phone) {
		if (isValidPhone(phone)) {
			return 2;
		}
		return 0;
	}

	public boolean isValidPhone(String phone) {
		// An 11-digit string starting with 1 whose second digit is 3, 5, 8 or 4; "13812345678"
		// matches, "12812345678" does not.
		String phoneStr = "^[1][3584]\\d{9}$";
		boolean status = false;
		Pattern p = Pattern.compile(phoneStr);
		// Matches the current text of phoneEdit; appending "" turns the Editable into a String.
		Matcher m = p.matcher(phoneEdit.getText() + "");
		status = m.matches();
		return status;
	}
}
