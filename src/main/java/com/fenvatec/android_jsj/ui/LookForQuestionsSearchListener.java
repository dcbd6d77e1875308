/*
 * Starts a keyword search. It strips spaces and rejects empty input, or input shorter than 2
 * characters, with a toast. Otherwise it shows a loading dialog, resets to page 1 and asks
 * questionService to search. The results go to questions.handler.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TextUtil;

class LookForQuestionsSearchListener implements View.OnClickListener {
	final UILookForQuestions questions;

	LookForQuestionsSearchListener(UILookForQuestions questions) {
		this.questions = questions;
	}

	@Override
	public void onClick(View v) {
		String keyString = TextUtil.removeSpaces(questions.searchInput.getText().toString());
		if (keyString.length() <= 0) {
			CommonUtils.showToast(questions.getContext(),"请输入关键字");
			return;
		}
		if (keyString.length() < 2) {
			CommonUtils.showToast(questions.getContext(),"关键字不得少于2个汉字");
			return;
		}
		questions.progressDialog = CommonUtils.showLoadingDialog((Activity) questions, (DialogInterface.OnCancelListener) null);
		questions.pageNo = 1;
		// The length checks use the space-free text, but the stored and sent keyword is the raw
		// input, spaces included.
		questions.keyword = questions.searchInput.getText().toString();
		questions.questionService.search("", questions.keyword, questions.pageNo,
				questions.handler);
	}
}
