/*
 * Routes clicks on the result screen's buttons. The bottom-bar button, and the quit button in
 * examination or exercise mode, find the running UITestPager through ActivityStack, switch it to
 * redo mode and close the result screen. Quit in any other mode closes the result screen and
 * removes every UITestPager from the stack.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.bean.ExamMode;

/**
 * 答题结果界面点击监听器
 * <p>监听结果界面上的各种按钮点击事件</p>
 * <p>处理重做、退出等操作</p>
 */
class ResultClickListener implements View.OnClickListener {

	/** 外部类引用 */
	final UITestResult result;

	/**
	 * 构造方法
	 * @param result 答题结果界面
	 */
	ResultClickListener(UITestResult result) {
		this.result = result;
	}

	/**
	 * 处理按钮点击事件
	 * <p>根据不同按钮ID执行相应操作</p>
	 * @param v 点击的视图
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_SimulationTestOfAllBrowsing_boottom_bar:
				// 底部栏按钮：切换到重做模式
				UITestPager pager0 = (UITestPager) ActivityStack.getInstance()
						.find(UITestPager.class);
				// switchToRedo runs before finish, so the pager is in redo mode by the time the
				// result screen closes.
				pager0.switchToRedo();
				result.finish();
				break;

			case R.id.ivQuit:
				// 退出按钮：根据考试模式决定行为
				if (result.examPaper.getMode() == ExamMode.Examination) {
					// 考试模式：切换到重做模式
					UITestPager pager = (UITestPager) ActivityStack.getInstance()
							.find(UITestPager.class);
					pager.switchToRedo();
					result.finish();
				} else if (result.examPaper.getMode() == ExamMode.Exercise) {
					// 练习模式：切换到重做模式
					UITestPager pager = (UITestPager) ActivityStack.getInstance()
							.find(UITestPager.class);
					pager.switchToRedo();
					result.finish();
				} else {
					// 其他模式：直接退出并清理所有答题页
					result.finish();
					ActivityStack.getInstance().removeAllOf(UITestPager.class);
				}
				break;
		}
	}
}
