/*
 * Forwards two requests to the PasswordRequest component that init looks up. sendFeedback posts
 * through postModifyPassword and is answered through ActionResponseHandler. fetchMessage calls
 * getFindPassword and is answered through MessageResponseHandler. Both return at once and report
 * to the given Handler later.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.data.PasswordRequest;

/**
 * 信息反馈
 * 
 */
public class FeedbackPresenter extends BaseController {

	private static final long serialVersionUID = -4567898654434567L;

	private PasswordRequest feedbackService;

	@Override
	public void init(Context context) {
		super.init(context);
		feedbackService = (PasswordRequest) getAppContext().getComponent(PasswordRequest.class);
	}

	public void sendFeedback(String operating, String mobileNo, Handler handler) {
		feedbackService.postModifyPassword(operating, mobileNo, new ActionResponseHandler(this, handler));
	}


	public void fetchMessage(String mobileNo, Handler handler) {
		feedbackService.getFindPassword(mobileNo, new MessageResponseHandler(this, handler));
	}

}
