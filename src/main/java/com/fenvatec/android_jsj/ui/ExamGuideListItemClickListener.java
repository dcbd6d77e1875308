/*
 * Handles taps in the multi-level exam-guide list. Each item is a map with "id" and "title". A
 * leaf node opens the content page with both values. Any other node is passed to pushLevel, which
 * opens that level in the same activity.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

/**
 * 考试指南专属侦听器
 * 
 * 
 */
class ExamGuideListItemClickListener implements AdapterView.OnItemClickListener {
	final UIExamGuideListView listView;
	/**
	 * Shares its order with the adapter, so position i in onItemClick indexes the same entry.
	 */
	private final List<Map<String, Object>> items;

	ExamGuideListItemClickListener(UIExamGuideListView listView,
			List<Map<String, Object>> items) {
		this.listView = listView;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// The id must hold a number, because Long.valueOf below throws NumberFormatException
		// otherwise.
		String id = items.get(i).get("id").toString();
		String title = items.get(i).get("title").toString();
		// 如果是最低级目录
		if (listView.examService.isLeaf(Long.valueOf(id))) {
			// 跳转至考试指南内容页面
			Intent requestIntent = new Intent(listView,
					UIExamGuideContent.class);
			requestIntent.putExtra("id", id);
			requestIntent.putExtra("title", title);
			listView.startActivity(requestIntent);
		} else {
			listView.pushLevel(id, title);
		}
	}
}
