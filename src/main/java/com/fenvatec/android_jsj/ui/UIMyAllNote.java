/*
 * Lists the logged-in user's notes under an avatar header and lets the user reply to, edit, delete
 * or practise a note. The header layout, holding the name, avatar and note ListView, is inflated
 * by hand and placed inside the pull-to-refresh scroll view. NoteService.getNotes returns the
 * notes for pageNo to ListResultHandler; createNoteAdapter joins a note list into an id string,
 * and applyNoteAdapter loads the questions for such a string into the shared paper for
 * AdapterSetHandler. Package-private fields such as paper, pageNo, noteAdapter, popupWindow and
 * progressDialog are shared with those handler and listener classes.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.AvatarPresenter;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.controller.NoteService;
import com.fenvatec.android_jsj.ui.adapter.MyNoteAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshScrollView;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.List;

/***
 * 我的笔记界面
 * 
 * ClassName: UIMyAllNote
 * 
 */
public class UIMyAllNote extends BaseActivity {

	PullToRefreshScrollView refreshView;
	private View headerView;

	/*
	 * 控件们
	 */
	private TextView userNameView;
	ImageView userFaceView;
	View replyFrame;
	private EditText replyContent;
	private Button replyButton;
	private ScrollView scrollView;
	ListView noteList;

	/*
	 * 
	 * 各种服务
	 */
	// 头像服务
	private AvatarPresenter noteService;
	// 笔记服务
	NoteService replyService;
	private ExamService questionService;

	ExamPaper paper;

	// 异步加载数据进度框
	ProgressDialog progressDialog;
	/**
	 * Page of notes to request; starts at 1 and is reset on restart.
	 */
	int pageNo = 1;
	MyNoteAdapter noteAdapter;

	// 包裹笔记本相关功能的弹出PopupWindow
	PopupWindow popupWindow;
	String pendingText = "";

