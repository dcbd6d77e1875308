/*
 * Displays a topic's note with its replies and a pull-to-refresh list of everyone's notes, and
 * sends new notes, replies and deletions through NoteService. onCreate shows a loading dialog,
 * reads the "topic" extra, binds views, requests the topic detail and then attaches listeners.
 * Binding the views already requests the first notes page, and onResume requests it again. Results
 * come back through handler objects built with this activity, and the listener objects call back
 * into the package-level methods here. The progressDialog field holds whichever dialog was shown
 * last, because sendNote and sendReply replace it with their own.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.NoteService;
import com.fenvatec.android_jsj.ui.adapter.NoteAdapter;
import com.fenvatec.android_jsj.ui.adapter.ReplyListAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshScrollView;
import com.fenvatec.android_jsj.util.TextUtil;

/**
 * Shows one topic's note, its replies and everyone's notes. The "topic" intent extra must be
 * present: the loads started from onCreate and onResume read topic.getTimeLimit().
 */
public class UIMyNotes extends BaseActivity {


	ProgressDialog progressDialog;
	NoteService noteService;
	
	View addNoteBlock;
	ScrollView noteBlock;	
	
	//主题信息
	Question topic;
	
	ReplyListAdapter replyAdapter;
	ListView replyList;
	View replyBlock;

	//笔记内容
	TextView timeView;
	TextView noteContent;
	EditText noteEdit;

	Button replyButton;
	EditText replyEdit;

	
	private Button addNoteButton;

	
	//笔记信息
	ChapterInfo noteBean;
	String lastText="";
	int pageIndex=1;

	private ImageButton showPopButton;
	
	private ScrollView scrollView;
	private View everyoneNotesView;
	ListView noteList;
	NoteAdapter noteAdapter;
	PullToRefreshScrollView pullScrollView;
	
	View replyFrame;
	RelativeLayout everyoneBlock;

	PopupWindow popupWindow;
	
