/*
 * Lets the user check wrong or favorite questions on one page and remove them as a batch.
 * readIntent takes the list kind, subject id and page from the starting intent, initViews wires
 * the remove button, and loadTests asks ExamService for that page, with replies arriving in
 * handleMessage. Title-bar buttons, rows and dialog buttons are handled by listener classes given
 * this activity, which share selectedCount, allSelected and needRefresh with it and call back into
 * removeTests, setAllSelected and finishAndRefresh. The back key and the empty-page cases leave
 * through finishAndRefresh, which can make the previous list reload its page first.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.adapter.TestBrowseCheckAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 错题移除
 * 
 * 
 */
public class UIWrongRedoRemoveTest extends BaseActivity {

	private ExamService dataService;

	private Handler handler = new ActivityHandler(this);

	private TextView noDataText;
	Button removeButton;
	private ListView testList;
	private TestBrowseCheckAdapter testAdapter;
	ExamPaper testData;

	/**
	 * Selects the loader: 0 subject, 1 curve, 2 frequency, 33 favorites; -1 if the extra is
	 * missing, which loadTests treats as unknown.
	 */
	private int redoKind;
	private String subjectId;

	/**
	 * Number of checked rows; it is shown on the remove button and in the confirm text, and reset
	 * to 0 on each page load.
	 */
	int selectedCount;

	/**
	 * When set, finishAndRefresh tells the previous test list to reload its page before this
	 * screen closes.
	 */
	boolean needRefresh;

	boolean allSelected = false;

	/**
	 * 每次 从前一个页面 传过来，需要刷新数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_remove_test);
		readIntent();
		initViews();
		loadTests();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAndRefresh();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void readIntent() {
		redoKind = getIntent().getIntExtra("redoKind", -1);
		subjectId = getIntent().getStringExtra("sbjId");
		// Defaults to -1 when the extra is absent; the value is passed to the service unchanged.
		currentPage = getIntent().getIntExtra("thisPageNum", -1);
		dataService = (ExamService) getContext().getComponent(ExamService.class);
	}

	private void initViews() {

		noDataText = (TextView) findViewById(R.id.removeTest_tvNoData);
		testList = (ListView) findViewById(R.id.removeTest_lvTests);
		removeButton = (Button) findViewById(R.id.removeTest_btnRemove);
		removeButton.setOnClickListener(clickListener);

		progressDialog = CommonUtils.showLoadingDialog((Activity) this,
				(DialogInterface.OnCancelListener) null);
	}

	/** 【数据】 ******************************************************************* */
	/**
	 * 载入试题
	 */
	final void loadTests() {
		dataService = (ExamService) getContext().getComponent(ExamService.class);
		if (redoKind == 0) {
			// Favorites (33) take the subject id before the page, unlike the other three loaders.
			// An unknown kind only gets a toast, and the progress dialog below is still shown.
			dataService.loadWrongTestsBySubject(currentPage, subjectId, handler);
		} else if (redoKind == 1) {
			dataService.loadWrongTestsByCurve(currentPage, subjectId, handler);
		} else if (redoKind == 2) {
			dataService.loadWrongTestsByFrequency(currentPage, subjectId, handler);
		} else if(redoKind==33){
			dataService.loadFavoriteTests(subjectId, currentPage, handler);
		}
		else{
			CommonUtils.showToast(this, "redoKind 未知数值");
		}
		progressDialog.show();
	}

