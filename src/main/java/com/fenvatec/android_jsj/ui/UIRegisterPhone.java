/*
 * Phone-number registration screen: onCreate binds the form views, requests a captcha through
 * AccountController, and attaches watchers, focus listeners and click listeners that live in
 * separate classes built with this activity. Submitting goes through submitRegister, which checks
 * the typed code against the captcha ticket together with the phone field, and submitByType, which
 * sends the register request and disables the submit button. handleMessage handles the result
 * codes: it re-enables the button, shows errors or availability status, and after a successful
 * registration logs in with the entered phone and password. progressDialog is shared between
 * submitByType, which opens it, and dismissProgress, which closes it.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.common.ImgRightEditText;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIRegisterPhone extends BaseActivity {
	AccountController registerService;
	ImgRightEditText passEdit;
	private ImageView passClearIcon;
	TextView confirmTitle;
	Button submitButton;
	
	ImgRightEditText confirmEdit;

	WebView codeWebView;
	private ImageView codeImage;
	private TextView codeText;
	
	int countingDown;
	ImgRightEditText passwordEdit;
	private ImageView passwordClearIcon;
	private TextView codeLabel;
	
	private TextView stepsText;
	TextView passTitle;
	TextView phoneTitle;
	TextView passwordTitle;
	LinearLayout codeInputLayout;
	LinearLayout verificationLayout;
	EditText codeEdit;
	LinearLayout codeButtonLayout;
	private ImageView confirmClearIcon;
	private TextView sendCodeText;
	RelativeLayout passwordRelLayout;
	LinearLayout passwordInputLayout;
	private LinearLayout phoneLayout;
	/**
	 * Empty after an email or phone check that reports the value as free, set to the occupied
	 * message otherwise; it stays null until the first such check arrives.
	 */
	private String errorMessage = null;
	String passwordError = "";
	String confirmError = "";
	String phoneNumber = null;
	String emailAddress = null;
	
	ProgressDialog progressDialog;// 注册中对话框
	private Handler handler = new ActivityHandler(this);
	
	/**
	 * Countdown for the resend-code link: onTick rewrites the link text with the whole seconds
	 * left, and onFinish resets countingDown, makes the link focusable again and restores its blue
	 * color and icon.
	 */
	class VerifyCodeTimer extends CountDownTimer {
		public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			countingDown = 0;
			sendCodeText.setFocusable(true);
			sendCodeText.setTextColor(0xff048ad3);
			codeImage
					.setImageResource(R.drawable.get_verificationcode_up);
			sendCodeText.setText("重新获取验证码");
		}

		/**
		 * millisUntilFinished is the milliseconds left. Integer division truncates, so 59500 ms shows as 59.
		 */
		public void onTick(long millisUntilFinished) {
			sendCodeText.setText("重新获取验证码(" + millisUntilFinished / 1000L
					+ ")秒");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.customTitleSupported = false; // a tab of UITabRegistered: embedded windows have no title
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_register_phone);
		// registerService must be set before initViews, because initViews ends by calling
		// loadRegisterConfig, which uses it.
		registerService = (AccountController) getContext().getComponent(AccountController.class);
		initViews();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The subject center is reloaded every time this screen closes, whether or not
		// registration succeeded.
		CommonUtils.reloadSubjectCenter();
	}
	private void initTitle() {
		TextView tv_title = this.getTitleView();
		tv_title.setText("");
		tv_title.append("免费注册（通行证）");
	}

	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so these
	 * watchers and the listeners declared further down already exist when initViews attaches them.
	 */
	private TextWatcher confirmWatcher = new ConfirmTextWatcher(this);
	private TextWatcher passwordWatcher = new PhoneRuleWatcher(this);
	
	private void initViews() {
		passTitle = (TextView) findViewById(R.id.registPass_tvPass);
		phoneTitle = (TextView) findViewById(R.id.registPass_tvPhone);
		passEdit = (ImgRightEditText) findViewById(R.id.registPass_etPass);
		
		passClearIcon = (ImageView) findViewById(R.id.registPass_imgDelPass);
		passClearIcon.setOnClickListener(clearListener);
		
		passwordTitle = (TextView) findViewById(R.id.registPass_tvPassword);
		passwordEdit = (ImgRightEditText) findViewById(R.id.registPass_etPassword);
		passwordEdit.addTextChangedListener(passwordWatcher);
		
		passwordClearIcon = (ImageView) findViewById(R.id.registPass_imgDelPassword);
		passwordClearIcon.setOnClickListener(clearListener);
		
		confirmTitle = (TextView) findViewById(R.id.registPass_tvConfirimPass);
		confirmEdit = (ImgRightEditText) findViewById(R.id.registPass_etConfirimPass);
		confirmEdit.addTextChangedListener(confirmWatcher);
		
		confirmClearIcon = (ImageView) findViewById(R.id.registPass_imgDelConfirimPass);
		codeLabel = (TextView) findViewById(R.id.tvVerificationCode);
		
		confirmClearIcon.setOnClickListener(clearListener);
		
		
		submitButton = (Button) findViewById(R.id.registPass_btnSubmit);
		submitButton.setOnClickListener(submitListener);

		stepsText = (TextView) findViewById(R.id.tvSteps);
		// 获取验证码
		sendCodeText = (TextView) findViewById(R.id.tvVerificationCodeTime);
		// 下划线
		sendCodeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 抗锯齿
		sendCodeText.getPaint().setAntiAlias(true);
		// The resend link starts gray; VerifyCodeTimer.onFinish turns it blue.
		sendCodeText.setTextColor(Color.GRAY);
		sendCodeText.setOnClickListener(this.sendCodeListener);
		

		phoneLayout = (LinearLayout) findViewById(R.id.realrPhone);
		passwordInputLayout = (LinearLayout) findViewById(R.id.lineayPassword);
		codeInputLayout = (LinearLayout) findViewById(R.id.lineayCode);
		passwordRelLayout = (RelativeLayout) findViewById(R.id.realyPassword);
		codeEdit = (EditText) findViewById(R.id.etVerification);
		verificationLayout = (LinearLayout) findViewById(R.id.lineyVerificationCode);
		codeButtonLayout = (LinearLayout) findViewById(R.id.lineayGetVerificationcode);
	
		codeImage = (ImageView) findViewById(R.id.ivImages);
		codeWebView = (WebView) findViewById(R.id.webVerificationCode);
		codeText = (TextView) findViewById(R.id.tvCode);
		codeText.setOnClickListener(new PhoneSendCodeClickListener(this));

		// Starts the captcha request; its reply goes to RegisterPhoneCaptchaHandler.
		loadRegisterConfig();

		// Colors characters 0 to 6 of the steps text, since the end index 7 is exclusive.
		highlightSteps(0, 7);

		passEdit.setOnFocusChangeListener(new PhoneFocusNoopListener(this));
		passEdit.addTextChangedListener(new PhoneClearWatcher(this));
		
		passwordEdit.setOnFocusChangeListener(new RegisterPhoneFocusListener(this));
		
		confirmEdit.setOnFocusChangeListener(new PhoneFocusNoopListener(this));
		confirmEdit.addTextChangedListener(new PhoneEmptyTextWatcher(this));
		codeWebView
				.setWebViewClient(new PhoneWebViewClient(this));
	}

	/**
	 * Wraps stepsText's current text in a SpannableStringBuilder and colors the range [first,
	 * last) blue; indices beyond the text length make setSpan throw IndexOutOfBoundsException.
	 */
	final void highlightSteps(int first, int last) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(stepsText
				.getText().toString());
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color
				.parseColor("#048AD3"));
		ssb.setSpan(fgcspan, first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stepsText.setText(ssb);
	}

	/**
	 * Clears the phone status message before submitting.
	 */
	final void resetStatus() {
		showStatus("", Color.BLACK, R.drawable.transparent, phoneTitle, passEdit);
		submitRegister();
	}

	final void loadRegisterConfig() {
		registerService
				.loadCaptchaGuid(new RegisterPhoneCaptchaHandler(this));
	}

	/**
	 * Makes the field focusable even if it was not, focuses it and puts the cursor after the last
	 * character.
	 */
	private void focusAndSelect(EditText editext) {
		editext.setFocusable(true);
		editext.setFocusableInTouchMode(true);
		editext.requestFocus();
		editext.setSelection(editext.getText().length());
	}

	/**
	 * 抖动输入框并将焦点移至该输入框
	 */
	final void showShakerAndRequestFocus(EditText editext) {
		// Moves 10 px right and back; CycleInterpolator(5) repeats that five times within 500 ms,
		// so each shake lasts 100 ms.
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setInterpolator(new CycleInterpolator(5));
		shake.setDuration(500);
		editext.startAnimation(shake);
		focusAndSelect(editext);
	}

	final void showAlert(String errMessage) {
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(
				ActivityStack.getInstance().top());
		dialog.setTitle("考试宝典提示您");
		dialog.setMessage(errMessage);
		dialog.setPositiveButton("关闭", null);
		dialog.show();
	}

	/**
	 * Sent as the first validateCaptcha argument; it stays empty unless something assigns it after
	 * construction.
	 */
	String registerTicket = "";
	/**
	 * Stores remb_pwd as false first, then sends the ticket, the typed code and the phone field
	 * with the fixed value 2; the reply goes to CountdownHandler.
	 */
	final void submitRegister() {
		getContext().setConfig("remb_pwd", "false");
		registerService.validateCaptcha(registerTicket,
						codeEdit.getText().toString(),
						passEdit.getText().toString(), 2, new CountdownHandler(this));
	}

	/**
	 * Types 1 and 2 make the same register call but put the form fields in different argument
	 * positions; 2 is what getPhoneType returns for a phone number. Each valid type opens
	 * progressDialog and disables the submit button, which handleMessage re-enables on any
	 * message; any other type only shows an alert.
	 */
	public void submitByType(int type) {
		if (type == 1) {
			progressDialog = CommonUtils.showSubmittingDialog(this,
					null);
			registerService.register("",
							confirmEdit.getText().toString(),
							passEdit.getText().toString(), "", 
							sendCodeText.getText().toString(),
							handler);
			submitButton.setEnabled(false);
		} else if (type == 2) { // phone
			progressDialog = CommonUtils.showSubmittingDialog(this,
					null);
			registerService.register("",
							passwordEdit.getText().toString(), "",
							passEdit.getText().toString(),
							confirmEdit.getText().toString(),
							handler);
			submitButton.setEnabled(false);
		} else {
			showAlert("通行证类型不合法");
		}
	}

	private View.OnClickListener submitListener = new PhoneNextStepListener(this);
	private View.OnClickListener sendCodeListener = new PhoneRefreshClickListener(this);

	// 手机号返回2，否则返回0
	public int getPhoneType(String password) {
		if(isPhoneNumber(password)){
			return 2;
		}
		return 0;
	}

	// --------------------- 校验邮箱与手机是否合法
	public boolean checkEmail(String email) {
		boolean flag = false;
		String check = "\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(passEdit.getText());
		flag = matcher.matches();
		if (flag) {
			registerService.checkAvailability("" + passEdit.getText(),
					"email", handler);
		}
		return flag;
	}
	
	
	public boolean isPhoneNumber(String phone) {
		boolean flag;
		// Eleven digits: a 1, then 3, 5, 8 or 4, then nine more; "13812345678" matches and
		// "12812345678" does not.
		Pattern pattern = Pattern.compile("^[1][3584]\\d{9}$");
		Matcher matcher = pattern.matcher("" + passEdit.getText());
		if (matcher.matches()) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	
	@Override
	public void handleMessage(Message msg) {
		// Result codes: -4 only closes the progress dialog, -2 shows msg.obj as an alert, 1 means
		// registration succeeded, and the two check codes carry availability in arg1, where 1
		// means free.
		switch (msg.what) {
		case -4:
			dismissProgress();
			break;
		case -2: {
			showAlert(msg.obj.toString());
			dismissProgress();
		}
			break;
		case 1: {
			// Logs in at once with the phone field as user name and the password field as
			// password; this case leaves the progress dialog open, and onRegisterSuccess closes
			// it.
			UserInfo user = new UserInfo();// 注册成功之后直接登陆
			user.setUserName(passEdit.getText()+"");
			user.setPassword(passwordEdit.getText()+"");
			user.setActive(true);
			user.setAutoLogin(true);
			registerService.login(user,
					new LoginSuccessHandler(UIRegisterPhone.this));// 登陆之后接受到返回的信息
		}
			break;
		case AccountController.MSG_CHECK_EMAIL:// 邮箱
		{
			int status = msg.arg1;
			if(status == 1){
				errorMessage = "";
				showStatus("", Color.BLACK,R.drawable.can_regeist, phoneTitle, passEdit);
			}else{
				errorMessage = "您输入的电子邮箱已被占用";
				showStatus("您输入的电子邮箱已被占用", Color.RED, R.drawable.transparent, phoneTitle, passEdit);
			}
		}
			break;
		case AccountController.MSG_CHECK_TEL: // 手机号
		{
			int status = msg.arg1;
			if (status == 1) {
				errorMessage = "";
				showStatus("", Color.BLACK, R.drawable.can_regeist, phoneTitle, passEdit);
			} else {
				errorMessage = "该手机号已被占用";
				// Only the phone case moves focus back to the phone field so it can be corrected.
				focusAndSelect(passEdit);
				showStatus("该手机号已被占用", Color.RED, R.drawable.transparent, phoneTitle, passEdit);
			}
		}
			break;

		default:
			dismissProgress();
			break;
		}
		// Runs after every case, so the button disabled by submitByType comes back whatever the
		// result.
		submitButton.setEnabled(true);
	}

	/**
	 * Opens UILogin and closes the progress dialog; this activity itself is not finished here.
	 */
	final void onRegisterSuccess() {
		CommonUtils.showToast(this, "注册成功");
		Intent mainIntent = new Intent();
		mainIntent.setClass(this, UILogin.class);
		startActivity(mainIntent);
		dismissProgress();
	}

	private void dismissProgress() {
		// progressDialog is null until submitByType first opens one, so this check covers messages
		// that arrive before any submit.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	final void showStatus(String message, int color, int iconId,
			TextView statusText, ImgRightEditText statusIcon) {
		statusText.setText(message);
		statusText.setTextColor(color);
	}

	private View.OnClickListener clearListener = new PhoneClearClickListener(this);

	/**
	 * Removes every plain space, so "138 1234 5678" becomes "13812345678"; other whitespace stays,
	 * and a null str throws NullPointerException.
	 */
	public static String removeSpaces(String str) {
		if (str.indexOf(" ") != -1) {
			str = str.replace(" ", "");
		}
		return str;
	}

	public void refreshSubjectCenter(){
		// Does nothing when no UISubjectCenter is on the activity stack.
		Activity live = ActivityStack.getInstance().find(UISubjectCenter.class);
		if(live!=null){
			((UISubjectCenter) live).showSetPasswordDialog();
		}
	}
	
}
