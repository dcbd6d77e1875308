/*
 * Shows the wrong-question curve list as one tab of the redo screen. loadData asks ExamService for
 * the curve data, with handler as the reply target, and shows the progress dialog. The reply
 * arrives in handleMessage, which fills the list or reports the error and then closes the dialog.
 * Both onCreate and onResume call loadData, so the data is requested again on every return to this
 * tab; refresh gives other code the same entry point.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 错题曲线
 * 
 * 
 */
public class UIWrongRedoCurve extends BaseActivity {

	private Handler handler = new ActivityHandler(this);

	private ListView listView;
	private ProgressDialog progressDialog;
	ExamService dataService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不显示标题
		customTitleSupported = false;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_wrong_redo_sub);

		initViews();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	private void initViews() {
		dataService = (ExamService) getContext().getComponent(ExamService.class);
		listView = (ListView) findViewById(R.id.uiWrongReDoSub_listView);
		progressDialog = CommonUtils.showLoadingDialog((Activity) this,
				(DialogInterface.OnCancelListener) null);
	}

	/** 【数据】 ******************************************************************* */

	private void loadData() {
		// The request is sent before the dialog is shown; the dialog is closed only in
		// handleMessage.
		dataService.loadWrongCurve(handler);
		progressDialog.show();
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 1 carries the row list, -4 an AppException that displays itself, and any other code
		// a message string that is shown as a toast.
		if (msg.what == 1) {
			List<Map<String, String>> list = (List<Map<String, String>>) msg.obj;
			showList(list);

		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(getContext());
		} else {
			CommonUtils.showToast(getContext(), (String) msg.obj);
		}

		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	private void showList(List<Map<String, String>> list) {
		// The "Subject" and "TestNum" values of each row map fill the title and count views; the
		// click listener gets the same list, so a clicked position selects its own map.
		SimpleAdapter adapter = new SimpleAdapter(getContext(), list,
				R.layout.item_wrong_redo_sub_list, new String[] { "Subject",
						"TestNum" }, new int[] { R.id.itemWrongRedo_tvTitle,
						R.id.itemWrongRedo_tvTestNum });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WrongRedoCurveItemListener(this,
				list));
	}
	
	/**
	 * 刷新
	 */
	public void refresh(){
		loadData();
	}

}
