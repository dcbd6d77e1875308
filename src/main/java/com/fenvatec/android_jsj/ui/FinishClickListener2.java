package com.fenvatec.android_jsj.ui;

import android.view.View;

/** 关闭页面的点击监听器 */
class FinishClickListener2 implements View.OnClickListener {
    final UITestRanking ranking;

    FinishClickListener2(UITestRanking outer) { this.ranking = outer; }

    @Override public void onClick(View v) {
        // Closes the ranking screen without setting a result.
        ranking.finish();
    }
}
