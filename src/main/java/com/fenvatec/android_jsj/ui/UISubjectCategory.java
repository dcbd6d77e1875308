/*
 * Shows a navigable list of exam subject categories, loads it when the screen is created and
 * reacts to results posted back to the activity. onCreate gets the controller, shows a loading
 * dialog, binds the views, then setupListeners calls loadData, which asks the controller for
 * categories and passes messageHandler. handleMessage shows a node's children, wraps search
 * results in a synthetic node, or shows an error panel, and then cancels the dialog. The node in
 * `category` is the screen's shared state: updateTitle, the error panels and the back handling in
 * titleBarForLeft all read it.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.CategoryEntry;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.TreeNode;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.core.Session;
import com.fenvatec.android_jsj.controller.CategoryController;
import com.fenvatec.android_jsj.ui.adapter.CategoryAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.CategoryIcons;

import java.util.LinkedList;
import java.util.List;

/**
 * 科目分类
 */
public class UISubjectCategory extends BaseActivity {
	/**
	 * Set in onCreate from the context's components; loadData and the first tree build in
	 * handleMessage both use it.
	 */
	CategoryController subjectService;
	/**
	 * Given to every controller load call, and also used by titleBarForLeft to re-post a parent
	 * node as a what=1 message.
	 */
	Handler messageHandler;
	private ListView categoryList;
	private Button searchButton;
	private Button refreshButton;
	EditText keywordInput;
	ProgressDialog progressDialog;
	/**
	 * Makes buildCategoryTree run only for the first what=1 message when the classification type
	 * is "1"; later nodes, including parents re-posted by back navigation, are shown as they
	 * arrive.
	 */
	private boolean firstLoad=true;
	private LinearLayout noSubjectsLayout;

    public UISubjectCategory() {
        messageHandler = new ActivityHandler(this);
    }

