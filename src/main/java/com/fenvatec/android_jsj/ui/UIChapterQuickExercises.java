/*
 * Pages through the topics of the context's current paper, 20 per page, in a ViewPager with a
 * "page/total" label. loadExercise builds the Paginator, using the paper's test kind as its
 * threshold, shows page 1, and attaches a page-change listener that holds a prebuilt trial dialog.
 * bindListeners then makes the page label clickable.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Paginator;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.adapter.TestRankingPagerAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIChapterQuickExercises extends BaseActivity {

	ViewPager pager;
	private ExamPaper exercise;
	private TextView pageText;

	Paginator exercisePager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_test_ranking_sub);
		
		if(!CommonUtils.checkLogin(this))
			return;
		
		bindViews();
		loadExercise();
		bindListeners();
	}
	
	private void bindViews() {
		  pageText = (TextView) findViewById(R.id.text_page);
		  pager = (ViewPager) findViewById(R.id.pagerTankingSub_lvTests);
	}
	
	private void loadExercise() {
		this.exercise = getContext().getCurrentPaper();
		// With no current paper, or a paper with no topics, no paginator, adapter or page listener
		// is created. goToPage needs exercisePager, so it is only valid after this point has been
		// passed.
		if(exercise == null || exercise.getTopicList().isEmpty()) return;
		exercisePager = new Paginator(1, 20, exercise.getTopicList());
		exercisePager.setThreshold(exercise.getTestKind());
		goToPage(1);
		TestRankingPagerAdapter adapter = new TestRankingPagerAdapter(this, exercisePager, "快速练习");
		pager.setAdapter(adapter);
		
		AlertDialog.Builder builder = buildTrialDialog(this, null);
		pager.setOnPageChangeListener(new QuickExercisesPageListener(this, builder.create()));
	}
	
	/**
	 * The "取消" button runs the given listener, and with null it just dismisses the dialog. The
	 * "立即充值" button goes through ActivationRedirectListener, which gets both this screen and the
	 * given activity.
	 */
	public AlertDialog.Builder buildTrialDialog(Activity activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert_title);
        builder.setMessage("试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！");
        builder.setPositiveButton("取消", listener);
        builder.setNegativeButton("立即充值", new ActivationRedirectListener(this, activity));
       	return builder;
    }

	/**
	 * The label is read back from the paginator after setPage, with a leading space, so it shows
	 * whatever page the paginator settled on.
	 */
	final void goToPage(int page) {
		exercisePager.setPage(page);

		pageText.setText(" " + exercisePager.getPage() + "/" + exercisePager.getPageCount());
	}

	private void bindListeners() {
		pageText.setOnClickListener(new ChapterQuickExercisesClickListener(this));
	}
}
