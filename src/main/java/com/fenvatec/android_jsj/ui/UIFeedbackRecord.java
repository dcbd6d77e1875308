/*
 * Shows the user's feedback history in a list. onCreate fetches the SubmitPresenter, and initViews
 * finds the views, opens a loading dialog and starts fetchSubjects with loadingHandler. The reply
 * comes to handleMessage. Code 1 carries the records, which are bound through a
 * FeedbackRecordAdapter. Any other code swaps the list for an empty text and an error logo. The
 * adapter receives the presenter and a second handler, FeedbackRecordHandler, so anything it
 * reports goes there rather than to this activity.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.SubmitPresenter;
import com.fenvatec.android_jsj.ui.adapter.FeedbackRecordAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 用户反馈历史记录界面
 */
public class UIFeedbackRecord extends BaseActivity {

	private Handler loadingHandler = new ActivityHandler(this);
	private Handler resultHandler = new FeedbackRecordHandler(this);
	private SubmitPresenter feedbackService;

	private ProgressDialog progressDialog;
	private List<Map<String, String>> records;
	private TextView emptyText;
	private ImageView errorLogo;
	private ListView listView;

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			// Unchecked cast: obj must be a List of string maps. The list is kept in records and
			// handed to the adapter, so both refer to the same instance.
			records = (List<Map<String, String>>) message.obj;
			FeedbackRecordAdapter adapter = new FeedbackRecordAdapter(this,
					records, feedbackService, this.resultHandler);
			listView.setAdapter(adapter);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			errorLogo.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// progressDialog is created in initViews before the fetch starts, so it already exists
		// when the reply is handled.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_feedback_record);
		feedbackService = (SubmitPresenter) getContext().getComponent(
				SubmitPresenter.class);
		initViews();
	}

	final void initViews() {
		listView = (ListView) findViewById(R.id.listView1);
		emptyText = (TextView) findViewById(R.id.textView);
		errorLogo = (ImageView) findViewById(R.id.error_logo);
		// A null cancel listener means dismissing the dialog triggers no extra action.
		progressDialog = CommonUtils.showLoadingDialog((Activity) this,
				(DialogInterface.OnCancelListener) null);
		// Only starts the load. The result is delivered later through loadingHandler.
		feedbackService.fetchSubjects(this.loadingHandler);
	}
}