    /**
     * Node currently on screen, null until the first result arrives; the title, back behaviour and
     * error panels all depend on whether it is null.
     */
    TreeNode category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_subject_category);
		this.subjectService = getContext().getComponent(CategoryController.class);
		updateTitle();
		// Shown before loadData starts so it covers the first load; the end of handleMessage
		// cancels it for any message code.
		progressDialog = CommonUtils.showLoadingDialog(this, (DialogInterface.OnCancelListener) null);
		initViews();
		// Starts the first load, so it must follow initViews: handling the result touches
		// categoryList and noSubjectsLayout.
		setupListeners();
	}

	private void initViews() {
        noSubjectsLayout=(LinearLayout)findViewById(R.id.no_subjects_layout);
        categoryList = (ListView) findViewById(R.id.subjectCatrgory_lvCatrgory);
		searchButton = (Button) findViewById(R.id.subjectCatrgory_btnSearch);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		keywordInput = (EditText) findViewById(R.id.subjectCatrgory_etKeyword);
		refreshButton.setOnClickListener(new ShowDialogClickListener(this));
		searchButton
				.setOnClickListener(new SubjectSearchClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(CommonUtils.checkNetworkAvailable(UISubjectCategory.this)){

		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// A node to display: its children fill the list and its stored position restores the
		// scroll.
		case 1:
			category = (TreeNode) msg.obj;
			// with classification type "1" the first loaded category is rebuilt into a tree
			if (getString(R.string.classification_type).equals("1")) {
				if (firstLoad) {
					category = subjectService
							.buildCategoryTree(category);
					firstLoad = false;
				}
			}
			categoryList.setAdapter(new CategoryAdapter(getContext(), category
					.getChildren()));
			categoryList.setSelection(category.getPosition());
			updateTitle();
            noSubjectsLayout.setVisibility(View.GONE);
			hideErrorAlerts();
			break;
		// Carries the list of matched nodes, not a single node; they are wrapped in a synthetic
		// node titled for the search so the title bar and back navigation work on it.
		case CategoryController.EMPTY_RESULT:
			List<TreeNode> results = (List<TreeNode>) msg.obj;
			TreeNode v = new TreeNode();
			v.setTitle("查找科目");
			v.setChildren(results);
			// If the current node's children are a LinkedList, the new node takes that node's
			// parent so back skips over it; otherwise the current node, possibly null, becomes the
			// parent.
			if (category != null && category.getChildren() instanceof LinkedList<?>)
				v.setParent(category.getParent());
			else
				v.setParent(category);
			category = v;

			categoryList.setAdapter(new CategoryAdapter(getContext(), results));
			updateTitle();
			if (results.size() > 0) {
                noSubjectsLayout.setVisibility(View.GONE);
			} else {
				CommonUtils.showToast(getContext(), "抱歉，没有查到您所要的数据！");
                noSubjectsLayout.setVisibility(View.VISIBLE);
            }
			hideErrorAlerts();
			break;
		// Error text in msg.obj; the no-data panel appears only if nothing has been shown yet.
		case -2:
			CommonUtils.showToast(getContext(), (String) msg.obj);
			showNoData();
			break;
		// msg.obj is an AppException that shows its own error; the no-network panel appears only
		// if category is still null.
		case -4:
			((AppException) msg.obj).showError(getContext());
            showNoNetwork();
			break;
		default:
			break;
		}

		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * With type "1" all top categories are loaded; with "2" a single entry is built from the
	 * series name with its icon looked up by that name; any other value loads nothing and the
	 * loading dialog stays up.
	 */
	public void loadData() {
		if (getString(R.string.classification_type).equals("1")) {
			subjectService.loadTopCategories(messageHandler);
		} else if (getString(R.string.classification_type).equals("2")) {
			CategoryEntry entry = new CategoryEntry();
			entry.setEnglishName(getString(R.string.series_ename));
			entry.setIcon(CategoryIcons.getCategoryIcon(entry.getEnglishName()));
			subjectService.loadCategory(entry, messageHandler);
		}
	}

	private void setupListeners() {
		loadData();
		categoryList
				.setOnItemClickListener(new CategoryItemClickListener(this));
		categoryList.setOnScrollListener(new CategoryScrollListener(this));
	}

	/**
	 * Forwards the incoming UserInfo extra, marks the section unlocked and stores it in the
	 * session, creating the session if absent, before opening the subject center.
	 */
	final void openSubjectCenter(ExamSection section) {
		Intent intent = new Intent();
		intent.setClass(this, UISubjectCenter.class);
		intent.putExtra("msg", (UserInfo) getIntent().getSerializableExtra(
				"msg"));
		section.setUnlocked(true);
		if (getContext().getSession() == null) {
			getContext().setSession(new Session());
		}
		getContext().getSession().setSubject(section);
		startActivity(intent);
	}

	/**
	 * Asks the user to confirm a section; the "remember" box starts checked and is handed with the
	 * section to SubjectConfirmListener, and cancel only closes the dialog.
	 */
	final void showConfirmDialog(final ExamSection section) {
		LinearLayout lly = new LinearLayout(this);
		lly.setOrientation(LinearLayout.VERTICAL);
		lly.setPadding(20, 8, 20, 8);

		TextView msg = new TextView(this);
		msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		msg.setTextColor(Color.WHITE);
		msg.setText("您确定选择“" + section.getTitle() + "”吗？");

		final CheckBox chbRem = new CheckBox(this);
		chbRem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		chbRem.setTextColor(Color.WHITE);
		chbRem.setChecked(true);
		chbRem.setText("记住选择");

		lly.addView(msg);
		lly.addView(chbRem);

		AlertDialog.Builder dl = new AlertDialog.Builder(this);
		dl.setTitle("选择");
		dl.setView(lly);
		dl.setPositiveButton(R.string.sure, new SubjectConfirmListener(this, section, chbRem) );
		dl.setNegativeButton(R.string.cancel, null);
		dl.show();
	}

	/**
	 * The "home" extra decides whether leaving a root node finishes the activity or asks about
	 * exiting. A node with a parent re-posts that parent as what=1, so it is shown again without
	 * being rebuilt.
	 */
	@Override
	public void titleBarForLeft(View view) {
		boolean autoLoad = getIntent().getBooleanExtra("home", false);
		if (category != null) {
			if (category.getParent() == null && !autoLoad) {
				CommonUtils.showExitDialog(UISubjectCategory.this);
			} else {
				if (category.getParent() != null) {
					Message message = Message.obtain();
					message.what = 1;
					message.obj = category.getParent();
					messageHandler.sendMessage(message);
				} else {
					finish();
				}
			}
		} else {
			if (!autoLoad) {
				CommonUtils.showExitDialog(UISubjectCategory.this);
			} else {
				finish();
			}
		}
	}

	/**
	 * With no title, the app name is shown at 26sp and the back button is hidden. Otherwise the
	 * node's title is shown at 18sp with the button visible.
	 */
	private void updateTitle() {
		TextView title = getTitleView();
		if (category == null || category.getTitle() == null
				|| category.getTitle().equals("")) {
			title.setText(R.string.app_name);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			this.getLeftButton().setVisibility(View.INVISIBLE);
		} else {
			title.setText("");
			title.append(category.getTitle());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			this.getLeftButton().setVisibility(View.VISIBLE);
		}
	}

	private void showNoNetwork() {
        noSubjectsLayout.setVisibility(View.GONE);
        if (category == null) {
			findViewById(R.id.errorAlert_linelyNoNetWork).setVisibility(
					View.VISIBLE);
		}
	}

	private void showNoData() {
		if (category == null) {
			findViewById(R.id.errorAlert_linelyNoData).setVisibility(
					View.VISIBLE);
		}
	}

	private void hideErrorAlerts() {
		findViewById(R.id.errorAlert_linelyNoNetWork).setVisibility(View.GONE);
		findViewById(R.id.errorAlert_linelyNoData).setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			titleBarForLeft(null);
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