	/**
	 * Created with the field, so it exists before onCreate; one instance serves the add-note
	 * button and both popup buttons built in showPopup.
	 */
	private View.OnClickListener clickListener = new NotesButtonClickListener(this);	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_my_note);
		// The loading dialog is held in progressDialog until a save or submit dialog replaces it.
		progressDialog = CommonUtils.showLoadingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
		noteService = (NoteService) getContext().getComponent(NoteService.class);
		
		// Read before bindViews, because bindViews leads to loadNotes, which uses topic at once.
		topic = (Question) this.getIntent().getSerializableExtra("topic");

		bindViews();
		loadTopicDetail();
		bindListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
		loadNotes();
	}

	private void bindViews() {

		noteBlock = (ScrollView) this.findViewById(R.id.noteBlock);
		addNoteBlock = this.findViewById(R.id.addNoteBlock);
		replyList = (ListView) this.findViewById(R.id.lvReplyContent);
		replyBlock = this.findViewById(R.id.replyBlock);
		timeView = (TextView) this.findViewById(R.id.tvTime);
		noteContent = (TextView) this.findViewById(R.id.tvNoteContent);
		noteEdit = (EditText) this.findViewById(R.id.edtNoteContent);
		replyButton = (Button) this.findViewById(R.id.btnReply);
		replyEdit = (EditText) this.findViewById(R.id.edtReply);
		addNoteButton = (Button) this.findViewById(R.id.btnAddNote);
		// The same shared listener is attached again to the popup's edit and delete buttons each
		// time the popup is built.
		addNoteButton.setOnClickListener(clickListener);
		
		showPopButton = (ImageButton)findViewById(R.id.ib_showPop);
		pullScrollView = (PullToRefreshScrollView)findViewById(R.id.sv_note);

		// initEveryoneView inflates this layout again and points noteList at the new copy, so only
		// the copy made there is put into the scroll view.
		everyoneNotesView =  LayoutInflater.from(this).inflate(R.layout.pull_everyone_notes, null);
		noteList = (ListView)everyoneNotesView.findViewById(R.id.lv_note);
		
		everyoneBlock = (RelativeLayout)findViewById(R.id.noteEveryone);
		
		initEveryoneView();
	}
	
	
	private void initEveryoneView() {
		loadNotes();//填充笔记listView
		pullScrollView = (PullToRefreshScrollView)findViewById(R.id.sv_note);

		
		everyoneNotesView =  LayoutInflater.from(this).inflate(R.layout.pull_everyone_notes, null);
		
		// The inflated notes layout becomes the content of the pull-to-refresh scroll view; the
		// touch and refresh listeners are then attached to that view.
		scrollView = pullScrollView.getRefreshableView();
		
		noteList = (ListView)everyoneNotesView.findViewById(R.id.lv_note);
		replyFrame = findViewById(R.id.ll_replyFrame);
		
		scrollView.addView(everyoneNotesView);
		scrollView.setOnTouchListener(new HideNotesPopupTouchListener(this));
 
		pullScrollView.setOnRefreshListener(new NotesLoadMoreListener(this));
	}
	
	
	/**
	 * 初始化数据
	 */
	final void loadNotes(){
		// Each call starts again at page 1 and asks for notes by topic.getTimeLimit(); the result
		// goes to NotesListHandler.
		pageIndex = 1;
		noteService.getNotesPage(topic.getTimeLimit(), pageIndex, new NotesListHandler(this));
	}
	/**
	 * 初始化监听事件
	 */
	private void bindListeners() {
		replyButton.setOnClickListener(new NotesItemClickListener(this));
		showPopButton.setOnClickListener(new NotesClickListener(this));
				
		noteBlock.setOnTouchListener(new HideNotesTouchListener(this));
		replyList.setOnItemClickListener(new MyNotesItemClickListener(this));
	}
	
	/**
	 * 加载试题详情
	 */
	
	final void loadTopicDetail(){
		// Passes the whole topic object, not just its time limit; the detail comes back through
		// MyNotesLoadHandler.
		noteService.findNoteForTest(topic,new MyNotesLoadHandler(this));
	}	

	/**
	 * 显示笔记操作的弹出菜单
	 * 
	 */
	public void showPopup(View v2){
		LayoutInflater mLayoutInflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取一个填充器
		View popupView =mLayoutInflater.inflate(R.layout.pop_my_all_note, null);
		
		((Button)popupView.findViewById(R.id.btn_myAllNoteEdit)).setOnClickListener(clickListener);
		((Button)popupView.findViewById(R.id.btn_myAllNoteDel)).setOnClickListener(clickListener);
		// The popup is 180 by 35 dp, and the last argument makes it focusable.
		popupWindow  = new PopupWindow(popupView, CommonUtils.dpToPx(this, 180.0F),CommonUtils.dpToPx(this, 35.0F),true);

		popupWindow.setSplitTouchEnabled(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// showAsDropDown offsets from the anchor's bottom-left corner. An x offset of -width+3
		// puts the popup's right edge 3 px past the anchor's left edge, and a y offset of
		// -height-4 puts its top 4 px above the anchor's top. At 2x density the popup is 360 px
		// wide, so xoff is -357.
		popupWindow.showAsDropDown(v2,-popupWindow.getWidth()+3, -v2.getHeight()-4);//在传入的视图下方弹出
	}
	



	
	/**
	 * 添加笔记
	 */
	protected void sendNote() {
		String noteContent = noteEdit.getText().toString();
		// Blank content only shows a toast and sends no request.
		if(!TextUtil.isBlank(noteContent))
		{
			progressDialog = CommonUtils.showSavingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
			// The note is sent under topic.getTimeLimit(), the same key loadNotes uses; the result
			// goes to AddNoteHandler.
			noteService.replyNote(topic.getTimeLimit(), noteContent,new AddNoteHandler(this));
		}
		else
		{
			CommonUtils.showToast(getContext(), "您输入的笔记内容不能为空");
		}
	}
	/**
	 * 修改笔记
	 * @param content 
	 */
	public void updateNoteContent(String content) {
		if(!TextUtil.isBlank(content)){
			// noteBean is not assigned in this class, so it must be set before this is called;
			// blank content leaves both the bean and the view unchanged.
			noteBean.setChapterCode(content);
			noteContent.setText(content);
		}
	}
	
	/**
	 * 确认删除笔记
	 * @param id 
	 */
	
	final void confirmDelete(String id){
		AlertDialog.Builder builder = new AlertDialog.Builder(UIMyNotes.this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.alert_title);
		builder.setMessage("您是否确定删除该笔记 吗？");
		builder.setPositiveButton(R.string.sure,new DeleteNoteConfirmListener(this,id));
		builder.setNegativeButton(R.string.cancel,new DismissNotesDialogListener(this));
		builder.show();
	}
	
	/**
	 * 回复笔记，内容前加上被回复的ID
	 */
	final void sendReply(int rid,int noteid) {
		String content = replyEdit.getText().toString();
		if(!TextUtil.isBlank(content))
		{
			progressDialog = CommonUtils.showSubmittingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
			
			// The replied-to id is packed in front of the text. With rid 12 and text "ok", the
			// content sent is "ReplyID:12|ok".
			String replyid = "ReplyID:"+rid;
			content=replyid+"|"+content;
			noteService.addNote(noteid, "0", content,new ReplyLoadHandler(this));
			// The input is cleared and the reply block hidden as soon as the request is sent,
			// before its result comes back in ReplyLoadHandler.
			replyEdit.setText("");
			replyBlock.setVisibility(View.GONE);
		}
		else
		{
			CommonUtils.showToast(getContext(), "您输入的内容不能为空");
		}
		// This runs on both branches and only hides the keyboard.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	//返回键：回复框显示时先隐藏回复框，否则关闭页面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// A visible reply block takes the first back press; only when it is hidden does back
			// close the screen.
			if(replyBlock.getVisibility()==View.VISIBLE){
				replyBlock.setVisibility(View.GONE);
			}
			else{
				finish();
			}
		}
		// Back is always consumed, so repeated back presses do nothing; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
