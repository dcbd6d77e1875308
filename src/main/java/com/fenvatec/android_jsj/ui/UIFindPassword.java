/*
 * Handles password recovery with a captcha and a phone number or email address entered by the
 * user. onCreate sets the title, takes AccountController and FeedbackPresenter from the app
 * context, and calls initViews, which wires the listeners and requests a captcha. Each server call
 * carries its own handler object built on this activity. handleMessage shows replies as alert
 * dialogs and dismisses the loading dialog. onActivityResult closes this screen once a launched
 * activity reports RESULT_OK.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.controller.FeedbackPresenter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码界面实现类 UIFindPassword.用于处理用户丢失密码之后的找回过程
 */
public class UIFindPassword extends BaseActivity {
	/**
	 * verificationEdit:验证码编辑控件 contentEdit:编辑内容
	 */
	EditText verificationEdit;
	EditText contentEdit;

	/**
	 * codeText:验证码 backButton:返回按钮
	 */
	private TextView codeText;
	private Button backButton;

	/**
	 * 方法变量:
	 * 
	 * verificationService:用户认证控制器 passwordService:密码反馈控制器
	 */
	private long lastClickTime;
	AccountController verificationService;
	FeedbackPresenter passwordService;
	ProgressDialog progressDialog;
	Handler handler = new ActivityHandler(this);
	/**
	 * verificationWebView:用于展示验证码用WebView控件.
	 */
	WebView verificationWebView;
	/**
	 * Starts empty and is passed as is to validateCaptcha.
	 */
	String username = "";

	/**
	 * onCreate重载函数. 用于初始化Activity.
	 * 
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_find_password);
		initTitle();
		verificationService = (AccountController) getContext().getComponent(
				AccountController.class);
		passwordService = (FeedbackPresenter) getContext().getComponent(
				FeedbackPresenter.class);
		initViews();
	}

	/**
	 * focusEditText:将焦点改变至指定的编辑控件
	 * 
	 * @param etBig
	 */
	void focusEditText(EditText etBig) {
		// Both focusable flags are set so requestFocus also works in touch mode. The selection
		// then puts the cursor after the existing text.
		etBig.setFocusable(true);
		etBig.setFocusableInTouchMode(true);
		etBig.requestFocus();
		etBig.setSelection((etBig.getText()).length());
	}

	final void showAlert(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("考试宝典提示您");
		builder.setMessage(content);
		// With a null listener, the button only closes the dialog.
		builder.setPositiveButton("关闭", null);
		builder.show();
	}

	/**
	 * initViews 初始化界面的各种控件.
	 */
	private void initViews() {
		verificationWebView = (WebView) findViewById(R.id.webVerificationCode);
		verificationEdit = (EditText) findViewById(R.id.etVerification);
		contentEdit = (EditText) findViewById(R.id.etContent);
		backButton = (Button) findViewById(R.id.btnBack);
		codeText = (TextView) findViewById(R.id.tvCode);
		codeText.setOnClickListener(new FindPasswordStepClickListener(this));
		loadVerifyCode();
		backButton.setOnClickListener(new FindPasswordVerifyClickListener(this));
		verificationWebView.setWebViewClient(new FindPasswordWebViewClient(
				this));
	}

	/**
	 * 从服务器加载验证码
	 */
	final void loadVerifyCode() {
		// The captcha result goes to FindPasswordCaptchaHandler, not to handleMessage.
		verificationService
				.loadCaptchaGuid(new FindPasswordCaptchaHandler(this));
	}

	/**
	 * 发送手机验证码
	 * 
	 * @param contentString
	 */
	final void sendSmsCode(String contentString) {
		// The dialog opens before the request so that a later handleMessage can dismiss it.
		progressDialog = CommonUtils
				.showLoadingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
		// The number in contentEdit is checked with the type "tel". contentString is not sent with
		// the check; it is given to the handler.
		verificationService.checkAvailability(contentEdit.getText().toString(),
				"tel", new FindPasswordCheckHandler(this, contentString));
	}

	/**
	 * 提交用户输入的验证码进行验证.
	 */
	final void verifyCode() {
		// Turns off the remember-password setting before the captcha is checked.
		getContext().setConfig("remb_pwd", "false");
		// Empty input returns silently with no alert. Lower-casing does not change the result of
		// this emptiness test.
		if (!verificationEdit.getText().toString().toLowerCase().equals("")) {
			// Any space anywhere in the code is rejected locally, before any server call.
			if (!verificationEdit.getText().toString().contains(" ")) {
				verificationService.validateCaptcha(username, verificationEdit
						.getText().toString(), contentEdit.getText()
						.toString(), 1,
						new FindPasswordResultHandler(this));
			} else {
				showAlert("验证码中不能含有空格");
			}
		}
	}