	// 回复、编辑、删除按钮的点击事件
	private View.OnClickListener buttonClickListener = new NoteActionClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_all_note);
		noteService = ((AvatarPresenter) getContext().getComponent(
				AvatarPresenter.class));
		replyService = (NoteService) getContext().getComponent(
				NoteService.class);
		questionService = ((ExamService) getContext().getComponent(
				ExamService.class));
		initViews();
		// Without a session user nothing loads and only the error logo appears, since loadNotes
		// reads the session user.
		if (getContext().getSession().isLoggedIn()) {

			loadNotes();
		} else {
			findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Coming back to the screen starts again from page 1, for a logged-in user as in onCreate.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		pageNo = 1;
		if (getContext().getSession().isLoggedIn()) {
			loadNotes();
		}
	}

	/**
	 * 描述：初始化页面控件
	 */
	private void initViews() {
		refreshView = (PullToRefreshScrollView) findViewById(R.id.sv_note);

		headerView = LayoutInflater.from(this).inflate(R.layout.pull_my_all_note, null);
				
		scrollView = refreshView.getRefreshableView();
		userNameView = (TextView) headerView.findViewById(R.id.tv_userName);
		userFaceView = (ImageView) headerView.findViewById(R.id.iv_userFace);
		noteList = (ListView) headerView.findViewById(R.id.lv_note);
		replyFrame = this.findViewById(R.id.ll_replyFrame);
		replyContent = (EditText) findViewById(R.id.et_replyContent);
		replyButton = (Button) findViewById(R.id.btn_reply);
		replyButton.setOnClickListener(new NoteTagClickListener(this));

		// The header is the scroll view's content; a ScrollView takes one direct child, so the
		// notes list lives inside this header.
		scrollView.addView(headerView);
		scrollView.setOnTouchListener(new HidePopupTouchListener(this));
		refreshView.setOnRefreshListener(new NoteLoadMoreListener(this));

	}

	/**
	 * 描述：加载数据
	 */
	private void loadNotes() {
		UserInfo userInfo = this.getContext().getSession()
				.getUser();
		userNameView.setText(userInfo.getUserName());
		// A fresh paper drops questions from earlier loads before notes are requested again.
		paper = new ExamPaper();
		loadUser();
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		replyService.getNotes(pageNo, new ListResultHandler(this));
	}

	final void dismissProgress() {
		// Null until loadNotes or startPractice first creates a dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Joins each note's question getTimeLimit value with commas and drops the trailing one: values
	 * 12 and 7 build "12,7," and then "12,7". A null list gives "".
	 */
	String createNoteAdapter(List<ChapterInfo> list) {
		String noteId = "";
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				noteId = noteId
						+ list.get(i).getQuestion().getTimeLimit() + ",";
			}
			noteId = TextUtil.removeLastChar(noteId);
		}

		return noteId;
	}

	void applyNoteAdapter(String note, List<ChapterInfo> list,
			boolean insertOnTop) {
		// Questions go into the field paper created in loadNotes; insertOnTop and the note list
		// are passed through to AdapterSetHandler.
		questionService.loadQuestionsByIds(paper, note, new AdapterSetHandler(this,
				insertOnTop, list));
	}

	private void loadUser() {
		// 获取当前登录用户信息
		String name = this.getContext().getConfigValue("username");
		// Looks up the avatar by the stored "username" config value rather than the session user's
		// name; the result goes to HeadImageHandler.
		noteService.loadAvatar(name, new HeadImageHandler(UIMyAllNote.this));
	}

	/**
	 * 描述：显示按钮操作菜单
	 * 
	 * @param view
	 */
	public void showNoteMenu(final View view) {
		// 获取PupUpWindow的布局
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = layoutInflater.inflate(R.layout.pop_my_all_note, null);

		// 回复按钮绑定所选笔记
		focusReply(view);

		// 编辑按钮绑定所选笔记和点击事件
		Button editButton = (Button) popView
				.findViewById(R.id.btn_myAllNoteEdit);
		// Edit and delete carry the tapped note's tag, the same one focusReply just gave the reply
		// button, and share one click listener.
		editButton.setTag(view.getTag());
		editButton.setOnClickListener(buttonClickListener);

		// 删除按钮绑定所选笔记和点击事件
		Button deleteButton = (Button) popView.findViewById(R.id.btn_myAllNoteDel);
		deleteButton.setTag(view.getTag());
		deleteButton.setOnClickListener(buttonClickListener);

		// Size is 180 by 35 dp converted to pixels and the final true makes it focusable; the
		// drop-down offsets put its right edge 3 px right of the anchor's left edge and its top 4
		// px above the anchor's top.
		popupWindow = new PopupWindow(popView,
				CommonUtils.dpToPx(UIMyAllNote.this, 180.0F),
				CommonUtils.dpToPx(UIMyAllNote.this, 35.0F), true);
		popupWindow.setSplitTouchEnabled(true);
		// PopupWindow on older Android versions only dismisses on outside touches or Back when it
		// has a background.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 相对于按钮的位置
		popupWindow.showAsDropDown(view, -popupWindow.getWidth()+3,
				-view.getHeight() - 4);

	}

	/**
	 * 描述：点击回复笔记按钮时调用，记录所选笔记并让回复框获得焦点
	 * 
	 * @param view
	 */
	public void focusReply(View view) {
		// The tag marks which note a reply is for, so a click on this button carries the note
		// chosen last.
		replyButton.setTag(view.getTag());
		replyFrame.setVisibility(View.VISIBLE);
		replyContent.requestFocus();
		
		
	}

	public void setNoteStatus(int position, int status, String content) {
		// Relies on noteAdapter already being set; the change goes straight to the adapter's row
		// at position.
		noteAdapter.updateNote(position, status, content);
	}

	void submitReply(ChapterInfo currentChapter, int replyId,
			int noteNumber) {
		String replyString = replyContent.getText().toString();
		if (!TextUtil.isBlank(replyString)) {
			// The reply is prefixed with the reply id: id 7 and the text "ok" give "ReplyID:7|ok".
			// Blank input is rejected with a toast.
			replyString = "ReplyID:" + replyId + "|" + replyString;

			// The input is cleared and the frame hidden right after the request is issued, without
			// waiting for ReplySubmitHandler's result.
			replyService.addNote(noteNumber, "0", replyString, new ReplySubmitHandler(
					this, currentChapter));
			replyContent.setText("");
			replyFrame.setVisibility(View.GONE);
		} else {
			CommonUtils.showToast(getContext(), "您输入的内容不能为空");
		}
		// The keyboard is hidden whether or not the reply was sent.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(replyContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void confirmDelete(final int index) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(UIMyAllNote.this);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(R.string.alert_title);
		dialog.setMessage("您是否确定删除该笔记吗？");
		dialog.setPositiveButton(R.string.sure,
				new DeleteConfirmListener(this, index));
		dialog.setNegativeButton(R.string.cancel,
				new DismissDialogListener(this));
		dialog.show();
	}

	public void startPractice(Question question) {
		// The new dialog replaces the field, so dismissProgress closes this one.
		progressDialog = CommonUtils.showLoadingDialog(UIMyAllNote.this, null);

		// A local paper separate from the field, in exercise mode with test kind 12 and chapter
		// -1, holding just the one question loaded by its getTimeLimit value.
		ExamPaper paper = new ExamPaper();
		paper.setMode(ExamMode.Exercise);
		paper.setTestKind(12);
		paper.setChapterId(-1);

		questionService.loadQuestionsByIds(paper, question.getTimeLimit()
				+ "", new TestPagerLaunchHandler(UIMyAllNote.this, paper));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open reply frame, and only otherwise closes the screen. Back is
		// always consumed; other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (replyFrame.getVisibility() == View.VISIBLE) {
				replyFrame.setVisibility(android.view.View.GONE);
			} else {
				finish();
			}
		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
