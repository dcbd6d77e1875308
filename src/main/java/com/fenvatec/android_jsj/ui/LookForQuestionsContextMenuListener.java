/*
 * Builds the long-press menu for a result row. It saves the row position into
 * questions.selectedIndex for later menu handling. It then adds a titled menu with item id 0 for
 * favoriting and item id 1 for cancel.
 */
package com.fenvatec.android_jsj.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

class LookForQuestionsContextMenuListener implements
		View.OnCreateContextMenuListener {
	final UILookForQuestions questions;

	LookForQuestionsContextMenuListener(UILookForQuestions questions) {
		this.questions = questions;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The cast holds only when the menu comes from an AdapterView, whose menu info is an
		// AdapterContextMenuInfo.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		questions.selectedIndex = info.position;

		menu.setHeaderTitle("收藏菜单");
		menu.add(0, 0, 0, "收藏本题");
		menu.add(0, 1, 0, "    取消");

	}

}
