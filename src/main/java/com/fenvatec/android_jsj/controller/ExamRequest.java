/*
 * Controller that sends a request through the AboutUsRequest component and hands the response to
 * the caller's Handler via BodyResponseHandler.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.data.AboutUsRequest;

public class ExamRequest extends BaseController {

	private static final long serialVersionUID = 7660761312853709904L;
	private AboutUsRequest service;

	@Override
	public void init(final Context context) {
		super.init(context);
		// init must run before requestQuestions, which uses this field.
		service = (AboutUsRequest) getAppContext().getComponent(AboutUsRequest.class);
	}

	public void requestQuestions(final Handler handler) {
		service.requestAboutUs(new BodyResponseHandler(this, handler));
	}
}
