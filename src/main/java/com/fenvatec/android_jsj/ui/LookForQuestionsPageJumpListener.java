package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * Go-to-page dialog button. It closes the dialog, parses the typed number and clamps it into
 * 1..pageCount before setting pageNo and reloading. Input that is not an integer only shows a
 * toast.
 */
class LookForQuestionsPageJumpListener implements
		android.content.DialogInterface.OnClickListener {
	final UILookForQuestions questions;
	private final EditText input;

	LookForQuestionsPageJumpListener(UILookForQuestions questions,
			EditText input) {
		this.questions = questions;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// 异常处理
		try {
			// Example: with pageCount 5, typing 9 loads page 5, typing 0 or -3 loads page 1, and
			// typing abc only toasts.
			int selectedPage = Integer.parseInt(input.getText().toString());
			if (selectedPage > questions.pageCount) {
				// 如果，使用用户换页大于总页数，直接赋个最后一页
				questions.pageNo = questions.pageCount;
				questions.loadPage();
			} else if (selectedPage < 1) {
				questions.pageNo = 1;
				questions.loadPage();
			} else {
				questions.pageNo = selectedPage;
				questions.loadPage();
			}
		} catch (Exception e) {
			CommonUtils.showToast(questions.getContext(),"请输入数字");
		}

	}
}
