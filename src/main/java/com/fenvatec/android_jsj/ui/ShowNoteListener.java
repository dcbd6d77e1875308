package com.fenvatec.android_jsj.ui;

import android.view.View;

/** 显示笔记按钮的点击监听器 */
class ShowNoteListener implements View.OnClickListener {
    final UITestPager pager;

    ShowNoteListener(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(View v) {
        // 8 is View.GONE and 0 is View.VISIBLE. This hides the add button and shows the note
        // editor.
        pager.addNoteButton.setVisibility(8);
        pager.editorNoteLayout.setVisibility(0);
    }
}
