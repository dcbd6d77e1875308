/*
 * Lists cached push notices. onCreate passes handler to NoticeController.loadNotices, and replies
 * reach handleMessage. A list reply with what 1 becomes a DeletableNoticeListAdapter that shares
 * the same controller and handler, so its deletions report back the same way with the remaining
 * list. Any other code hides the list and shows the empty text and error logo instead.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.controller.NoticeController;
import com.fenvatec.android_jsj.ui.adapter.DeletableNoticeListAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 消息推送界面：列出本地缓存的推送消息
 */
public class UINotice extends BaseActivity {

	private Handler handler = new ActivityHandler(this);
	private NoticeController noticeManager;

	private ListView listView;
	private TextView emptyText;
	private ImageView errorLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_notice);
		listView = (ListView) findViewById(R.id.listView1);
		emptyText = (TextView) findViewById(R.id.textView);
		errorLogo = (ImageView) findViewById(R.id.error_logo);
		// The views are looked up before loadNotices, because a reply may use them as soon as it
		// arrives.
		noticeManager = (NoticeController) getContext().getComponent(NoticeController.class);
		noticeManager.loadNotices(handler);
	}

	/**
	 * what 1：obj 为消息列表（加载或删除后剩余的）；否则没有消息
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			List<Map<String, String>> notices = (List<Map<String, String>>) msg.obj;
			listView.setAdapter(new DeletableNoticeListAdapter(this, notices, noticeManager, handler));
		} else {
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			errorLogo.setVisibility(View.VISIBLE);
		}
	}
}
