/*
 * Lists the titles of the CatalogNode items passed in the "list" extra, under the title from the
 * "title" extra. Each node's title is copied into a one-key map so SimpleAdapter can bind it to
 * the row's text view, and taps go to ExamGuideFourItemClickListener.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.CatalogNode;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIExamGuideFour extends BaseActivity {

	private Intent intent;
	private String title;
	private List<CatalogNode> items;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_exam_guide_four);
		this.intent = this.getIntent();
		this.title = this.intent.getStringExtra("title");
		initTitle();
		initList();
	}

	private void initList() {
		this.listView = (ListView) findViewById(R.id.listView1);
		// The extra is cast without a check, so it has to hold CatalogNode elements for the loop
		// below.
		this.items = (List<CatalogNode>) this.intent.getSerializableExtra("list");
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		// Row i is built from items[i], so a click position indexes both lists alike.
		for (int i = 0; i < this.items.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", this.items.get(i).getTitle());
			mapList.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, mapList,
				R.layout.item_exam_guide_four, new String[] { "title" },
				new int[] { R.id.textView1 });
		this.listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ExamGuideFourItemClickListener(this));
	}

	private void initTitle() {
		TextView tv = this.getTitleView();
		tv.setText("");
		tv.append(this.title);
		// A title too long for the bar is cut at its end with an ellipsis.
		tv.setEllipsize(TextUtils.TruncateAt.END);
	}

}
