/*
 * Shows an answer card for an exam paper: questions grouped by source into titled grids, with
 * filter tabs in a top bar. loadArguments takes the paper from the intent, or else the context's
 * current paper, plus the index of the focused question. In examination mode it sets two tabs
 * (all, unanswered) and hides the example legend; other modes get three (all, wrong, unanswered).
 * showCurrentPaper first renders all questions; showExaminationTab and showExerciseTab re-render
 * with the list chosen by a tab position, always focusing the question at currentIndex.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.ui.adapter.TabCellAdapter;
import com.fenvatec.android_jsj.ui.adapter.TestCardAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class UITestCardTab extends BaseActivity {
	private String[] tabTitles;
	private GridView topBarGrid;
	TabCellAdapter topBarAdapter;
	/**
	 * Index into the full topic list of the question to highlight, defaulting to 0; it must be a
	 * valid index, since each render reads getTopicList().get(currentIndex).
	 */
	private int currentIndex;
	ExamPaper examPaper;
	private LinearLayout cardContainer;
	private TestCardAdapter cardAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_test_cart_tab);
		loadArguments();
		initTopBar();
		showCurrentPaper();
	}

	private void loadArguments() {
		examPaper = (ExamPaper) getIntent().getSerializableExtra("examPaper");
		if (examPaper == null)
			examPaper = getContext().getCurrentPaper();
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
		if (examPaper.getMode() == ExamMode.Examination) {
			tabTitles = new String[] { "全部试题", "未答题" };
			findViewById(R.id.testCar_example_tab).setVisibility(View.GONE);

		} else {
			tabTitles = new String[] { "全部试题", "答错题", "未答题" };
		}
	}

	private void showCurrentPaper() {
		populateCards(examPaper.getTopicList().get(currentIndex),
				examPaper.getTopicList(), examPaper.getMode());
	}

	private void initTopBar() {
		topBarGrid = (GridView) findViewById(R.id.tabGrid_gvTopBar);
		topBarGrid.setNumColumns(tabTitles.length);
		topBarGrid.setSelector(new ColorDrawable(0));
		topBarGrid.setGravity(Gravity.CENTER);
		topBarGrid.setVerticalSpacing(0);
		int gvWidth = getWindowManager().getDefaultDisplay().getWidth()
				/ tabTitles.length;
		// e.g. a 1280 px tall display gives 98 px cells; the width is split evenly across the
		// tabs.
		int gvHeight = getWindowManager().getDefaultDisplay().getHeight() / 13;

		topBarAdapter = new TabCellAdapter(this, tabTitles, gvWidth, gvHeight,
				0);
		// First tab selected to match showCurrentPaper, which renders the full list.
		topBarAdapter.select(0);
		topBarGrid.setAdapter(topBarAdapter);
		topBarGrid.setOnItemClickListener(new CardItemClickListener(this));
	}

	/**
	 * Position 0 shows every question and any other position the unanswered ones, both in
	 * Examination mode.
	 */
	protected void showExaminationTab(int position) {
		Question topic = examPaper.getTopicList().get(currentIndex);
		if (position == 0) {
			populateCards(topic, examPaper.getTopicList(),
					ExamMode.Examination);
		} else {
			populateCards(topic, examPaper.getUndoTopics(),
					ExamMode.Examination);
		}

	}

	/**
	 * Position 0 shows all questions, 1 the wrong ones and any other the unanswered ones.
	 */
	public void showExerciseTab(int position) {
		Question topic = examPaper.getTopicList().get(currentIndex);
		if (position == 0) {
			populateCards(topic, examPaper.getTopicList(), ExamMode.Exercise);
		} else if (position == 1) {
			populateCards(topic, examPaper.getWrongTopics(), ExamMode.Exercise);
		} else {
			populateCards(topic, examPaper.getUndoTopics(), ExamMode.Exercise);
		}
	}

	/**
	 * Rebuilds the container from scratch, so earlier cards never pile up across tab changes.
	 */
	private void populateCards(Question focusTopic, List<Question> topicList,
			ExamMode mode) {
		cardContainer = (LinearLayout) findViewById(R.id.test_cart_container);
		cardContainer.removeAllViews();
		LinkedHashMap<String, List<Question>> cardMap = new LinkedHashMap<String, List<Question>>();
		List<Question> topicGroup = null;
		for (Question topic : topicList) {
			String groupName = topic.getSource();

			// A new group starts only at a source not seen before; every other topic joins the
			// last created group. For sources A, blank, B, A the groups are A=[1,2] and B=[3,4],
			// and topics before the first named source are dropped.
			if (!TextUtil.isBlank(groupName) && !cardMap.containsKey(groupName)) {
				topicGroup = new ArrayList<Question>();
				cardMap.put(groupName, topicGroup);
			}
			if (topicGroup != null)
				topicGroup.add(topic);
		}
		// One inflated titled grid per group in first-seen order, each sharing the same focus
		// question and mode.
		for (String groupName : cardMap.keySet()) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_test_card_gridview, null);
			((TextView) view.findViewById(R.id.tv_title)).setText(groupName);
			GridView grid = (GridView) view.findViewById(R.id.grid_test_card);
			grid.setAdapter(new TestCardAdapter(this, cardMap.get(groupName),
					focusTopic, mode));
			grid.setOnItemClickListener(new CardPagerItemClickListener(this));
			cardContainer.addView(view);
		}

	}
}
