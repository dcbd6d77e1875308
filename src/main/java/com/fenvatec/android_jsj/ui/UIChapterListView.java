/*
 * Shows a chapter tree as a drill-down list. onCreate loads the whole tree from the exam service,
 * and loadChapters(-1) lists the root's children. Each later call with a row position descends
 * into that child, while navigateUp climbs back toward the root, and both rebuild the adapter from
 * currentNode's children. When a paper arrives in handleMessage with what == 1, startExam copies
 * the mode and test kind from the launching intent onto it, stores it as the context's current
 * paper, and re-targets that same intent to the next screen. renameChapter sets highlight info on
 * a matching grandchild of the last chosen chapter and refreshes the list.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.AppConfig;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.ChapterNode;
import com.fenvatec.android_jsj.bean.TreeNode;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.adapter.ChapterAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIChapterListView extends BaseActivity {
	private static final String TAG = UIChapterListView.class.getName();

	/**
	 * Child most recently chosen by position in loadChapters. navigateUp does not clear it, and
	 * renameChapter searches under it.
	 */
	private TreeNode selectedChapter;
	private ListView listView;
	/**
	 * Node whose children are on screen. It is null until onCreate loads the tree, and the
	 * title-bar handlers treat null like the root.
	 */
	TreeNode currentNode;
	ProgressDialog progressDialog;
	ExamService chapterService;

	Handler handler = new ActivityHandler(this);

	@Override
	protected void onRestart() {
		
		super.onRestart();
		
		if(!CommonUtils.checkLogin(this)){
		}
	}

	/**
	 * Reuses the intent that started this screen, so its extras (examMode, testKind, redirectTo)
	 * carry on to the next activity, while the paper itself travels through the context's current
	 * paper. testKind is -1 when the extra is absent, and UITestPager is used when no redirectTo
	 * class was given.
	 */
	void startExam(ExamPaper paper) {
		paper.setMode((ExamMode) this.getIntent().getSerializableExtra(
				"examMode"));
		paper.setTestKind(getIntent().getIntExtra("testKind", -1));
		Intent intent = getIntent();
		Class<?> redirectTo = (Class<?>) getIntent()
				.getSerializableExtra("redirectTo");
		if (redirectTo != null)
			intent.setClass(this, redirectTo);
		else
			intent.setClass(this, UITestPager.class);
		// Stored before startActivity so the paper is in place when the next screen starts.
		getContext().setCurrentPaper(paper);
		startActivity(intent);
	}

	public ExamSection getAccount() {
		return getContext().getSession().getSubject();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_chapter_category);
		chapterService = (ExamService) getContext().getComponent(ExamService.class);
		
		if(!CommonUtils.checkLogin(this))
			return;
			
		listView = (ListView) findViewById(R.id.chapterCategory_listView);
		listView.setOnItemClickListener(new ChapterListItemClickListener(this));

		loadChapters(-1);

	}

	/**
	 * Any negative position reloads the tree from the service and titles the root "章节列表". A
	 * position of zero or more indexes currentNode's children, so it must be a row of the list now
	 * shown. If the chosen chapter has exactly one child and that child has children of its own,
	 * that level is skipped and the grandchildren are shown, while selectedChapter stays the
	 * chosen chapter.
	 */
	void loadChapters(int position) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		if(position >= 0) {
			selectedChapter = currentNode = currentNode.getChildren().get(position);
			if(currentNode.getChildren().size() == 1 && currentNode.getChildren().get(0).getChildren().size() > 0){
				currentNode = currentNode.getChildren().get(0);
			}
		} else {
			currentNode = chapterService.loadChapterTree();
			currentNode.setTitle("章节列表");
		}
		
		setTitle(currentNode.getTitle());
		
		// ChapterNode rows get a "共N题" count and an "isNext" marker. ExamPaper rows get their
		// total, or their sub-name tagged "subname" when one is set. Other node types get only a
		// name.
		for(TreeNode node: currentNode.getChildren()) {
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("name", node.getTitle());
			if(node instanceof ChapterNode) {
				map.put("info", "共" + ((ChapterNode)node).getTestNum() + "题");
				map.put("isNext", "yes");
			}

			if(node instanceof ExamPaper) {
				ExamPaper examPaper = (ExamPaper) node;
				if(examPaper.getSubName() == null)
					map.put("info", "共" + examPaper.getTotal() + "题");
				else {
					map.put("type", "subname");
					map.put("info", examPaper.getSubName());
				}
			}
			
			data.add(map);
		}
		BaseAdapter adapter = null;
		// Only the first row picks the adapter: if it has no "info", the whole list uses the
		// single-title layout. The level must have at least one child, because get(0) throws on an
		// empty list.
		if(data.get(0).get("info") == null) {
			adapter = new SimpleAdapter(this, data, R.layout.item_source_list, new String[] {"name"}, new int[] {R.id.itemSourceList_tvTitle});
		} else {
			adapter = new ChapterAdapter(this, currentNode.getChildren(), data);
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void titleBarForRight(View v) {
		// The right and left title-bar buttons act alike: they go up one level when there is a
		// parent, and otherwise close the screen, including before the tree has loaded.
		if(currentNode != null && currentNode.getParent() != null) 
			navigateUp();
		else
			finish();
	}
	
	@Override
	public void titleBarForLeft(View v) {
		if(currentNode != null && currentNode.getParent() != null) 
			navigateUp();
		else
			finish();
	}

	/**
	 * Mirrors the skip in loadChapters: a parent that has one child and is not the root is passed
	 * over. For example, root → A, whose only child B has children: the list shows B's children,
	 * and going up from B lands on A, which has one child and a parent, so it moves on to the
	 * root. Rows and the adapter are then built exactly as in loadChapters.
	 */
	private void navigateUp() {
		currentNode = currentNode.getParent();
		if(currentNode.getChildren().size() == 1 && currentNode.getParent() != null){
			currentNode = currentNode.getParent();
		}
		setTitle(currentNode.getTitle());
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for(TreeNode node: currentNode.getChildren()) {
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("name", node.getTitle());
			if(node instanceof ChapterNode) {
				map.put("info", "共" + ((ChapterNode)node).getTestNum() + "题");
				map.put("isNext", "yes");
			}

			if(node instanceof ExamPaper) {
				ExamPaper examPaper = (ExamPaper) node;
				if(examPaper.getSubName() == null)
					map.put("info", "共" + examPaper.getTotal() + "题");
				else {
					map.put("type", "subname");
					map.put("info", examPaper.getSubName());
				}
			}
			
			data.add(map);
		}
		BaseAdapter adapter = null;
		if(data.get(0).get("info") == null) {
			adapter = new SimpleAdapter(this, data, R.layout.item_source_list, new String[] {"name"}, new int[] {R.id.itemSourceList_tvTitle});
		} else {
			adapter = new ChapterAdapter(this, currentNode.getChildren(), data);
		}
		listView.setAdapter(adapter);
	}

	/**
     * 根据 id 更新已选章节下对应子节点的内容，并刷新列表。
     * 
     * @param id
     * @param name
     */
    public void renameChapter(int id, String name) {
        // Nothing happens until a chapter has been chosen by position.
        if(selectedChapter == null)
            return;
        // A leaf child resets a ChapterAdapter to selectedChapter's children. For a child with
        // children, each grandchild whose id matches gets name as its highlight info, and the
        // adapter switches to that child's children, so with several matches the last one's
        // sibling list is what is shown.
        for(TreeNode node: selectedChapter.getChildren()) {
            // 树的叶子节点。
            if(node.getChildren().size() <= 0) {
                ListAdapter adapter = listView.getAdapter();
                if(adapter instanceof ChapterAdapter) {
                    ((ChapterAdapter) adapter).setChapters(selectedChapter.getChildren());
                    ((ChapterAdapter) adapter).notifyDataSetChanged();
                }
                continue;
            }
            // 存储试卷列表的子节点
            for(TreeNode child: node.getChildren()) {
                if(child.getId() != id)
                    continue;
                // 找到符合条件的节点，更新后刷新列表
                child.setHighlightInfo(name);

                ListAdapter adapter = listView.getAdapter();
                if(adapter instanceof ChapterAdapter) {
                    ((ChapterAdapter) adapter).setChapters(node.getChildren());
                    ((ChapterAdapter) adapter).notifyDataSetChanged();
                }
            }
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the right title-bar button and is reported as handled; other keys reach
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			this.titleBarForRight(null);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleMessage(Message msg) {
		// -200 only logs, -2 toasts msg.obj as text, and -4 shows msg.obj as an AppException. 1
		// treats msg.obj as the paper to start. After any code, an open progress dialog is
		// dismissed.
		switch (msg.what) {
			// 加载章节信息失败
			case -200:
				System.out.println("获取失败，State: 200");
				break;
			case -2:
				CommonUtils.showToast(getContext(), msg.obj.toString());
				break;
			case -4:
				((AppException) msg.obj).showError(getContext());
				break;
			case 1:
				ExamPaper paper = (ExamPaper) msg.obj;
				ExamSection account = getAccount();
				// The exam starts at once when the subject section is finished, the start counter
				// has reached 3, or isInCategoryList holds. Otherwise a non-activated user first
				// sees the trial dialog, whose confirm listener holds the paper.
				if (account.isFinished() || AppConfig.testStartCount >= 3
						|| CommonUtils.isInCategoryList()) {
					startExam(paper);
					break;
				}
				if (!getContext().getSession().getUser().isActivated()) {
					CommonUtils.showTrialDialog(this,
							new ChapterListConfirmListener(this, paper));
				} else {
					startExam(paper);
				}
				break;
			default:
				break;
		}
		if (progressDialog != null)
			progressDialog.dismiss();
	}

}
