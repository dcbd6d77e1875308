/*
 * Reopens the note editor prefilled with the displayed note text. It hides editorLayout and shows
 * editorNoteLayout, the reverse of what a successful save in NoteAddHandler does.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/** 恢复笔记编辑按钮的点击监听器 */
class NoteRestoreListener implements View.OnClickListener {
    final UITestPager pager;

    NoteRestoreListener(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(View v) {
        pager.noteEditText.setText(pager.noteView.getText().toString());
        pager.editorLayout.setVisibility(View.GONE);
        pager.editorNoteLayout.setVisibility(View.VISIBLE);
    }
}
