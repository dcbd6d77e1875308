/*
 * Wraps a screen in a SlidingMenu: the layout given to setContentView is moved into the menu's
 * content layer, the layout given to setBehindContentView is inflated into its menu layer, and the
 * menu becomes the only child of the window's content frame.
 */
package com.fenvatec.ksbao.ui.sliding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 带侧滑菜单的页面：setContentView 的内容放在 SlidingMenu 的内容层，
 * setBehindContentView 的布局放在菜单层；两层都在页面的视图树里，
 * 所以 findViewById 能找到菜单里的控件。
 */
public class SlidingActivity extends BaseActivity {

	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		// Created on first use, so either setter may be called first.
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		attachSlidingMenu();
	}

	/** 菜单层的布局 */
	public void setBehindContentView(int layoutResID) {
		ViewGroup behind = getSlidingMenu().getBehindView();
		// Calling again replaces the previous menu layout.
		behind.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, behind, true);
		attachSlidingMenu();
	}

	/**
	 * 把页面内容移进菜单的内容层，再把菜单放进页面。
	 * 菜单已在页面里时内容未变，不用再动；再次 setContentView 会清掉页面（连同菜单），此时重新放入。
	 */
	private void attachSlidingMenu() {
		SlidingMenu menu = getSlidingMenu();
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		if (menu.getParent() == content) {
			return;
		}
		ViewGroup above = menu.getAboveView();
		// Cleared first so a layout from an earlier setContentView is not kept beside the new one.
		above.removeAllViews();
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			// Removed before being added, since a view can have only one parent.
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}

	public void showContent() {
		getSlidingMenu().showContent();
	}
}
