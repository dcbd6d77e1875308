/*
 * Single click handler for every button on the wrong-answer test list screen, dispatched by view
 * id. The buttons cover the title toast, batch removal, back, previous and next page, the
 * page-jump dialog and doing the current page. Paging changes pageNum on the owner, rewrites the
 * page label and reloads the list.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * 监听错题库列表界面上的单击事件
 *
 */
class WrongRedoTestListClickListener implements View.OnClickListener {
	WrongRedoTestListClickListener(UIWrongRedoTestList uiWrongRedoTestList) {
		this.owner=uiWrongRedoTestList;
	}
	final UIWrongRedoTestList owner;

	public void onClick(View view) {
		Intent it;
		switch (view.getId()) {
		case R.id.allTitleTwoBtn_tvTitle:
			CommonUtils.showToast(owner, owner.title);
			break;
		case R.id.allTitleTwoBtn_btnBatchRemov:
			// The removal screen receives the same redoKind, current page number and subject id
			// this list is showing.
			it = new Intent(owner,UIWrongRedoRemoveTest.class);
			it.putExtra("redoKind", owner.redoKind);
			it.putExtra("thisPageNum", owner.pageNum);
			it.putExtra("sbjId", owner.subjectId);

			owner.startActivity(it);
			break;
		case R.id.allTitleTwoBtn_btnBack:
			owner.finishWithRefresh();
			break;
		case R.id.testList_btnPrePage:
			// Page moves stop at the ends. With 4 pages, previous on page 1 and next on page 4
			// only show a toast.
			if (owner.pageNum == 1) {
				CommonUtils.showToast(owner,
						"这已经是第一页");
			} else {
				owner.pageNum--;
				owner.pageNumButton.setText(owner.pageNum + "/"
						+ owner.totalPages + "页");
				owner.loadTestList();
			}
			break;
		case R.id.testList_btnPageNum:
			// 如果只有一页则跳过
			if (owner.totalPages == 1)
				return;
			// 跳转页面
			owner.showPageJumpDialog();
			break;
		case R.id.testList_btnDoThisPage:
			//直接做本页试卷
			owner.openTestPager(0);
			break;
		case R.id.testList_btnNextPage:
			if (owner.pageNum == owner.totalPages) {
				CommonUtils.showToast(owner,
						"这已是最后一页");
			} else {
				owner.pageNum++;
				owner.pageNumButton.setText(owner.pageNum + "/"
						+ owner.totalPages + "页");
				owner.loadTestList();
			}
			break;
		}
	}
}
