/*
 * Checks the keyword typed on the category screen and, if it passes, shows the progress dialog and
 * starts a subject search whose results go to the screen's message handler.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TextUtil;

/**
 * 搜索事件监听器
 */
class SubjectSearchClickListener implements View.OnClickListener {

    final UISubjectCategory category;

    SubjectSearchClickListener(UISubjectCategory category) {
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        System.out.println("abc: " + category.keywordInput.getText());
        // Keywords shorter than two characters are rejected with a toast.
        if (category.keywordInput.getText().equals("") || category.keywordInput.getText().length() < 2) {
            CommonUtils.showToast(category.getContext(), "关键字不能少于2个汉字");
        } else if (!TextUtil.isSpecialCharsOnly(category.keywordInput.getText().toString())
                || !TextUtil.removeSpaces(category.keywordInput.getText().toString())
                .equals(category.keywordInput.getText().toString())) {
            // Reached when TextUtil.isSpecialCharsOnly returns false for the keyword or when
            // removing spaces changes it, so "ab c" is rejected here.
            CommonUtils.showToast(category.getContext(), "关键字不能包含特殊字符和空格");
        } else {
            category.progressDialog.show();
            try {
                category.subjectService.search(category.keywordInput.getText().toString(),
                        category.messageHandler);
            } catch (Exception e) {
                // If the search call throws, it is issued again with the literal keyword "null".
                category.subjectService.search("null", category.messageHandler);
            }
        }
    }
}
