/*
 * Builds the long-press context menu for the wrong-answer test list. It adds three items in group
 * 0, with item ids 0 for show details, 1 for remove test and 2 for cancel. Those ids are what a
 * menu selection reports.
 */
package com.fenvatec.android_jsj.ui;

import android.view.ContextMenu;
import android.view.View;

/**
 * 监听上下文菜单打开事件
 *
 */
class WrongRedoTestContextMenuListener implements
		View.OnCreateContextMenuListener {
	WrongRedoTestContextMenuListener(UIWrongRedoTestList uiWrongRedoTestList) {
		this.owner=uiWrongRedoTestList;
	}

	final UIWrongRedoTestList owner;

	// Context menu
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("菜单");
		menu.add(0, 0, 0, "显示详情");
		menu.add(0, 1, 0, "移除试题");
		menu.add(0, 2, 0, "取消");
	}

}