	ProgressDialog progressDialog;
	/**
	 * 当前页数
	 */
	private int currentPage = -1;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			testData = (ExamPaper) msg.obj;
			// A missing paper, or one with no topics, closes the screen instead of showing an
			// empty list.
			if (testData == null || testData.getTopicList().size() == 0) {
				CommonUtils.showToast(this, "没有获取到试题");
				finishAndRefresh();
			} else {
				showTests(testData);
				// A new page starts with nothing checked, so the counter, the select-all state and
				// both button labels are reset together.
				selectedCount = 0;
				batchSelectButton.setText("全选");
				allSelected = false;
				removeButton.setText("移除(" + selectedCount + ")");
			}
		} else if (msg.what == 10) {
			// Code 10 steps back one page and loads it: page 3 loads page 2, while page 1 becomes
			// 0, which is below 1, so the screen closes; the -1 default becomes -2 and also
			// closes.
			currentPage = currentPage - 1;
			if (currentPage < 1) {
				finishAndRefresh();
			} else {
				loadTests();
			}

		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(getContext());
		} else {
			CommonUtils.showToast(getContext(), (String) msg.obj);
		}

		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * 整理试题数据，显示到屏幕上
	 */
	private void showTests(ExamPaper testData) {
		testAdapter = new TestBrowseCheckAdapter(testData, this);
		testList.setAdapter(testAdapter);
		testList.setOnItemClickListener(new WrongRedoRemoveItemListener(this,
				testData));
	}	

	/** 【标题栏】 ***************************************************************** */
	private TextView titleText;
	Button batchSelectButton;
	private Button backButton;

	@Override
	public void setDefaultTitleBar() {
		// Builds the custom two-button title. handleMessage relabels batchSelectButton, so this
		// must have run before a success reply arrives.
		getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,
				R.layout.all_title_two_btn);

		titleText = (TextView) findViewById(R.id.allTitleTwoBtn_tvTitle);
		titleText.setText("批量移除");

		batchSelectButton = (Button) findViewById(R.id.allTitleTwoBtn_btnBatchRemov);
		batchSelectButton.setBackgroundResource(R.drawable.btn_select_all);
		batchSelectButton.setText("全选");
		backButton = (Button) findViewById(R.id.allTitleTwoBtn_btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText("");
		backButton.setBackgroundResource(R.drawable.btn_bg_effect);
		backButton.setPadding(24, 0, 24, 0);
		backButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.test_return, 0, 0, 0);

		batchSelectButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}

	/** 【单击事件】 *************************************************************** */

	View.OnClickListener clickListener = new WrongRedoRemoveClickListener(this);

	/**
	 * The positive button passes idsStr on to RemoveTestConfirmListener; the text shows
	 * selectedCount as it is when the dialog opens.
	 */
	private void showConfirmDialog(String idsStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你确定要移除(" + selectedCount + ")题吗？（移除后将不可恢复）");
		builder.setTitle("确认");
		builder.setPositiveButton("确定", new RemoveTestConfirmListener(this,
				idsStr));
		builder.setNegativeButton("取消", new WrongRedoRemoveCancelListener(this));
		builder.create().show();
	}

	/**
	 * 提交删除请求
	 * 
	 * @param idsStr
	 */
	final void removeTests(String idsStr) {
		// Favorites go through searchQuestions with WrongRedoRemoveHandler; every other kind goes
		// through removeTest with WrongRedoRemoveResultHandler.
		if(redoKind==33){
			dataService.searchQuestions(idsStr, new WrongRedoRemoveHandler(this));
		}else{
			dataService.removeTest(idsStr, new WrongRedoRemoveResultHandler(
					this));
		}
	}

	/** 【自定义方法】 ************************************************************* */
	void setAllSelected(boolean isSelected) {
		// Writes one entry for each row index from 0 to size-1 into the adapter's shared checked
		// map; testData must already be loaded.
		for (int i = 0; i < testData.getTopicList().size(); i++) {
			TestBrowseCheckAdapter.getCheckedMap().put(i, isSelected);
			testAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新前一个页面的数据
	 */
	final void finishAndRefresh() {
		// Finds the test list screen in ActivityStack and sends it to currentPage; finish below
		// runs whether or not that screen was found.
		if (needRefresh) {
			UIWrongRedoTestList tmpActivity = (UIWrongRedoTestList) ActivityStack
					.getInstance().find(UIWrongRedoTestList.class);
			if (tmpActivity != null) {
				tmpActivity.goToPage(currentPage);
			}
		}
		finish();
	}

}
