/*
 * Lists one page of 20 wrong-answer or favorite tests for a subject and lets the user page
 * through, redo or remove them. The redoKind extra picks the source: 0 by subject, 1 by curve, 2
 * by frequency and 33 favorites; other values only toast. onCreate reads the extras, binds views
 * and calls loadTestList, whose reply comes back through handleMessage. Removal and page-jump
 * dialogs hand their work to separate listener classes. Leaving through finishWithRefresh makes
 * the matching parent screen reload when needRefresh is set.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.TestKind;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.adapter.TestBrowseAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIWrongRedoTestList extends BaseActivity {

	private TextView titleView;
	/**
	 * Title extra, written into the custom title bar by initPageViews.
	 */
	String title; 
	private Button backButton;
	String subjectId;
	private ListView testListView;
	private ExamPaper examPaper;
	/**
	 * One-based page number. handleMessage and goToPage close the screen once it drops below 1.
	 */
	int pageNum = 1;  //默认当前页为1
	/**
	 * Computed once from the testNum extra and decremented only by message code 10. It is shown
	 * only in the page button, so it never limits loading.
	 */
	int totalPages; 
	private Button prePageButton;
	Button pageNumButton;
	private Button doThisPageButton;
	private Button nextPageButton;
	private Button batchRemoveButton;
	private TextView noDataView;
	/**
	 * Fetched again on every loadTestList call.
	 */
	ExamService examService;
	private String testNum;	
	/**
	 * Passed to every ExamService load call as the reply target.
	 */
	private Handler handler = new ActivityHandler(this);
	/**
	 * When true, finishWithRefresh asks the parent screen to reload before closing. goToPage sets
	 * it, and handleMessage sets it before finishing.
	 */
	boolean needRefresh;
	ProgressDialog progressDialog; 
	/**
	 * Is -1 when the intent lacks the extra, which falls into the unknown-value toast in
	 * loadTestList and finishWithRefresh.
	 */
	int redoKind;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_test_list);
		// Created before loading because loadTestList shows it; handleMessage cancels it when a
		// reply arrives.
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		// Extras must be read first, because initPageViews writes title, pageNum and totalPages
		// into views.
		readIntentExtras();
		initPageViews();
		
		loadTestList();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press without key repeat runs finishWithRefresh, and the event still goes on to
		// super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0){
			finishWithRefresh();
		}	
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows the progress dialog, then picks the ExamService call by redoKind. The favorites call
	 * takes subjectId before pageNum, unlike the other three. Its reply arrives in handleMessage.
	 */
	final void loadTestList(){
		progressDialog.show();
		examService = (ExamService) getContext().getComponent(ExamService.class);
		if (redoKind == 0) {
			examService.loadWrongTestsBySubject(pageNum, subjectId, handler);	
		}else if(redoKind == 1){
			examService.loadWrongTestsByCurve(pageNum, subjectId, handler);	
		}else if(redoKind==2){
			examService.loadWrongTestsByFrequency(pageNum, subjectId, handler);	
		}else if(redoKind==33){
			examService.loadFavoriteTests(subjectId,pageNum,handler);
		}
		else{
			CommonUtils.showToast(this, "redoKind 未知数值");
		}
	}
	
	private void initPageViews(){
		noDataView = (TextView)findViewById(R.id.testList_tvNoData);
		testListView = (ListView)findViewById(R.id.testList_lvTests); 			
		prePageButton = (Button)findViewById(R.id.testList_btnPrePage);
		pageNumButton = (Button)findViewById(R.id.testList_btnPageNum);
		doThisPageButton = (Button)findViewById(R.id.testList_btnDoThisPage);
		nextPageButton = (Button)findViewById(R.id.testList_btnNextPage);		
		prePageButton.setOnClickListener(clickListener);
		pageNumButton.setOnClickListener(clickListener);
		doThisPageButton.setOnClickListener(clickListener);
		nextPageButton.setOnClickListener(clickListener);
		// titleView is assigned in setDefaultTitleBar, so that must have run before this.
		titleView.setText(title);
		titleView.setOnClickListener(clickListener);
		// Shows the position as page/total plus "页", e.g. "2/5页" on page 2 of 5.
		pageNumButton.setText(new StringBuilder().append(pageNum).append("/").append(totalPages).append("页").toString());		
	}	
	
	private void readIntentExtras(){
		subjectId = getIntent().getStringExtra("sbjId");
		title = getIntent().getStringExtra("title");
		testNum = getIntent().getStringExtra("testNum");
		redoKind = getIntent().getIntExtra("redoKind",-1);
		// The page size of 20 here matches the one given to TestBrowseAdapter in showTestList.
		totalPages = CommonUtils.computePageCount(testNum, 20);
	}
	 
	@Override
	public void setDefaultTitleBar()
	{
		// Swaps in the two-button custom title. The batch-remove and back buttons share
		// clickListener with the page buttons.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.all_title_two_btn);
		titleView = (TextView)findViewById(R.id.allTitleTwoBtn_tvTitle);
		batchRemoveButton = (Button)findViewById(R.id.allTitleTwoBtn_btnBatchRemov);
		backButton = (Button)findViewById(R.id.allTitleTwoBtn_btnBack);
		batchRemoveButton.setOnClickListener(clickListener);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText("");
		backButton.setBackgroundResource(R.drawable.btn_bg_effect);
		// Padding values here are pixels, not dp.
		backButton.setPadding(24, 0, 24, 0);
		backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return	, 0, 0, 0);		
		backButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Field initializers run when the activity is constructed, so this listener already exists
	 * when setDefaultTitleBar and initPageViews attach it.
	 */
	View.OnClickListener clickListener = new WrongRedoTestListClickListener(this);
	
	/**
	 * Dispatches service replies by msg.what. Code 1 carries an ExamPaper; null or empty closes
	 * the screen with a refresh. Code -4 carries an AppException, and 10 steps one page back. Any
	 * other code toasts msg.obj.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1) {
			examPaper = (ExamPaper)msg.obj;
			if(examPaper == null||examPaper.getTopicList().size() == 0) {
			    CommonUtils.showToast(this, "没有获取到试题");
			    needRefresh = true;
			    finishWithRefresh();
			}
			else showTestList(examPaper);				
		}
		else if(msg.what == -4){
			((AppException)msg.obj).showError(getContext());
		}
		else if (msg.what == 10) {
			// Both counters drop by one: on page 3 of 3 this reloads page 2 of 2, while on page 1
			// it reaches 0 and closes the screen.
			pageNum--;
			totalPages--;
			if(pageNum<1)
			{
				needRefresh = true;
				finishWithRefresh(); 
			}
			else{
				loadTestList(); 
						
				pageNumButton.setText(new StringBuilder().append(pageNum)
						.append("/").append(totalPages).append("页").toString());
				// Returns early so the progress dialog reopened by loadTestList stays up until the
				// reload's reply arrives.
				return;
			}
		}
		else{ CommonUtils.showToast(getContext(), msg.obj.toString()); }
		// Cancelled only when showing, since code 10's finish path and repeated replies may reach
		// here with it already closed.
		if(progressDialog.isShowing()) progressDialog.cancel();
		
	}
		
	private void showTestList(ExamPaper examPaper){
		// A fresh adapter and listeners are attached on every successful load, replacing the
		// previous page's.
		TestBrowseAdapter adapter = new TestBrowseAdapter(examPaper, this, pageNum, 20);
		testListView.setAdapter(adapter);
		testListView.setOnItemClickListener(new WrongRedoTestItemClickListener(this));
		testListView.setOnCreateContextMenuListener(new WrongRedoTestContextMenuListener(this));
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	
		// Item 0 opens the test pager and item 1 asks to remove the test. Both use menuInfo.id as
		// an index into examPaper's topic list, so the adapter's row ids must be those indices.
		if (item.getItemId() == 0) {

			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			int index = (int) menuInfo.id;
			openTestPager(index);
		}
		if (item.getItemId() == 1) {			
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			if (redoKind == 33) {
				// The topic's getTimeLimit() value is what gets passed on as the id to remove.
				int favId = examPaper.getTopicList().get((int) menuInfo.id).getTimeLimit();
				confirmRemoveFavorite(favId);
			}else {
				int mistakeId = examPaper.getTopicList().get((int) menuInfo.id).getTimeLimit();
				confirmRemoveWrong(mistakeId);
				
			}
		}	
		
		// Reached for both items, so super also sees every selection.
		return super.onContextItemSelected(item);
	}
	
	private void confirmRemoveFavorite(final int favId){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);		
		builder.setMessage("你确定要取消该题的收藏吗？（取消后将不可恢复）");
		builder.setTitle("确认");
		// Removal happens in CollectCancelListener only if the user confirms.
		builder.setPositiveButton("确定",new CollectCancelListener(this, favId));
		builder.setNegativeButton("取消",new WrongRedoTestCancelListener(this));			
        builder.create().show();
	}
	
	private void confirmRemoveWrong(final int mistakeId){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);		
		builder.setMessage("你确定要移除错题吗？（移除后将不可恢复）");
		builder.setTitle("确认");
		// Removal happens in WrongRedoDeleteConfirmListener only if the user confirms.
		builder.setPositiveButton("确定",new WrongRedoDeleteConfirmListener(this, mistakeId));
		builder.setNegativeButton("取消",new WrongRedoTestDismissListener(this));			
        builder.create().show();
	}
	
	/**
	 * Marks the loaded examPaper itself before sending it. Later opens see the same mode, kind
	 * and, for favorites, every topic's type set to 1.
	 */
	final void openTestPager( int index){
		Intent intent = new Intent(this, UITestPager.class);
		
		examPaper.setMode(ExamMode.Exercise);
		if (redoKind == 33) {
			examPaper.setTestKind(TestKind.FavTest.getCode());
			for (int i = 0; i < examPaper.getTopicList().size(); i++) {
				examPaper.getTopicList().get(i).setType(1);
			}
		}else {
			examPaper.setTestKind(TestKind.ErrTest.getCode());
		}
		
		
		intent.putExtra("examPaper", examPaper);	
		intent.putExtra("index", index); //习题编号
		// The current page goes along with the tapped index.
		intent.putExtra("thisPageNum",pageNum);
		startActivity(intent);
	}	
	
	/**
	 * Builds a page-number dialog whose positive button hands the EditText to
	 * WrongRedoPageJumpListener.
	 */
	final void showPageJumpDialog(){
		LayoutInflater inflater = getLayoutInflater(); 
		View layout = inflater.inflate(R.layout.dialog_edittext, 
				(ViewGroup)findViewById(R.id.dialogEditText_lltDialog));
		EditText pageNumberEdit = (EditText)layout.findViewById(R.id.dialogEditText_etNumber);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setTitle("快速翻页");
		builder.setPositiveButton("确定",new WrongRedoPageJumpListener(this, pageNumberEdit));
		builder.setNegativeButton("取消",new PageJumpCancelListener(this));			
        builder.create().show();
	}
	
	
	/**
	 * Sets needRefresh on any jump. A page below 1 closes the screen; otherwise the page is
	 * loaded, with no upper bound checked here.
	 */
	public void goToPage(int goToPN){
		pageNum = goToPN;
		needRefresh = true; 		
		if(pageNum<1){
			finishWithRefresh(); 
		}
		else      
			loadTestList(); 
		
	}
	 
	/**
	 * Finds the screen matching redoKind on the ActivityStack and, when needRefresh is set and it
	 * exists, refreshes it before finishing. Favorites use reloadCollection; any other redoKind
	 * only shows a toast.
	 */
	final void finishWithRefresh(){	 
		if (this.redoKind==0) {
			if(needRefresh){    
				UIWrongRedoSubjects p = (UIWrongRedoSubjects)ActivityStack.getInstance().find(UIWrongRedoSubjects.class); 
					if (p != null) p.refresh();					
			}
			finish();
		}else if(this.redoKind==1){
			if(needRefresh){   
				UIWrongRedoCurve uwr = (UIWrongRedoCurve)ActivityStack.getInstance().find(UIWrongRedoCurve.class); 
					if (uwr != null) uwr.refresh();					
			}
			finish();
		}else if(this.redoKind==2){
			if(needRefresh){   
				UIWrongRedoFrequency uwr = (UIWrongRedoFrequency)ActivityStack.getInstance().find(UIWrongRedoFrequency.class); 
					if (uwr != null) uwr.refresh();					
			}
			finish();
		}
		else if(this.redoKind==33){
			if(needRefresh){   
				UIMyCollection fav = (UIMyCollection)ActivityStack.getInstance().find(UIMyCollection.class); 
					if (fav != null) fav.reloadCollection();					
			}
			finish();
		}
		else{
			CommonUtils.showToast(this, "redoKind 未知数值");
		}
	}
 
}
