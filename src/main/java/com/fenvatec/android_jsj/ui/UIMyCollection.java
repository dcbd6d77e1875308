/*
 * Shows the user's saved questions as a two-column list. onCreate loads the exam service and the
 * title, then, only if the SD card check passes, opens a loading dialog and calls
 * ExamService.loadCollection, whose answer arrives in handleMessage via the ActivityHandler.
 * reloadCollection repeats the request and shows the same dialog again.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 
 * 描述：我的收藏列表界面
 * 
 * 
 */
public class UIMyCollection extends BaseActivity {
	public static final int requestCode = 33;
	private ListView collectionList = null;
	private ExamService questionService;
	private Handler handler = new ActivityHandler(this);
	private ProgressDialog progressDialog;
	private TextView promptView;
	private ImageView errorLogo;

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 1) {
			@SuppressWarnings("unchecked")
			List<Map<String, String>> tempList = (List<Map<String, String>>) msg.obj;
			// Code 1 carries a list of maps; an empty one shows the prompt and logo in place of
			// the list.
			if (tempList.size() == 0) {
				promptView.setVisibility(View.VISIBLE);
				errorLogo.setVisibility(View.VISIBLE);
				collectionList.setVisibility(View.GONE);
			} else {
				promptView.setVisibility(View.GONE);
				errorLogo.setVisibility(View.GONE);
				collectionList.setVisibility(View.VISIBLE);
				showCollection(tempList);
			}
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(UIMyCollection.this.getContext());
		} else {
			// Any code other than 1 and -4 is treated as a String message.
			CommonUtils.showToast(UIMyCollection.this.getContext(), (String) msg.obj);
		}
		// Messages only follow loadCollection, which runs only after the dialog was created in
		// onCreate.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_collection);
		// 载入考试服务
		 questionService = (ExamService)getContext().getComponent(ExamService.class);
		initTitle();
		// If the SD card check fails, no dialog is made, the views are not bound and nothing is
		// loaded.
		if (CommonUtils.checkSdCard(this)) {
			progressDialog = CommonUtils.showLoadingDialog(this,
					null);
			initViews();
		}

	}

	/**
	 * 描述：初始化界面
	 * 
	 */
	private void initViews() {
		collectionList = (ListView) findViewById(R.id.my_collection_list);
		promptView = (TextView) findViewById(R.id.prompt_textView);
		errorLogo = (ImageView) findViewById(R.id.error_logo);
		questionService.loadCollection(handler);
	}

	/**
	 * 描述：显示收藏列表
	 * 
	 * @param questionArray
	 */
	private void showCollection(List<Map<String, String>> questionArray) {
		// 使用SimpleAdapter补充数据
		SimpleAdapter mSchedule = new SimpleAdapter(this.getContext(),
				questionArray, R.layout.item_wrong_redo_sub_list,
				new String[] { "Subject", "TestNum" },
				new int[] { R.id.itemWrongRedo_tvTitle,
						R.id.itemWrongRedo_tvTestNum });
		// Each map's "Subject" and "TestNum" values fill a row's title and count text views; the
		// click listener is rebuilt with the same list on every load, so clicks look up rows in
		// the latest data.
		collectionList.setAdapter(mSchedule);
		// 注册列表项的点击事件
		collectionList.setOnItemClickListener(new WrongRedoItemClickListener(this, questionArray));
	}

	/**
	 * 描述：设置标题
	 * 
	 */
	private void initTitle() {
		TextView textView = getTitleView();
		textView.setText("");
		textView.append("我的收藏");
	}

	public void reloadCollection() {
		// Relies on onCreate having passed the SD card check, since only then do progressDialog
		// and the views exist.
		questionService.loadCollection(handler);
		progressDialog.show();
	}
}
