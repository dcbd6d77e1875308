/*
 * Registration screen with three input fields, each paired with a tip view and a clear button. The
 * window title is turned off before setup, and finish also reloads the subject center. register
 * sends the passwordEdit text to the AccountController in the third argument slot for type 1 and
 * in the fourth for type 2, and disables submit until a reply arrives. isValidEmail and
 * isValidPhone match the passwordEdit text and, on a match, ask the controller whether the value
 * is available. handleMessage turns the replies into tip text, opens email validation on what == 1
 * and always re-enables submit.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.common.ImgRightEditText;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIRegisterPass extends BaseActivity {
	TextView passTipView;
	ImgRightEditText passwordEdit;
	ImageView clearPassButton;
	TextView passwordTipView;
	ImgRightEditText newPasswordEdit;
	ImageView clearNewPasswordButton;
	TextView confirmPassTipView;
	ImgRightEditText confirmPassEdit;
	ImageView clearConfirmPassButton;
	private Button submitButton;
	private ProgressDialog progressDialog;
	String statusMessage = null;
	String passwordError = "";
	String confirmError = "";
	String emailValue = null;
	String phoneValue = null;
	private AccountController checkApi;
	private AccountController registerApi;
	private Handler handler = new ActivityHandler(this);
	private View.OnClickListener submitListener = new RegisterPassSubmitListener(
			this);
	private View.OnClickListener clearClickListener = new PassClearClickListener(
			this);
	private TextWatcher confirmPassWatcher = new PassConfirmWatcher(this);
	private TextWatcher newPassWatcher = new PassRuleWatcher(this);

	@Override
	protected void onCreate(Bundle bundle) {
		// requestWindowFeature must run before any content is set.
		this.customTitleSupported = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.ui_register_pass);
		bindViews();
		this.checkApi = (AccountController) getContext().getComponent(
				AccountController.class);
		this.registerApi = (AccountController) getContext().getComponent(
				AccountController.class);
	}

	/** 完成返回时刷新 **/
	@Override
	public void finish() {
		// The activity finishes first, then the subject center is reloaded.
		super.finish();
		CommonUtils.reloadSubjectCenter();
	}

	/**
	 * Clears the title before appending, so only the new text remains.
	 */
	private void initTitle() {
		TextView titleView = getTitleView();
		titleView.setText("");
		titleView.append("免费注册（通行证）");
	}

	/** 查找控件并给控件设置监听器 **/
	private void bindViews() {
		this.passTipView = ((TextView) findViewById(R.id.registPass_tvPass));
		this.passwordEdit = ((ImgRightEditText) findViewById(R.id.registPass_etPass));
		this.clearPassButton = ((ImageView) findViewById(R.id.registPass_imgDelPass));
		this.clearPassButton.setOnClickListener(this.clearClickListener);
		this.passwordTipView = ((TextView) findViewById(R.id.registPass_tvPassword));
		this.newPasswordEdit = ((ImgRightEditText) findViewById(R.id.registPass_etPassword));
		this.newPasswordEdit.addTextChangedListener(this.newPassWatcher);
		this.clearNewPasswordButton = ((ImageView) findViewById(R.id.registPass_imgDelPassword));
		this.clearNewPasswordButton.setOnClickListener(this.clearClickListener);
		this.confirmPassTipView = ((TextView) findViewById(R.id.registPass_tvConfirimPass));
		this.confirmPassEdit = ((ImgRightEditText) findViewById(R.id.registPass_etConfirimPass));
		this.confirmPassEdit.addTextChangedListener(this.confirmPassWatcher);
		this.clearConfirmPassButton = ((ImageView) findViewById(R.id.registPass_imgDelConfirimPass));
		this.clearConfirmPassButton
				.setOnClickListener(this.clearClickListener);
		this.submitButton = ((Button) findViewById(R.id.registPass_btnSubmit));
		this.submitButton.setOnClickListener(this.submitListener);
		this.passwordEdit
				.setOnFocusChangeListener(new PasswordFocusListener(this));
		this.passwordEdit.addTextChangedListener(new EmailTextWatcher(this));
		this.newPasswordEdit
				.setOnFocusChangeListener(new ConfirmPasswordFocusListener(
						this));
		this.confirmPassEdit
				.setOnFocusChangeListener(new EmailFocusListener(this));
	}

	/** 按通行证类型提交注册 **/
	public void register(int regType) {
		// Type 1 puts the passwordEdit text in the third argument and type 2 puts it in the
		// fourth. Both pass the confirmPassEdit text second and empty strings elsewhere. Submit
		// stays disabled until handleMessage runs, and any other type only shows a toast.
		if (regType == 1) {
			this.progressDialog = CommonUtils.showSubmittingDialog(this, null);
			this.registerApi.register("", this.confirmPassEdit.getText()
					.toString(), this.passwordEdit.getText().toString(), "", "",
					this.handler);
			this.submitButton.setEnabled(false);
		} else if (regType == 2) {
			this.progressDialog = CommonUtils.showSubmittingDialog(this, null);
			this.registerApi.register("", this.confirmPassEdit.getText()
					.toString(), "", this.passwordEdit.getText().toString(),
					"", this.handler);
			this.submitButton.setEnabled(false);
		} else {
			CommonUtils.showToast(getContext(), "通行证类型不合法");
		}
	}

	/**
	 * Returns 1 or 0. Calling it also starts an availability check whenever isValidEmail matches.
	 */
	public int getEmailStatus(String email) {
		if (isValidEmail(email)) {
			return 1;
		}
		return 0;
	}

	public boolean isValidEmail(String email) {
		String emailStr = "\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		boolean status = false;
		Pattern p = Pattern.compile(emailStr);
		Matcher m = p.matcher(passwordEdit.getText());
		if (m.matches()) {
			status = true;
			// Asks the server whether the address is free; the reply is sent to this activity's
			// handler.
			this.registerApi.checkAvailability(passwordEdit.getText() + "",
					"email", this.handler);
		}
		return status;
	}

	public boolean isValidPhone(String phone) {
		// Three digits, three digits, five digits, with optional parentheses around the first
		// group and an optional dash or space after each of the first two groups; "(123)
		// 456-78901" and "12345678901" both pass.
		String phoneStr = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$";
		boolean status = false;
		Pattern p = Pattern.compile(phoneStr);
		Matcher m = p.matcher(passwordEdit.getText() + "");
		if (m.matches()) {
			status = true;
			// Same availability check as for email, with the type "tel".
			this.registerApi.checkAvailability(passwordEdit.getText() + "", "tel",
					this.handler);
		}
		return status;
	}

	/**
	 * what == 1 opens email validation with the passwordEdit text as the "Email" extra. -4 and
	 * unknown values only dismiss the dialog, and -2 toasts obj. In the two check replies, arg1 ==
	 * 1 means the value is free and clears statusMessage; anything else stores the taken message.
	 */
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			Intent intent = new Intent(this, UIEmailValidation.class);
			intent.putExtra("Email", this.passwordEdit.getText().toString());
			startActivity(intent);
			dismissProgress();
			break;
		case -4:
			dismissProgress();
			break;
		case -2:
			CommonUtils.showToast(getContext(), message.obj.toString());
			dismissProgress();
			break;
		case AccountController.MSG_CHECK_EMAIL:
			if (message.arg1 == 1) {
				this.statusMessage = "";
				setTipText("", Color.BLACK, R.drawable.can_regeist,
						this.passTipView, this.passwordEdit);
			} else {
				this.statusMessage = "您输入的电子邮箱已被占用";
				setTipText("您输入的电子邮箱已被占用", Color.RED,
						R.drawable.transparent, this.passTipView,
						this.passwordEdit);
			}
			break;
		case AccountController.MSG_CHECK_TEL:
			if (message.arg1 == 1) {
				this.statusMessage = "";
				setTipText("", Color.BLACK, R.drawable.can_regeist,
						this.passTipView, this.passwordEdit);
			} else {
				this.statusMessage = "该手机号已被占用";
				setTipText("该手机号已被占用", Color.RED, R.drawable.transparent,
						this.passTipView, this.passwordEdit);
			}
			break;
		default:
			dismissProgress();
			break;
		}
		// Runs after every message, undoing the disable done in register.
		this.submitButton.setEnabled(true);
	}

	/**
	 * The dialog exists only after register has run, hence the null check.
	 */
	private void dismissProgress() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.cancel();
	}

	final void setTipText(String tipText, int textColor, int anim,
			TextView view, ImgRightEditText edit) {
		view.setText(tipText);
		view.setTextColor(textColor);
	}

	/**
	 * Removes every ASCII space, so "138 1234 5678" becomes "13812345678". The indexOf test
	 * returns the input unchanged when it has no space; a null input throws.
	 */
	public static String removeSpaces(String str) {
		if (str.indexOf(" ") != -1) {
			return str.replace(" ", "");
		}
		return str;
	}

	/**
	 * Opens the set-password dialog on a UISubjectCenter if one is on the activity stack;
	 * otherwise it does nothing.
	 */
	public void refreshSubjectCenter() {
		Activity activity;
		if ((activity = ActivityStack.getInstance().find(
				UISubjectCenter.class)) != null) {
			((UISubjectCenter) activity).showSetPasswordDialog();
		}
	}
}
