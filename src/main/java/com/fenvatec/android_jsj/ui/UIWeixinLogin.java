/*
 * Login screen that creates the Weixin SDK API for an app id, registers that id with it, and
 * attaches a click listener to the login button.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.fenvatec.android_jsj.R;

public class UIWeixinLogin extends Activity {

	IWXAPI wxApi;

	private UMSocialService socialService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_weixin_login);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");

		wxApi.registerApp("YOUR_WEIXIN_APP_ID");

		loginButton = (Button) findViewById(R.id.weixin_login);

		loginButton.setOnClickListener(new WeixinLoginClickListener(this));
	}

	private Button loginButton;

}
