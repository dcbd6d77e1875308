/*
 * Collects the old, new and confirmed passwords, each with its own text watcher and error label,
 * and sends the change through a ValidationController. The submit listener and the watchers are
 * created as fields, so they exist before initViews wires them in onCreate. handleMessage receives
 * the result: success logs the user out and opens the login screen, and a failure shows msg.obj as
 * a toast.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.ImgRightEditText;
import com.fenvatec.android_jsj.controller.ValidationController;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIChangePassword extends BaseActivity {

	boolean oldValid = false, newValid = false, confirmValid = false;
	ValidationController accountService;
	ImgRightEditText oldPasswordEdit = null, newPasswordEdit = null,
			confirmPasswordEdit = null;
	TextView oldPasswordLabel, newPasswordLabel, confirmPasswordLabel;
	Handler handler = new ActivityHandler(this);
	ProgressDialog progressDialog;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_change_password);
		accountService = (ValidationController) getContext().getComponent(
				ValidationController.class);
		initViews();
	}

	private void initViews() {
		oldPasswordLabel = (TextView) findViewById(R.id.tvOldPassword);
		newPasswordLabel = (TextView) findViewById(R.id.tvNewPassword);
		confirmPasswordLabel = (TextView) findViewById(R.id.tvConfirmPassword);

		oldPasswordEdit = (ImgRightEditText) findViewById(R.id.etOldPassword);
		oldPasswordEdit.addTextChangedListener(oldWatcher);

		newPasswordEdit = (ImgRightEditText) findViewById(R.id.etNewPassword);
		newPasswordEdit.addTextChangedListener(newWatcher);

		confirmPasswordEdit = (ImgRightEditText) findViewById(R.id.etConfirmPassword);
		confirmPasswordEdit.addTextChangedListener(confirmWatcher);

		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(submitListener);

	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT)
					.show();
			finish();
			// Clears the saved password, the session login flag and the user's in-memory password,
			// so the new password has to be typed at login.
			getContext().setConfig("password", "");
			getContext().getSession().setLoggedIn(false);
			getContext().getSession().getUser().setPassword("");
			// 修改密码后退出到未登录状态
			Intent intent = new Intent(this, UILogin.class);
			intent.putExtra("toHome", true);
			intent.putExtra("clearPass", true);// 清空密码
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		// Runs after both success and failure, so the loading dialog never outlives the reply.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * Initialized at construction, so submitButton gets a non-null listener in initViews.
	 */
	private View.OnClickListener submitListener = new ChangePasswordSubmitListener(
			this);

	private TextWatcher oldWatcher = new OldPasswordWatcher(this);

	private TextWatcher newWatcher = new NewPasswordWatcher(this);

	private TextWatcher confirmWatcher = new ConfirmPasswordWatcher(this);

	/**
	 * Marks one field as wrong. The label gets the text, becomes visible and takes errorColor, and
	 * the edit's right drawable is set to editBackgroundResource.
	 */
	final void showFieldError(String error, int errorColor,
			int editBackgroundResource, TextView textView,
			ImgRightEditText editText) {
		textView.setText(error);
		textView.setVisibility(View.VISIBLE);
		textView.setTextColor(errorColor);
		editText.setRightDrawable(editBackgroundResource);
	}

}
