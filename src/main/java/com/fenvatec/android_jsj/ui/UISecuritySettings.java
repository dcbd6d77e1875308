/*
 * Account security screen: onCreate shows a loading dialog and fetches the profile through
 * UserInfoController with SecuritySettingsHandler as the handler, and every onRestart repeats that
 * fetch. showBindDialog opens an input dialog for a phone number or an email and records which one
 * in isPhoneBinding. validateAndBind checks the text against that choice and sends the updated
 * profile with callbackHandler as the handler. handleMessage then reads isPhoneBinding and
 * newPhone or newEmail to show the bound value and a toast, and closes progressDialog, so
 * showBindDialog must run before validateAndBind, and both must run before the reply.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.UserInfoController;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class UISecuritySettings extends BaseActivity {

	ProgressDialog progressDialog;// 加载和绑定手机或者邮箱对话框
	private boolean isPhoneBinding;// true:绑定的是手机 false:绑定的邮箱
	UserInfoController securityService;
	UserProfile userInfo;
	boolean isBound = false;
	String newEmail = null;// 要绑定的邮箱
	private String newPhone = null;// 要绑定的手机
	// 网络连接回调，用于更新UI
	private Handler callbackHandler = new ActivityHandler(this);
	LinearLayout phoneLayout;
	private LinearLayout passwordLayout;//密码修改页面整块界面
	private LinearLayout emailLayout;

	// ----------------以下是布局文件中显示手机与邮箱的控件
	TextView phoneText;//显示绑定的手机或者邮箱
	TextView emailText;//显示绑定手机或者邮箱

	ImageView phoneIcon;
	TextView nameText;
	/**
	 * Replaced by the bound email after a successful email binding.
	 */
	String unboundText = "未绑定";//为绑定手机或者邮箱
	private ImageView passwordIcon;//修改密码对应的修改图片
	private ImageView emailIcon;
	
	// 更新
	private Handler updateHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_security_settings);
		
		// Each valid bind replaces progressDialog with a new loading dialog; handleMessage cancels
		// whichever dialog the field holds when it runs.
		progressDialog = CommonUtils.showLoadingDialog((Activity) this,
				(DialogInterface.OnCancelListener) null);
		// 网络访问服务
		securityService = (UserInfoController) getContext()
				.getComponent(UserInfoController.class);
		updateHandler = new SecuritySettingsHandler(this);
		securityService.loadUserInfo(updateHandler);
		
		initViews();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		securityService.loadUserInfo(updateHandler);
	}
	
	private void initViews() {
		// 设置密码监听
		passwordLayout = (LinearLayout) findViewById(R.id.linelyPassword);
		passwordLayout.setOnClickListener(passwordClickListener);
		
		// 手机绑定布局
		phoneLayout = (LinearLayout) findViewById(R.id.linelyPhone);
		emailLayout = (LinearLayout) findViewById(R.id.linelyEmail);
		
		phoneText = (TextView) findViewById(R.id.tvPhone);//显示绑定的手机
		emailText = (TextView) findViewById(R.id.tvEmail);//显示绑定的邮箱

		phoneIcon = (ImageView) findViewById(R.id.ivPhone);//判断手机是否绑定
		emailIcon = (ImageView) findViewById(R.id.ivEmail);//判断邮箱是否绑定
		
		passwordIcon = (ImageView) findViewById(R.id.ivPassword);
		nameText = (TextView) findViewById(R.id.tvName);
		
		passwordLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		phoneLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		emailLayout.setBackgroundResource(android.R.drawable.list_selector_background);
	}

	// 告诉Activity怎么去处理发送过来的数据
	@Override
	public void handleMessage(Message msg) {
		// Code 1 is a successful bind, and an email bind also disables the email row so it cannot
		// be clicked again. -4 carries an AppException in obj, and any other code carries a String
		// that is shown as a toast.
		if (msg.what == 1) {
			if (isPhoneBinding) {
				phoneText.setText(newPhone);
			} else {
				phoneText.setText(newEmail);// ----显示的是邮箱
				unboundText= newEmail;
				emailLayout.setClickable(false);
				emailLayout.setEnabled(false);
			}
			CommonUtils.showToast(getContext(), (String) msg.obj);
			onBindSuccess();
			this.onBindFinished();

		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(getContext());
		} else {
			CommonUtils.showToast(getContext(), (String) msg.obj);
		}

		// progressDialog is assigned in onCreate, so it is never null here.
		if (progressDialog.isShowing())
			progressDialog.cancel();

	}

	private View.OnClickListener passwordClickListener = new ChangePasswordClickListener(this);
	View.OnClickListener phoneClickListener = new OpenPhoneBindingListener(this);
	View.OnClickListener emailClickListener = new EmailClickListener(this);

	/**
	 * Empty hooks, both called after each successful bind in handleMessage, onBindSuccess first.
	 */
	public void onBindSuccess() {
	}

	public void onBindFinished() {
	}

	/**
	 * A title of exactly 手机号 selects phone mode, with numeric input limited to 11 characters; any
	 * other title selects email mode. tmp fills the field first and is passed to
	 * EditTextConfirmListener along with the field and the hidden error text.
	 */
	final void showBindDialog(String title, String tmp) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText editText = new EditText(this);
		layout.addView(editText);
		TextView messageText = new TextView(this);
		layout.addView(messageText);
		messageText.setVisibility(View.GONE);
		editText.setText(tmp);
		if (title.equals("手机号")) {
			isPhoneBinding = true;
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					11) });
		} else {
			isPhoneBinding = false;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("绑定" + title);
		builder.setView(layout);
		builder.setPositiveButton("绑定", new EditTextConfirmListener(this,editText,tmp,messageText));
		builder.setNegativeButton(R.string.cancel,
				new DialogShowingListener(this));
		builder.show();
	}

	private boolean inputValid;
	public void validateAndBind(DialogInterface dialog, EditText editText,
			TextView messageText) {
		try {
			// 输入不合法时保持对话框不关闭
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
			if (isPhoneBinding) {// 如果绑定的是手机
				if (("" + editText.getText()).equals("")) {
					inputValid = false;
					messageText.setVisibility(View.VISIBLE);
					messageText.setTextColor(Color.RED);
					messageText.setText("*不能为空！");
				} else if (!Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$")
						.matcher("" + editText.getText()).matches()) {
					inputValid = false;
					messageText.setVisibility(View.VISIBLE);
					messageText.setTextColor(Color.RED);
					messageText.setText("*手机格式不正确！");
				} else {
					newPhone = editText.getText().toString();
					inputValid = true;
				}
			} else {
				if (("" + editText.getText()).equals("")) {
					inputValid = false;
					messageText.setVisibility(View.VISIBLE);
					messageText.setTextColor(Color.RED);
					messageText.setText("*不能为空！");
				} else if (!Pattern.compile("\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
						.matcher("" + editText.getText()).matches()) {
					inputValid = false;
					messageText.setVisibility(View.VISIBLE);
					messageText.setTextColor(Color.RED);
					messageText.setText("*邮箱格式不正确！");
				} else {
					newEmail = editText.getText().toString();
					inputValid = true;
				}
			}
			if (inputValid) {
				progressDialog = CommonUtils.showLoadingDialog(
						(Activity) UISecuritySettings.this, (DialogInterface.OnCancelListener) null);
				// Only the value being bound is kept; the other is cleared so the update does not
				// resend an entry left over from an earlier attempt.
				if (isPhoneBinding) {
					newEmail = null;
				} else {
					newPhone = null;
				}
				// userInfo must already hold the loaded profile; school is cleared, and newEmail
				// and newPhone, one of them null, go into the email and avatar-url setters.
				userInfo.setSchool(null);
				userInfo.setEmail(newEmail);
				userInfo.setAvatarUrl(newPhone);
				securityService.updateUserInfo(userInfo,
						callbackHandler);
				field.set(dialog, true);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String maskAccount(String account) {
		int start = 0;
		 int end = 0; 
		 int i = 0;
		int lastStart = 0;
		// Each pass reads the one-character substring at i; the pass where i equals the length is
		// skipped, so only valid indexes are read.
		for (i = 0; i <= account.length(); i++) {
			if (i != account.length()) {
				end += 1;
				if (account.substring(i, end).equals("@")) {
					start = i;
				}
				if (account.substring(i, end).equals(".")) {
					lastStart = i;
				}
			}
		}
		return account.substring(0,Math.max(0,start-3))+ "***" + account.substring(Math.max(0,start-2),start)
				+ "@**"+account.substring(lastStart,account.length());
	}
	
}