	/**
	 * getMailWebUrl:包含用户当前邮箱登录地址的系统消息
	 * 
	 * @param content
	 *            String
	 * @return String
	 */
	final String getMailWebUrl(String content) {
		String[] str_mail = contentEdit.getText().toString().split("@");
		String mailWebString = "";
		if (str_mail[1].equals("yeah.net")
				|| str_mail[1].equals("hotmail.com")
				|| str_mail[1].equals("eyou.com")
				|| str_mail[1].equals("188.com")
				|| str_mail[1].equals("foxmail.com")
				|| str_mail[1].equals("live.com")
				|| str_mail[1].equals("live.cn")
				|| str_mail[1].equals("live.com.cn")) {
			if (str_mail[1].equals("live.com") || str_mail[1].equals("live.cn")
					|| str_mail[1].equals("live.com.cn")) {
				mailWebString = "http://login." + str_mail[1];
			} else {
				mailWebString = "http://www." + str_mail[1];
			}
		} else if (str_mail[1].equals("189.com")) {
			mailWebString = "http://webmail16.189.cn/webmail/";
		} else if (str_mail[1].equals("sina.com")) {
			mailWebString = "http://mail.sina.com.cn";
		} else if (str_mail[1].equals("yahoo.com.cn")) {
			mailWebString = "http://mail.cn.yahoo.com/";
		} else if (str_mail[1].equals(" yahoo.cnelse")) {
			mailWebString = "http://mail.cn.yahoo.com/";
		} else if (str_mail[1].equals("gmail.com")) {
			mailWebString = "http://mail.google.com";
		} else {
			if (str_mail[1].equals("qq.com") || str_mail[1].equals("sina.com")
					|| str_mail[1].equals("163.com")
					|| str_mail[1].equals("126.com")
					|| str_mail[1].equals("sohu.com")
					|| str_mail[1].equals("tom.com")
					|| str_mail[1].equals("sogou.com")
					|| str_mail[1].equals("139.com")
					|| str_mail[1].equals("21cn.com")) {
				mailWebString = "http://mail." + str_mail[1];
			} else {
				// Any domain not listed gets a fixed fallback address.
				mailWebString = "http://www.baidu.com";
			}
		}
		return mailWebString;
	}

	/**
	 * submitNewPassword:完成验证之后用来进入修改密码的界面.
	 */
	final void submitNewPassword() {
		// Same checks as verifyCode, but the result goes to FindPasswordPhoneHandler.
		getContext().setConfig("remb_pwd", "false");
		if (!verificationEdit.getText().toString().toLowerCase().equals("")) {
			if (!verificationEdit.getText().toString().contains(" ")) {
				verificationService.validateCaptcha(username, verificationEdit
						.getText().toString(), contentEdit.getText()
						.toString(), 1,
						new FindPasswordPhoneHandler(this));
			} else {
				showAlert("验证码中不能含有空格");
			}
		}
	}

	/**
	 * onActivityResult回调函数 用于处理Activity处理结果后的相关动作.
	 * 
	 * @param requestCode
	 *            int 请求代码
	 * @param resultCode
	 *            int 处理结果代码
	 * @param data
	 *            Intent 用于保存相关返回的处理结果数据.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches any request code. Only the result code decides whether this screen closes.
		if (resultCode == RESULT_OK) {
			this.finish();
		}
	}

	/**
	 * handleMessage 处理异步操作返回的消息,弹出提示并关闭加载框.
	 */
	public void handleMessage(Message message) {
		Object localObj = message.obj;
		if (message.what == 1) {
			// A success reply is shown only when arg1 is 100. Other success replies produce no
			// alert.
			if (message.arg1 == 100) {
				showAlert((String) localObj);
			}
		} else if (message.what == -4) {
			// For every non-success code, obj must be a String or null for this cast.
			showAlert((String) localObj);
		} else {
			showAlert((String) localObj);
		}

		// progressDialog is only created in sendSmsCode, so it may still be null here.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * isEmailValid:判定用户输入的电子邮件是否正确.
	 * 
	 * @param email
	 *            String 待判定的邮箱地址
	 * @return boolean 用户的Email是否有效
	 */

	final boolean isEmailValid(String email) {
		boolean isValid = false;
		String expression = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * isMobileNumber
	 * 
	 * @param str
	 *            String
	 * @return boolean
	 */

	public boolean isMobileNumber(String str)

	{
		boolean isValid = false;
		// Matches exactly 11 digits: a 1, then 3, 5, 8 or 4, then nine more digits. "13800000000"
		// passes and "12800000000" fails.
		String expression = "^[1][3584]\\d{9}$";

		// String.valueOf turns a null argument into "null", so null returns false instead of
		// throwing.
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
		// The title view is cleared first, so the append leaves only this title.
		titleTextView.setText("");
		titleTextView.append("找回密码");
	}
}
