/*
 * Handles the card, answer-sheet and settings buttons of UITestPager. The card button opens the
 * card tab. The answer-sheet button either submits or opens wrong-answer feedback, then always
 * schedules DelayedExamStartRunnable to send message 200 to the pager's handler 300 ms later. The
 * settings button opens UISoftwareSetup marked as coming from the test pager.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TaskScheduler;

/**
 * 打开题卡翻页监听器
 * 
 */
class PagerClickListener implements View.OnClickListener {
	final UITestPager pager;

	 PagerClickListener(UITestPager pager){
		 this.pager=pager;
	 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		case R.id.btn_t_card:
			pager.openCardTab();
			break;
		case R.id.btn_t_wrongreply:
			// Only an examination that is not being viewed in Redo mode is submitted; exercises
			// and redo views get the feedback screen.
			if (pager.paper.getMode() == ExamMode.Examination&&pager.paper.getViewMode()!=ExamMode.Redo) {
				pager.submit();// 交卷
			} else {
				pager.openWrongFeedback();
			}
			TaskScheduler.postDelayed(new DelayedExamStartRunnable(PagerClickListener.this),300L);
			break;	
		case R.id.btn_t_setting:
			Intent intent=new Intent(pager,UISoftwareSetup.class);
			intent.putExtra("from", "testPager");
			pager.startActivity(intent);
			break;
		default:
			CommonUtils.showToast(pager.getContext(), "没有捕获事件监听");
		}
	}

	/**
	 * Steps one question back, or toasts instead when already at index 0.
	 */
	private void selectPreviousPage() {
		int current = pager.pager.getCurrentItem();
		if (current == 0) {
			CommonUtils.showToast(pager.getContext(), "已经是第一题");
		} else {
			pager.pager.setCurrentItem(current -1);
		}
	}

	private void selectNextPage() {
		int current = pager.pager.getCurrentItem();
		// The last index is size minus one, so a 10-question paper stops at 9; there the toast
		// shows only if checkLogin passes.
		if (current == pager.paper.getTopicList().size() - 1) {
			if(CommonUtils.checkLogin(pager)){
			CommonUtils.showToast(pager.getContext(), "已经是最后一题");
			}
		} else {
			pager.pager.setCurrentItem(current + 1);
		}
	}

}
