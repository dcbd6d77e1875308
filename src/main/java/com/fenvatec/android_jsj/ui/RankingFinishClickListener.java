/*
 * Closes the ranking screen by calling finish on it when the attached view is clicked.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/** 关闭页面的点击监听器 */
class RankingFinishClickListener implements View.OnClickListener {
    final UITestRanking ranking;

    RankingFinishClickListener(UITestRanking outer) { this.ranking = outer; }

    @Override public void onClick(View v) {
        ranking.finish();
    }
}
