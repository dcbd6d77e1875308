/*
 * Reacts to the exam pager moving to another question. It refreshes the time display and clears
 * the starred flag of the question at currentIndex. A starred new question gets its topic prompt.
 * In a first-pass examination only the last page shows the grading button. A pending submit-answer
 * button is then re-clicked and the title bar shown. Any scroll-state change hides the note
 * layout.
 */
package com.fenvatec.android_jsj.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.Question;

/** ViewPager 页面切换监听器 */
class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final UITestPager pager;

    PagerChangeListener(UITestPager outer) { this.pager = outer; }

    /**
     * The elapsed exam time is shown on the new page before anything else on every page change.
     */
    @Override public void onPageSelected(int position) {
        pager.updateExamTime(pager.timeText);
        System.out.println("onPageSelected: " + position);
        Question selectedQuestion = pager.paper.getTopicList().get(position);
        // currentIndex is only read here, so the question whose flag is cleared can differ from
        // the one at position.
        Question curQuestion = pager.paper.getTopicList().get(pager.currentIndex);
        curQuestion.setStarred(false);
        if (pager.paper.getTopicList().get(position)
                .isStarred()) {
            pager.showTopicPrompt(position);
        }
        if (pager.redoMode == false
                && pager.paper.getMode() == ExamMode.Examination) {
            View itemView = pager.adapter.getPageView(position);
            Button submitButton = (Button) itemView
                    .findViewById(R.id.itemTestPagerSub_btnSubmit);
            // With 20 questions only position 19 gets the visible button tagged "submit"; every
            // other page hides it.
            if (position == pager.paper.getTopicList().size() - 1) {
                submitButton.setTag("submit");
                submitButton.setText("批阅");
                submitButton.setOnClickListener(pager.clickListener);
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.GONE);
            }
        }
        // A shared button tagged "submitAnswer" is clicked again programmatically after each page
        // change.
        if (pager.clickListener.button != null) {
            if (pager.clickListener.button.getTag() != null
                    && pager.clickListener.button.getTag().equals(
                    "submitAnswer")) {
                pager.clickListener.button.performClick();
            }
        }
        pager.makeTitleBarVisible();
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageScrollStateChanged(int state) {
        // Any exception while hiding the note layout is swallowed, so scrolling goes on.
        try {
            pager.noteLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
