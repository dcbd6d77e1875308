/*
 * Confirm handler of the page-jump dialog. It parses the typed page number and clamps it to
 * 1..totalPages. It then stores the result in pageNum, rewrites the page button label and reloads
 * the list.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * 监听确定按钮
 * 页面跳转
 *
 */
class WrongRedoPageJumpListener implements DialogInterface.OnClickListener {
	WrongRedoPageJumpListener(UIWrongRedoTestList uiWrongRedoTestList,
			EditText numInput) {
				this.owner=uiWrongRedoTestList;
				this.input=numInput;
				
	}

	private final EditText input;

	final UIWrongRedoTestList owner;

	public void onClick(DialogInterface dialog, int which) {
		// 跳转到指定页
		dialog.dismiss();
		try {
			// With totalPages 5: typing 9 goes to page 5, typing 0 or -3 goes to page 1, and
			// typing 3 goes to page 3. Non-numeric or empty input throws NumberFormatException,
			// and only a toast appears.
			int page = Integer.parseInt(input.getText()
					.toString());
			if (page > owner.totalPages) {
				// 设置为最后一页
				owner.pageNum = owner.totalPages;
				// The label format is pageNum/totalPages followed by 页, for example "5/5页".
				owner.pageNumButton.setText(owner.pageNum + "/"
						+ owner.totalPages + "页");
				owner.loadTestList();
			} else if (page < 1) {
				// 设置为第一页
				owner.pageNum = 1;
				owner.pageNumButton.setText(owner.pageNum + "/"
						+ owner.totalPages + "页");
				owner.loadTestList();
			} else {
				owner.pageNum = page;
				owner.pageNumButton.setText(owner.pageNum + "/"
						+ owner.totalPages + "页");
				owner.loadTestList();
			}
		} catch (Exception e) {
			CommonUtils.showToast(owner, "请输入数字");
		}
	}
}
