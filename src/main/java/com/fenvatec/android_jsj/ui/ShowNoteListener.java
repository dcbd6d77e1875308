package com.fenvatec.android_jsj.ui;

import android.view.View;

/** 显示笔记按钮的点击监听器 */
class ShowNoteListener implements View.OnClickListener {
    final UITestPager pager;

    ShowNoteListener(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(View v) {
        // This hides the add button and shows the note editor.
        pager.addNoteButton.setVisibility(View.GONE);
        pager.editorNoteLayout.setVisibility(View.VISIBLE);
    }
}
