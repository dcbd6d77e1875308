/*
 * Shows the outcome of a finished test and records its summary. The paper comes from the
 * "examPaper" extra, or from the current paper when that extra is absent. fillCounts derives the
 * right, wrong and answered counts and the pass state, and fills the labels. showStatistics writes
 * a summary string into the paper, pushes it to any open chapter screens and may store the paper.
 * Touches and the Back key either send the open UITestPager into redo mode or close every
 * UITestPager, depending on the exam mode and the subject name.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.io.IOException;

public class UITestResult extends BaseActivity {

    private static final String TAG = UITestResult.class.getName();
    private ExamService testService;
    ExamPaper examPaper;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        customTitleSupported = false;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_test_resultnew2);

        testService = (ExamService) getContext().getComponent(ExamService.class);
        examPaper = (ExamPaper) getIntent().getSerializableExtra("examPaper");
        if (examPaper == null) {
            examPaper = getContext().getCurrentPaper();
        }

        fillCounts();
        bindQuitButton();
        showStatistics();
    }

    private void showStatistics() {
        int rightCount = examPaper.getRightTopics().size();
        int doneCount = examPaper.getDoneTopics().size();
        int wrongCount = examPaper.getWrongTopics().size();
        StringBuffer sb = new StringBuffer();

        // For 50 topics with 30 answered, 24 right and 6 wrong, the text reads
        // "共50题（已答：30题，正确率：80%）".
        sb.append("共").append(examPaper.getTopicCount()).append("题（已答：")
                .append(doneCount).append("题，正确率：").append(correctRate(rightCount, wrongCount)).append("%）");

        examPaper.setSubName(sb.toString());

        // find returns null when that screen is not on the stack, so each update below is guarded.
        UIChapterCategory chapterCategory = (UIChapterCategory) ActivityStack.getInstance().find(UIChapterCategory.class);
        UIChapterListView chapterListView = (UIChapterListView) ActivityStack.getInstance().find(UIChapterListView.class);


        if (chapterCategory != null) {
            chapterCategory.setChapterTitle(examPaper.getChapterId(), sb.toString());
        }

        if (chapterListView != null) {
            chapterListView.renameChapter(examPaper.getChapterId(), sb.toString());
        }

        // The paper is stored only when result storage is enabled. A storage IOException is
        // logged, and the screen keeps working.
        if (getContext().isResultStoreEnabled()) {
            try {
                long id = testService.updateStorage(examPaper);
                Log.i(TAG, "保存历史记录：" + id);
            } catch (IOException e) {
                Log.e(TAG, "保存历史记录失败", e);
            }
        }

    }

    private void bindQuitButton() {
        findViewById(R.id.ivQuit).setOnClickListener(quitListener);
    }

    /**
     * Initialised with the field, before onCreate runs, and keeps a reference to this activity.
     */
    View.OnClickListener quitListener = new ResultClickListener(this);

    private void fillCounts() {
        //获取做对的topics
        int rightCount = examPaper.getRightTopics().size();
        //获取做错 topics
        int wrongCount = examPaper.getWrongTopics().size();
        //获取做过的topics
        int doneCount = examPaper.getDoneTopics().size();
        // The rate counts only judged answers. For 10 topics with 3 answered and all 3 right, it
        // is 100% and passes.
        int passRate = correctRate(rightCount, wrongCount);
        boolean pass = isPassing(passRate);
        showResultStatus(pass);
        // The total comes from the topic list size, while showStatistics uses getTopicCount.
        setTotalCount(examPaper.getTopicList().size());
        setAnsweredCount(doneCount);
        setRightCount(rightCount);
        setWrongCount(wrongCount);
        setCorrectRateText(correctRate(rightCount, wrongCount));
        Log.i(TAG, "Test right:" + rightCount + " wrong:" + wrongCount);
    }

    /**
     * Prefixes a one-character string with "0", for example "5" becomes "05". Longer strings are
     * returned unchanged.
     */
    private String padTwoDigits(String arg) {
        if (arg.length() == 1)
            return "0" + arg;
        else
            return arg;
    }

    public int correctRate(int rightCount, int wrongCount) {
        // With nothing right or wrong, the method returns 0 instead of dividing by zero.
        if ((rightCount + wrongCount) == 0) {
            return 0;
        } else {
            double thisCorrectRate = rightCount / Double.valueOf(rightCount + wrongCount).doubleValue();
            // Integer division truncates, so 2 right and 1 wrong gives 66, not 67.
            return rightCount * 100 / (rightCount + wrongCount);
        }
    }

    public boolean isPassing(int correctRate) {
        // The threshold is inclusive, so 60 passes and 59 fails.
        return correctRate >= 60;
    }

    private void setTimeText(String aString) {
        ((TextView) findViewById(R.id.tvEaxmTime)).setText(aString);
    }

    public void showResultStatus(boolean result) {
        ImageView ivPhone = (ImageView) findViewById(R.id.ivPhone2);
        LinearLayout lineLayPass = (LinearLayout) findViewById(R.id.linelyPass);
        // The pass panel gets its click listener whether or not the test was passed.
        lineLayPass.setOnClickListener(new TestResultClickListener(this));
        ImageView ivQuit = (ImageView) findViewById(R.id.ivQuit);
        // A pass only swaps the phone image. A fail also swaps the quit icon and the pass panel
        // background.
        if (result) {
            //成绩合格
            ivPhone.setBackgroundResource(R.drawable.test_true);
        } else {
            //成绩不及格
            ivQuit.setImageResource(R.drawable.iv_quitfalse);
            lineLayPass.setBackgroundResource(R.drawable.resoultfalse);
            ivPhone.setBackgroundResource(R.drawable.test_false);
        }
    }

    public void setTotalCount(int totalCount) {
        ((TextView) findViewById(R.id.simulation_test_result_tvTotal))
                .setText(String.format("总题数：%s题", totalCount));
    }

    public void setAnsweredCount(int answeredCount) {
        ((TextView) findViewById(R.id.simulation_test_result_tvAlreadyDo))
                .setText(String.format("本次答题数量：%s题", answeredCount));
    }

    public void setRightCount(int rightCount) {
        ((TextView) findViewById(R.id.simulation_test_result_tvRight))
                .setText(String.format("答   对：%s题", rightCount));
    }

    /**
     * Intentionally empty, so the wrong count is never shown.
     */
    public void setWrongCount(int wrongCount) {
        //答错数量不显示
    }

    public void setCorrectRateText(int correctRate) {
        TextView tvCorrectRate = ((TextView) findViewById(R.id.simulation_test_result_tvCorrectRate));
        tvCorrectRate.setText("正确率：" + correctRate + "%");
        tvCorrectRate.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Examination and Exercise modes both return the existing UITestPager to redo mode and
        // close this screen. Any other mode closes this screen and removes every UITestPager from
        // the stack. Returning false leaves the event unconsumed.
        if (examPaper.getMode() == ExamMode.Examination) {
            //模拟考试：点击画布时返回试题界面
            UITestPager titestPager = (UITestPager) ActivityStack.getInstance().find(UITestPager.class);
            titestPager.switchToRedo();
            finish();
        } else if (examPaper.getMode() == ExamMode.Exercise) {
            //练习模式：点击画布时返回试题界面
            UITestPager titestPager = (UITestPager) ActivityStack.getInstance().find(UITestPager.class);
            titestPager.switchToRedo();
            finish();
        } else {
            //结束考试
            finish();
            ActivityStack.getInstance().removeAllOf(UITestPager.class);
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking a repeat count of 0 makes a held Back key act only once.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
            Intent intent = getIntent();
            // String.valueOf turns a missing extra into "null", so a missing subject name takes
            // the else branch instead of throwing.
            String subjectsName = String.valueOf(intent.getStringExtra("subjectsName"));

            // For chapter practice, only Examination mode goes back to redo, and every other mode
            // ends the test. For other subjects, Back always goes to redo.
            if (subjectsName.equals("章节练习")) {
                if (examPaper.getMode() == ExamMode.Examination) {
                    //模拟考试：返回试题界面
                    UITestPager titestPager = (UITestPager) ActivityStack.getInstance().find(UITestPager.class);
                    titestPager.switchToRedo();
                    finish();
                } else {
                    //结束考试
                    finish();
                    ActivityStack.getInstance().removeAllOf(UITestPager.class);
                }
            } else {
                UITestPager titestPager = (UITestPager) ActivityStack.getInstance().find(UITestPager.class);
                titestPager.switchToRedo();
                finish();
            }
        }
        // Back is always reported as handled, so it never gets the default finish; the branches
        // above call it instead. Other keys keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
