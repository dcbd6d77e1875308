/*
 * Lets the user drill into a chapter tree and start a test for a chosen paper. onCreate lists the
 * root's top-level titles in a ListView. selectChapter moves currentChapter down one child and
 * shows that child's children in an ExpandableListView. goBack climbs back to the parent, or
 * closes the screen at level 0. A loaded paper reaches handleMessage, which either shows a trial
 * dialog or calls startTest, and startTest passes this screen's own intent extras on to the test
 * screen.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.ViewFlipper;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.TreeNode;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.AppConfig;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.adapter.ChapterExpandableAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIChapterCategory extends BaseActivity {
	final static String TAG = UIChapterCategory.class.getName();
	/**
	 * Depth shown in the view flipper. 0 is the top-level list, where going back finishes the
	 * activity.
	 */
	int level = 0;
	ViewFlipper viewFlipper;
	TreeNode currentChapter;
	ChapterExpandableAdapter chapterAdapter;
	ExpandableListView expandableListView;
	ExamService chapterService;
	ProgressDialog progressDialog;
	Handler handler = new ActivityHandler(this);
	boolean reloadPending = false;
	private ListView chapterListView;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ExamPaper paper = (ExamPaper) msg.obj;
			// The trial dialog appears only while the subject is unfinished, fewer than 3 tests
			// have been started and the app is not in the category list; otherwise the test starts
			// at once.
			if (!(getSubject().isFinished()) && AppConfig.testStartCount<3 && !CommonUtils.isInCategoryList())
				CommonUtils.showTrialDialog(this, new ChapterCategoryConfirmListener(this, paper));
			else
				startTest(paper);
			break;
		case -2:
			CommonUtils.showToast(getContext(), msg.obj.toString());
			break;
		case -4:
			AppException exception = (AppException) msg.obj;
			exception.showError(getContext());
			break;
		case -200:
			System.out.println("获取失败，State: 200");
			break;
		}
		// Runs for every message, including codes not listed above, which are otherwise ignored.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	void startTest(ExamPaper paper) {
		// Reuses the intent that opened this screen, so its extras, including examMode, testKind
		// and redirectTo, pass on to the test screen.
		Intent intent = getIntent();
		ExamMode mode = (ExamMode) intent
				.getSerializableExtra("examMode");
		// Stores -1 when no testKind extra was given.
		int kind = intent.getIntExtra("testKind", -1);

		paper.setMode(mode);
		paper.setTestKind(kind);
		Class redirectClass = (Class) getIntent().getSerializableExtra("redirectTo");
		if (redirectClass != null)
			intent.setClass(this, redirectClass);
		else
			intent.setClass(this, UITestPager.class);

		// Sets the paper as the context's current paper before the next screen starts.
		getContext().setCurrentPaper(paper);
		startActivity(intent);
	}

	public ExamSection getSubject() {
		return getContext().getSession().getSubject();
	}

	@Override
	protected void onResume() {
		super.onResume();
		chapterService = (ExamService) getContext().getComponent(
				ExamService.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_chapter_category);
		chapterService = (ExamService) getContext().getComponent(
				ExamService.class);
		// Without a usable SD card no view is set up, so viewFlipper and both lists stay null.
		if (CommonUtils.checkSdCard(this)) {
			viewFlipper = (ViewFlipper) findViewById(R.id.chapterCategory_viewFliper);
			chapterListView = (ListView) findViewById(R.id.chapterCategory_listView);
			expandableListView = (ExpandableListView) findViewById(R.id.chapterCategory_expandableListView);
			expandableListView
					.setOnChildClickListener(new ChapterCategoryChildClickListener(
							this));
			SimpleAdapter adapter = new SimpleAdapter(this,
					buildChapterData(), R.layout.item_source_list,
					new String[] { "Source" },
					new int[] { R.id.itemSourceList_tvTitle });
			chapterListView.setAdapter(adapter);
			chapterListView
					.setOnItemClickListener(new ChapterCategoryItemClickListener(
							this));
		}
	}

	void selectChapter(int position) {
		// Descends one level: position indexes the current node's children, and the chosen child
		// becomes the node goBack climbs up from.
		currentChapter = currentChapter.getChildren().get(position);
		chapterAdapter = new ChapterExpandableAdapter(getContext(),
				currentChapter.getChildren());
		expandableListView.setAdapter(chapterAdapter);
		expandableListView
				.setOnGroupExpandListener(new ChapterCategoryGroupExpandListener(
						this));

	}

	private List<Map<String, Object>> buildChapterData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// Also resets currentChapter to the tree root. Each child becomes one row under "Source",
		// the key the SimpleAdapter maps to the title view.
		currentChapter = chapterService.loadChapterTree();
		for (TreeNode t : currentChapter.getChildren()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Source", t.getTitle());
			data.add(map);
		}
		return data;
	}

	private void goBack() {
		if (level == 0)
			finish();
		else {
			viewFlipper.showPrevious();
			level--;
			setTitle("章节列表");// 设置头部分标题
			// Moves the flipper and currentChapter back together, so both stay at the same depth.
			currentChapter = currentChapter.getParent();
		}
	}

	@Override
	public void titleBarForLeft(View view) {
		goBack();
	}

	@Override
	public void titleBarForRight(View view) {
		goBack();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "reload chapter list...");
		// Refreshes the expandable list on return only if a chapter was opened and the SD card is
		// still available.
		if (CommonUtils.checkSdCard(this) && chapterAdapter != null)
			chapterAdapter.notifyDataSetChanged();
	}

	public void setChapterTitle(int id, String title) {
		if (chapterAdapter != null) {
			// Does nothing when no chapter has been opened or no paper has this id.
			ExamPaper paper = (ExamPaper) chapterAdapter.findChapterById(id);
			if (paper != null) {
				paper.setTitle(title);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts. Back, repeats included, is always consumed; other keys
		// reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
