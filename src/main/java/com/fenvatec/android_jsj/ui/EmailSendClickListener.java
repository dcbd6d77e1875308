/*
 * Resends the password-reset email only while resendState is 1. It then toasts success and starts
 * a 60-second ResendTimer that ticks each second.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.Toast;

class EmailSendClickListener implements View.OnClickListener {
	
	final UIEmailValidation emailValidation;
	
	EmailSendClickListener(UIEmailValidation emailValidation){
		this.emailValidation = emailValidation;
	}
	
	@Override
	public void onClick(View v)
	{
		if(emailValidation.resendState == 1)
		{
			// Cleared before sending, so further taps do nothing until something sets resendState
			// back to 1.
			emailValidation.resendState=0;	
			emailValidation.userService.resetPassword(emailValidation.email, emailValidation.handler);	
			Toast.makeText(emailValidation.getApplicationContext(), "发送成功，" +
					"请登录邮箱进行验证", Toast.LENGTH_SHORT).show();
			
			// 启动60秒的重发倒计时
			emailValidation.resendTimer = emailValidation.new ResendTimer(60*1000, 1000);
			emailValidation.resendTimer.start();
		}
	}
	
}
