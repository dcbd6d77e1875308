/*
 * Shows the address from the "Email" extra with send and skip buttons, both wired to listener
 * objects built with this screen. ResendTimer counts down on the send button, and resendState
 * returns to 1 when the countdown ends. openMailApp maps the address's domain to a webmail start
 * page and opens it in UIEmail, passing the address along.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIEmailValidation extends BaseActivity {
	private TextView emailContent;
	String email;
	private Button setButton, jumpButton;
	Handler handler = new ActivityHandler(this);
	AccountController userService;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_email_validation);
        emailContent = (TextView) this.findViewById(R.id.tvEmailContent);
        email = getIntent().getStringExtra("Email");
        emailContent.setText(email);
        setButton = (Button) this.findViewById(R.id.bt_set);
        setButton.setOnClickListener(setListener);
        jumpButton = (Button) this.findViewById(R.id.bt_jump);
        jumpButton.setOnClickListener(jumpListener);
        userService = (AccountController) getContext().getComponent(AccountController.class);
    }
	
	 private View.OnClickListener setListener = new EmailSendClickListener(this);

	   
	    private View.OnClickListener jumpListener = new EmailValidationClickListener(this);
	    
	    /**
	     * Each tick shows whole seconds left by integer division, so 59,500 ms shows as 59.
	     * onFinish sets resendState back to 1 and relabels the button for resending.
	     */
	    class ResendTimer extends CountDownTimer {
	        public ResendTimer(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);
	        }
	        @Override
	        public void onFinish() {
	            resendState = 1;
	            setButton.setText("重新发送邮件");
	        }

	        @Override
	        public void onTick(long millisUntilFinished) {
	            setButton.setText("请等待(" + (millisUntilFinished / 1000) + ")秒");
	        }
	    }

	    ResendTimer resendTimer;
	    /**
	     * Starts at 1, the same value onFinish restores.
	     */
	    int resendState = 1;

	final void openMailApp() {
		String[] emails = email.split("@");
		String theur;
		if (emails[1].equals("yeah.net") || emails[1].equals("hotmail.com") || emails[1].equals("eyou.com") || emails[1].equals("188.com") || emails[1].equals("foxmail.com")){
			theur = "http://www." + emails[1];
		}else if (emails[1].equals("live.com") || emails[1].equals("live.cn") || emails[1].equals("live.com.cn")){
			theur = "http://login." + emails[1];
		} else if (emails[1].equals("189.com")) {
			theur = "http://webmail16.189.cn/webmail/";
		} else if (emails[1].equals("sina.com")) {
			theur = "http://mail.sina.com.cn";
		} else if (emails[1].equals("yahoo.com.cn")) {
			theur = "http://mail.cn.yahoo.com/";
		} else if (emails[1].equals(" yahoo.cnelse")) {
			theur = "http://mail.cn.yahoo.com/";
		} else if (emails[1].equals("gmail.com")) {
			theur = "http://mail.google.com";
		} else if (emails[1].equals("qq.com") || emails[1].equals("sina.com") || emails[1].equals("163.com")
				|| emails[1].equals("126.com") || emails[1].equals("sohu.com") || emails[1].equals("tom.com")
				|| emails[1].equals("sogou.com") || emails[1].equals("139.com") || emails[1].equals("21cn.com")) {
			theur = "http://mail." + emails[1];
		} else {
			theur = "http://www.baidu.com";
		}
		openWebmail(theur);
	}

	/**
	 * The page goes as "Theur" and the address as "Email", the two extras UIEmail reads in
	 * onCreate.
	 */
	private void openWebmail(String theur) {
		Intent intent = new Intent();
		intent.putExtra("Theur", theur);
		intent.putExtra("Email", email);
		intent.setClass(this, UIEmail.class);
		startActivity(intent);
	}
}
