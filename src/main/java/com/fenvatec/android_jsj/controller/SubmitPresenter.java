/*
 * Routes feedback actions to the FeedbackRequest component and one local lookup to LocalDbManager.
 * init fetches both and must run first. submitAnswer posts a record, fetchSubjects lists records,
 * and verifyCode calls deleteFeedback. Each of these passes the caller's Handler to its own
 * response handler and returns before the reply arrives. queryState instead returns the result of
 * getPidByAid directly on the calling thread.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.data.FeedbackRequest;
import com.fenvatec.android_jsj.data.LocalDbManager;

public class SubmitPresenter extends BaseController {

	private static final long serialVersionUID = -5931056112082239604L;

	private FeedbackRequest submitService;
	
	private LocalDbManager codeService;
	@Override
	public void init(Context context) {
		super.init(context);
		submitService = (FeedbackRequest) getAppContext().getComponent(FeedbackRequest.class);
		codeService = (LocalDbManager) getAppContext().getComponent(LocalDbManager.class);
	}

	/**
	 * 投诉
	 * 
	 * @param aid
	 * @param type
	 * @param content
	 * @param questionId
	 * @param handler
	 */
	public void submitAnswer(int aid, String type, String content, String questionId, Handler handler) {
		submitService.postFeedback(aid, type, content, questionId, new SubmitResponseHandler(this, handler));
	}
	/**
	 * 获取投诉列表
	 * @param handler
	 */
	public void fetchSubjects(Handler handler){
		submitService.getFeedbackRecord(new ItemListResponseHandler(this, handler));
	}
	/**
	 * 验证投诉code
	 * @param aid
	 * @param pid
	 * @param handler
	 */
	public void verifyCode(String aid,String pid,Handler handler){
		// VerifyResponseHandler reads the reply and sends what 1 when Body is true and -1 when it
		// is false.
		submitService.deleteFeedback(aid,pid, new VerifyResponseHandler(this, handler));
	}
	/**
	 * 查询是否投诉成功
	 * @param aid
	 * @return
	 */
	public int queryState(int aid){
		return codeService.getPidByAid(aid);
	}

}
