/*
 * Lets the user pick between two versions of the subject screens. Each image button opens its
 * screen and stores the choice as the "version" config value, "old" or "new". The user comes from
 * the session, or from the "user" intent extra when the session has none. syncData sends a user to
 * the server through the account controller, with a progress dialog and a ChooseVersionHandler for
 * the reply.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIChooseVersion extends BaseActivity {

	private ImageButton newVersionButton;
	private ImageButton oldVersionButton;
	private UserInfo currentUser = null;

	private AccountController userService;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_choose_version);

		userService = (AccountController) getContext().getComponent(AccountController.class);
		currentUser = getContext().getSession().getUser();

		// 未登录时使用传入的用户信息
		if (currentUser == null)
			currentUser = (UserInfo) getIntent().getSerializableExtra("user");

		bindViews();
	}

	/**
	 * 同步后台数据
	 */
	private void syncData(UserInfo user) {
		// Stops silently when checkNetworkAvailable fails, and with a toast when the context
		// reports network type 0. Only after both checks pass are the progress dialog shown and
		// the update sent.
		if (CommonUtils.checkNetworkAvailable(this) == false) {
			return;
		}

		if (getContext().getNetworkType() == 0) {
			CommonUtils.showToast(this, "没有网络");
			return;
		}
		progressDialog = CommonUtils.showProgressDialog(
				(Activity) this,
				"请稍等，正在同步数据....",
				(DialogInterface.OnCancelListener) null
		);
		// 更新用户到服务器
		userService.updateUser(user, new ChooseVersionHandler(this));
	}

	/**
	 * Each button gets its own VersionClickListener instance, and onClick branches on the view id,
	 * so a new button needs its own case there.
	 */
	private void bindViews() {
		// 新版
		newVersionButton = (ImageButton) findViewById(R.id.new_version);
		newVersionButton.setOnClickListener(new VersionClickListener());

		// 旧版
		oldVersionButton = (ImageButton) findViewById(R.id.old_version);
		oldVersionButton.setOnClickListener(new VersionClickListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and is reported as handled; other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	class VersionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Ids other than the two buttons fall to default and do nothing. The old branch starts
			// the screen before storing the config and the new branch stores it first, but both
			// finish within the same click.
			switch (v.getId()) {
			// 旧版
			case R.id.old_version:
				intent.setClass(UIChooseVersion.this, UISubjectCategory.class);
				startActivity(intent);
				getContext().setConfig("version", "old");
				break;
			// 新版
			case R.id.new_version:
				intent.setClass(UIChooseVersion.this, UINewKsbaoSub.class);
				getContext().setConfig("version", "new");
				startActivity(intent);
				break;
			default:
				break;

			}
		}
	}
}
