/*
 * Screen for reporting a mistake in a question. It reads the question and a total count from the
 * intent, then wires the type radio group, the clickable hint and the submit button to their
 * listener classes. handleMessage reacts to the replies: -4 shows an AppException, -2 shows the
 * text of msg.obj, and 1 thanks the user and closes the screen. buildFeedbackText joins the
 * question's time-limit value, the state that SubmitPresenter reports for it, and the typed
 * proposal.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.SubmitPresenter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIWrongFeedback extends BaseActivity{
	
	private Button submitButton;
	private TextView hintView,tipView;
	private RadioGroup typeGroup;
	private Question topic;
	private int totalCount;

	EditText proposeEdit;
	SubmitPresenter feedbackService;
	ProgressDialog progressDialog;
	
	Handler handler = new ActivityHandler(this);
	RadioButton otherRadio;
	private String defaultType = "其他；";
	String otherType  = "其他；";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_wrong_feedback);

		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		
		topic = (Question)intent.getSerializableExtra("topic");
		// Defaults to 0 when "total" is absent.
		totalCount = intent.getIntExtra("total",0);
	}

	private void initViews() {
		feedbackService = (SubmitPresenter) getContext().getComponent(SubmitPresenter.class);
		
		proposeEdit = (EditText) findViewById(R.id.edtRevampPropose);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(submitListener);
		
		hintView = (TextView) findViewById(R.id.textView1);
		// Underlines the hint text, which receives a click listener below.
		hintView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		typeGroup = (RadioGroup) findViewById(R.id.wrongtype);
    	otherRadio= (RadioButton) findViewById(R.id.RadioButton4);

		typeGroup.setOnCheckedChangeListener(checkedListener);
		hintView.setOnClickListener(new WrongFeedbackRecordListener(this));
		
	}

	/**
	 * The listener fields are built when the activity is constructed, before onCreate, so
	 * initViews can attach them.
	 */
	public RadioGroup.OnCheckedChangeListener checkedListener = new WrongFeedbackTypeListener(this);
	
	private View.OnClickListener submitListener = new WrongFeedbackSubmitListener(this);

	final String buildFeedbackText() {
		// E.g. time limit 12, queryState 3 and typed text "abc" give
		// "AllTestId:12/R/NBatchId:3/R/Nabc".
		String type = "AllTestId:"+topic.getTimeLimit()+"/R/N";
		String batchId = "BatchId:"+feedbackService.queryState(topic.getTimeLimit())+"/R/N";
		return type+batchId+proposeEdit.getText().toString();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -4:
			((AppException) msg.obj).showError(getContext());
			break;
		case -2:
			CommonUtils.showToast(getContext(), msg.obj.toString());
			break;
		case 1:
			CommonUtils.showToast(getApplicationContext(), "您提交的错题反馈我们已收到,谢谢!");
			finish();
			break;
		}
		// progressDialog must be assigned before any reply arrives, since it is dereferenced
		// without a null check. Unknown codes only reach this cancel step.
		if(progressDialog.isShowing()){
			progressDialog.cancel();
		}
	}

}
