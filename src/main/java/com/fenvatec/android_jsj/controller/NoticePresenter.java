/*
 * Sends two requests through the WeChatRequest component that init looks up. fetchText passes
 * phoneNum to getWxAccessToken and is answered through TextResponseHandler. fetchData passes
 * accessToken to getWxAppSign and is answered through DataResponseHandler.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.data.WeChatRequest;

public class NoticePresenter extends BaseController{
	private static final long serialVersionUID = 1L;

	private WeChatRequest noticeService;
	@Override
	public void init(Context context) {
		super.init(context);
		noticeService = (WeChatRequest) getAppContext().getComponent(WeChatRequest.class);
	}
	public void fetchText(Handler handler,String phoneNum){
		noticeService.getWxAccessToken(new TextResponseHandler(this, handler),phoneNum);
	}
	public void fetchData(Handler handler,String accessToken){
		noticeService.getWxAppSign(new DataResponseHandler(this, handler),accessToken);
	}
}
