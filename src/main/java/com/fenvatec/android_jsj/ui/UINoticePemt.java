/*
 * Shows the current subject's announcements one at a time. onCreate takes the list from the
 * session subject and shows the entry at index. index and notices are package-visible so the next
 * and close listeners, both built with this activity, can reach them.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.KeyValueItem;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.List;

/**
 * 公告弹出界面：逐条显示当前科目的公告
 */
public class UINoticePemt extends BaseActivity {

	int index = 0;
	List<KeyValueItem> notices;

	private TextView serialView;
	private TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// customTitleSupported is cleared before super.onCreate, and the no-title feature is
		// requested before setContentView, as Android requires.
		customTitleSupported = false;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_notice_pemt);

		serialView = (TextView) findViewById(R.id.notice_serial);
		contentView = (TextView) findViewById(R.id.notice_content);
		findViewById(R.id.notice_next).setOnClickListener(new NoticeNextClickListener(this));
		findViewById(R.id.notice_close).setOnClickListener(new NoticeCloseClickListener(this));

		// The list must hold at least one entry, because showNotice reads index 0 at once.
		notices = getContext().getSession().getSubject().getNotices();
		showNotice();
	}

	/**
	 * 显示第 index 条公告
	 */
	void showNotice() {
		KeyValueItem notice = notices.get(index);
		// The label is one-based: index 0 shows 通知1.
		serialView.setText("通知" + (index + 1));
		contentView.setText(notice.getValue());
	}
}
