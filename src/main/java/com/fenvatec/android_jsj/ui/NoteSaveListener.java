/*
 * Checks the note text before saving. pager.saveNote runs with the clicked view and the bound
 * question only when there is text left after TextUtil.removeSpaces; otherwise a toast says the
 * note may not be empty.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.Toast;

import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.util.TextUtil;

/** 保存笔记按钮的点击监听器 */
class NoteSaveListener implements View.OnClickListener {
    final UITestPager pager;
    /** 关联的题目对象 */
    private final Question note;

    NoteSaveListener(UITestPager outer, Question noteParam) {
        this.pager = outer;
        this.note = noteParam;
    }

    @Override public void onClick(View v) {
        // The result of removeSpaces is compared with the empty string; equality leads to the
        // toast instead of saveNote.
        if (!TextUtil.removeSpaces(pager.noteEditText.getText().toString())
                .equals("")) {
            pager.saveNote(v, note);
        } else {
            Toast.makeText(pager.getApplicationContext(), "笔记内容不能为空",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
