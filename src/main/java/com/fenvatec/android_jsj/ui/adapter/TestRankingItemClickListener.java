/*
 * When a question on a ranking page is tapped, numbers that page's questions from 0 and switches
 * the paper to Exercise mode. It then opens UITestPager on the tapped question, passing Browse
 * separately as the examMode extra, along with the adapter's title.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.ui.UITestPager;

class TestRankingItemClickListener implements AdapterView.OnItemClickListener {
    private final ExamPaper examPaper;
    final TestRankingPagerAdapter outer;

    TestRankingItemClickListener(TestRankingPagerAdapter testRankingPagerAdapter,ExamPaper examPaper) {
        this.outer = testRankingPagerAdapter;
        this.examPaper = examPaper;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The paper holds only one page of questions, so sequences restart at 0 for each page and
        // match the tapped position within that page's list.
        int i = 0;
        for (Question question : this.examPaper.getTopicList()) {
            question.setSequence(i);
            i++;
        }
        this.examPaper.setMode(ExamMode.Exercise);

        Intent intent = new Intent(this.outer.context, UITestPager.class);
        intent.putExtra("examPaper", this.examPaper);
        intent.putExtra("index", position);
        intent.putExtra("examMode", ExamMode.Browse);
        intent.putExtra("title", this.outer.title);
        this.outer.context.startActivity(intent);
    }
}
