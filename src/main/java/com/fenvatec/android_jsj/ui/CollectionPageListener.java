/*
 * Keeps the collection's page state in step with swipes on its ViewPager. Each selected pager
 * index i is passed to goToPage as page i + 1. A user who is neither activated nor in the category
 * list is then pushed back to index 0, page 1 is loaded again, and the shared hint dialog is
 * shown.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;

import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * 收藏页面滑动监听器
 * <p>监听收藏ViewPager的页面切换事件</p>
 * <p>未激活用户切换页面时返回第一页并显示提示对话框</p>
 */
class CollectionPageListener implements ViewPager.OnPageChangeListener {

	/** 外部类引用 */
	final UITestRankingCollection collection;

	/** 提示对话框 */
	private final AlertDialog dialog;

	/**
	 * 构造方法
	 * @param collection 收藏容器实例
	 * @param dialog 提示对话框
	 */
	CollectionPageListener(UITestRankingCollection collection,
										   AlertDialog dialog) {
		this.collection = collection;
		this.dialog = dialog;
	}

	@Override
	public void onPageSelected(int index) {
		// 更新页面索引
		collection.goToPage(index + 1);
		// 未激活用户只能看第一页
		if (!collection.getContext().getSession()
				.getUser().isActivated()
				&& !CommonUtils.isInCategoryList()) {
			// 滑动回第一页
			collection.pager.setCurrentItem(0);
			collection.goToPage(1);
			// 显示提示对话框
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
				  int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
