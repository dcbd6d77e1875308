/*
 * User-center screen that greets the user passed as the "user" intent extra and handles logout. On
 * logout success it shows a toast and opens the login screen; on failure it only shows an error
 * toast.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.controller.UpdateController;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 用户中心首页
 */
public class UIUserCenter extends BaseActivity {

	private AccountController userService;
	private UserInfo userInfo;
	private UpdateController updateService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_user_center);
		userService = (AccountController) getContext().getComponent(AccountController.class);
		updateService = (UpdateController) getContext().getComponent(UpdateController.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume; when the extra is absent, userInfo is null and the greeting is
		// left unchanged.
		userInfo = (UserInfo)getIntent().getSerializableExtra("user");
		if(userInfo!=null){
			TextView title = (TextView)findViewById(R.id.user_info);
			title.setText("Hello, "+userInfo.getUserName()+"!");
		}
		
	}
	
	public void logout(View v) {
		// The toast text falls back to an empty name when no user extra was supplied.
		if(userService.logout()){
			Toast.makeText(getContext(), "Logout Success! - "+(userInfo!=null?userInfo.getUserName():""),
					Toast.LENGTH_LONG).show();
			Intent i = new Intent(getContext(), UILogin.class);
			startActivity(i);
		}else{
			Toast.makeText(getContext(), "Logout Error! - "+(userInfo!=null?userInfo.getUserName():""),
					Toast.LENGTH_LONG).show();
		}
		
	}
}
