/*
 * Searches questions by keyword and shows the hits one page at a time. loadPage opens a wait
 * dialog and asks ExamService.search for page pageNo of keyword, passing the ActivityHandler, so
 * the answer comes back to handleMessage, which fills the list, the title and the page label. The
 * fields keyword, pageNo, pageCount, selectedIndex and paper are package-private and shared with
 * the LookForQuestions listener classes wired in initViews and showPageDialog. A context-menu
 * choice then acts on the topic at selectedIndex in the last loaded paper.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.adapter.TestBrowseAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 
 * 描述：查找试题
 * 
 * 
 * 
 */
public class UILookForQuestions extends BaseActivity {

	/*
	 * 控件们
	 */
	ProgressDialog progressDialog;
	EditText searchInput;
	private Button searchButton;
	private TextView noDataView;
	private ListView resultList;
	private LinearLayout resultLayout;
	ExamService questionService;
	ExamPaper paper;
	private Button pageLabel;
	private Button prevPageButton;
	private Button nextPageButton;
	private Button practiceButton;
	String keyword;
	/**
	 * Current page, starting at 1; loadPage sends it to the search and the page label shows it.
	 */
	int pageNo = 1;
	/**
	 * Number of pages, recomputed from the hit count on each successful result.
	 */
	int pageCount;
	/**
	 * Index into paper's topic list for the row the context menu acts on.
	 */
	int selectedIndex;
	Handler handler = new ActivityHandler(this);

	/**
	 * One listener instance serves the page label, previous, next and practice buttons.
	 */
	View.OnClickListener clickListener = new LookForQuestionsClickListener(
			this);



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_look_for_questions);
		questionService = (ExamService) getContext().getComponent(
				ExamService.class);
		setTitleText("查找试题");
		initViews();
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 1 is a hit: arg1 is the total hit count and obj the ExamPaper for the requested
		// page.
		if (msg.what == 1) {
			showResults();
			setTitleText("\"" + keyword + "\"已查到" + msg.arg1 + "题");
			// Page count is the hit count divided by 20, rounded up: 45 hits give 45/20 = 2 with
			// remainder 5, so 3 pages; 40 hits give exactly 2; 0 hits give 0.
			int yushu = msg.arg1 % 20;
			pageCount = msg.arg1 / 20;
			if (yushu != 0) {
				pageCount = pageCount + 1;
			}
			pageLabel.setText(pageNo + "/" + pageCount + "页");
			paper = (ExamPaper) msg.obj;
			TestBrowseAdapter adapter = new TestBrowseAdapter(paper,
					UILookForQuestions.this, 0, 20);
			resultList.setAdapter(adapter);
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(UILookForQuestions.this
					.getContext());
		} else if (msg.what == -1) {
			// Code -1 means nothing matched, so the list and paging bar are hidden and the empty
			// text shown.
			showNoResults();
			CommonUtils.showToast(getContext(), "亲，我已经很努力地找了还是没有找到相关结果！");

		}
		// Runs after every code, including ones no branch handles, and relies on loadPage having
		// created progressDialog before any result arrives.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}

	}

	/*
	 * 私有
	 */
	private void initViews() {
		searchInput = (EditText) findViewById(R.id.searchQuestions_etKeyword);
		searchButton = (Button) findViewById(R.id.button1);
		noDataView = (TextView) findViewById(R.id.searchQuestions_tvNoData);
		resultList = (ListView) findViewById(R.id.search_listView);
		resultLayout = (LinearLayout) findViewById(R.id.tail);
		pageLabel = (Button) findViewById(R.id.fav_btnDelete);
		prevPageButton = (Button) findViewById(R.id.fav_btnPrePage);
		nextPageButton = (Button) findViewById(R.id.fav_btnNextPage);
		practiceButton = (Button) findViewById(R.id.fav_btnPractice);
		pageLabel.setOnClickListener(clickListener);
		prevPageButton.setOnClickListener(clickListener);
		nextPageButton.setOnClickListener(clickListener);
		practiceButton.setOnClickListener(clickListener);
		bindSearchButton();
		resultList.setOnItemClickListener(new LookForQuestionsItemClickListener(

		this));
		
		resultList.setOnCreateContextMenuListener(new LookForQuestionsContextMenuListener(this));
	}

	/**
	 * 描述：绑定按钮事件
	 */
	public void bindSearchButton() {
		searchButton
				.setOnClickListener(new LookForQuestionsSearchListener(this));

	}

	public void loadPage() {
		progressDialog = CommonUtils.showWaitDialog(this, "正在读取第" + pageNo
				+ "页数据", null);
		// The first argument is passed empty; the result arrives later on handler, so this returns
		// before the list changes.
		questionService.search("", keyword, pageNo, handler);
	}

	/**
	 * 显示快速翻页对话框
	 */
	final void showPageDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.item_look_for_page,
				(ViewGroup) findViewById(R.id.dialog));
		final EditText input = (EditText) layout
				.findViewById(R.id.DialogEditTextNumber);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setTitle("快速翻页");
		// The listener gets the dialog's number field so it can read the typed page when OK is
		// pressed.
		builder.setPositiveButton("确定", new LookForQuestionsPageJumpListener(
				this, input));
		builder.setNegativeButton("取消",
				new LookForQuestionsDismissListener(this));
		builder.create().show();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Item 0 sets the selected topic's type to 3 in memory and reports it to ExamService
			// by the topic's getTimeLimit value; other ids only reach the default handling.
			paper.getTopicList().get(selectedIndex).setType(3);
			questionService.setFlagged(true, paper.getTopicList()
					.get(selectedIndex).getTimeLimit());
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void showResults() {
		resultLayout.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
	}

	private void showNoResults() {
		resultLayout.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	private void setTitleText(String value) {
		TextView textView = getTitleView();
		// Clearing and then appending replaces the whole title text.
		textView.setText("");
		textView.append(value);
	}


}
