/*
 * Lists the user's statistics. When the session is logged in, it shows a loading dialog and asks
 * the ProgressController to load them, and the result arrives as a Message in handleMessage.
 * Success fills the list through a StatisticalAnalysisAdapter and hides both alert views. An error
 * or any other message shows feedback and, if no records have loaded yet, reveals the no-network
 * or no-data alert.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.controller.ProgressController;
import com.fenvatec.android_jsj.ui.adapter.StatisticalAnalysisAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.List;
import java.util.Map;

public class UIStatisticalAnalysis extends BaseActivity {

	private ListView listView;
	private ProgressDialog progressDialog;
	private Handler handler = new ActivityHandler(this);
	private ProgressController statisticsService;
	/**
	 * Stays null until a successful load; the alert methods use this to leave an already shown
	 * list in place.
	 */
	private List<Map<String, String>> records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_statistical_analysis);
		listView = (ListView) findViewById(R.id.listviewstatistics);
		statisticsService = (ProgressController) getContext().getComponent(ProgressController.class);

		initTitle();
		// The dialog is created only here, together with the load request, so handleMessage relies
		// on messages arriving only after this branch has run.
		if(getContext().getSession().isLoggedIn()){
			progressDialog = com.fenvatec.android_jsj.common.CommonUtils.showLoadingDialog(this, null);
			loadStatistics();
		}
		
	}

	/** 消息处理器 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) { // 成功
			records = (List<Map<String, String>>) msg.obj;
			StatisticalAnalysisAdapter statisticalAnalysisAdapter = new StatisticalAnalysisAdapter(
					UIStatisticalAnalysis.this, records);
			listView.setAdapter(statisticalAnalysisAdapter);
			hideEmptyAlerts();
			
		} else if (msg.what == -4) { // 有错误
			com.fenvatec.android_jsj.AppException e = (com.fenvatec.android_jsj.AppException) msg.obj;
			e.showError(getContext());
			showNoNetwork();
		} else {
			com.fenvatec.android_jsj.common.CommonUtils.showToast(getContext(), (String) msg.obj);
			showNoData();
		}
		// Closes the dialog after every outcome: success, error or message.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	private void loadStatistics() {
		statisticsService.loadProgress(handler);
	}


	private void initTitle() {
		TextView text = getTitleView();
		text.setText("");
		text.append("统计分析");
	}

	private void showNoNetwork() {
		// The no-network alert appears only when nothing has loaded yet; showNoData below follows
		// the same rule.
		if(records == null)
		findViewById(R.id.errorAlert_linelyNoNetWork).setVisibility(View.VISIBLE);
	}

	private void showNoData() {
		if(records == null)
		findViewById(R.id.errorAlert_linelyNoData).setVisibility(View.VISIBLE);

	}
	
	/**
	 * 隐藏加载错误提示视图
	 */
	private void hideEmptyAlerts(){
		// Hides both alerts after a successful load, so a list that has been filled is never
		// covered by an earlier error view.
		findViewById(R.id.errorAlert_linelyNoNetWork).setVisibility(View.GONE);
		findViewById(R.id.errorAlert_linelyNoData).setVisibility(View.GONE);
	}

}
