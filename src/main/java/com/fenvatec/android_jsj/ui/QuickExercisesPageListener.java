/*
 * Page-change listener for the quick exercise pager. It tells the owner the selected page,
 * converting the 0-based pager index to a 1-based page number. Users who are not activated and not
 * in the category list are sent back to the first page and shown a prompt dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;

import com.fenvatec.android_jsj.common.CommonUtils;

//处理页面滑动后的页面跳转的代码

class QuickExercisesPageListener implements ViewPager.OnPageChangeListener {
	QuickExercisesPageListener(UIChapterQuickExercises uiChapterQuickExercises,
			AlertDialog alert) {
		this.owner=uiChapterQuickExercises;
		this.dialog=alert;
	}

	final UIChapterQuickExercises owner;
	private final AlertDialog dialog;

	public void onPageSelected(int arg0) {
		// For example, selecting pager index 2 calls goToPage(3).
		owner.goToPage(arg0 + 1);
		if (!owner.getContext().getSession().getUser().isActivated()
				&& !CommonUtils
				.isInCategoryList()) {
			// Both the pager position and the owner's page are reset, so the two stay in step at
			// page 1.
			owner.pager.setCurrentItem(0);
			owner.goToPage(1);
			// 弹出提示框
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageScrollStateChanged(int arg0) {
	}

}
