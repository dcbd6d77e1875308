/*
 * Decides what a tap on the wrong-answer screen's jump button does. A user who is activated, or
 * any user while CommonUtils.isInCategoryList() is true, gets a page-number dialog confirmed
 * through WrongPageInputConfirmListener. Other users get the trial-feature dialog. Both branches
 * do nothing when rankingModel reports one page or fewer.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.widget.PageJumpDialog;

/**
 * 错题跳转按钮点击监听器
 * <p>点击跳转按钮时打开页码输入对话框</p>
 * <p>未激活用户点击时弹出提示对话框</p>
 */
class WrongJumpClickListener implements View.OnClickListener {

	/** 外部类引用 */
	final UITestRankingWrong wrong;

	/**
	 * 构造方法
	 * @param wrong 错题容器实例
	 */
	WrongJumpClickListener(UITestRankingWrong wrong) {
		this.wrong = wrong;
	}

	@Override
	public void onClick(View view) {
		// 已激活用户或属于分类列表：可以直接跳转
		if (wrong.getContext().getSession().getUser().isActivated()
				|| CommonUtils.isInCategoryList()) {
			// 只有多页时才打开跳转对话框
			if (wrong.rankingModel.getPageCount() > 1) {
				// 创建页码输入对话框
				PageJumpDialog inputDialog = new PageJumpDialog(wrong,
						R.style.Translucent_NoTitle);
				inputDialog.show();
				inputDialog.setupInput();
				// 设置确认按钮监听器
				inputDialog.setOnConfirmListener(new WrongPageInputConfirmListener(this, inputDialog));
			}
		} else if (wrong.rankingModel.getPageCount() > 1) {
			// 未激活用户：显示提示对话框
			CommonUtils.showTrialFeatureDialog(wrong, (DialogInterface.OnClickListener) null);
		}
	}
}
