/*
 * Item-click handler on the wrong-answer subject list. Each item is a Map holding TestNum, SbjId
 * and Subject as string values. A subject with no wrong tests gets a toast; otherwise the test
 * list screen opens with those three values and redoKind 0.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.common.CommonUtils;

import java.util.List;
import java.util.Map;

//单击子项
class WrongRedoSubjectClickListener implements AdapterView.OnItemClickListener {
	WrongRedoSubjectClickListener(UIWrongRedoSubjects uiWrongRedoSubjects,
			List items) {
				this.owner=uiWrongRedoSubjects;
				this.items=items;
	}

	final UIWrongRedoSubjects owner;
	private final List items;

	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// dataService counts wrong tests by the item's TestNum string, not by its position. A
		// count of 0 or less blocks navigation.
		if (owner.dataService.getWrongTestCount(((String) (((Map) items
				.get(pos)).get("TestNum")))) <= 0) { 
			CommonUtils.showToast(owner,
					"该章节目前没有错题");
		} else {
			Intent it = new Intent(owner, UIWrongRedoTestList.class);
			it.putExtra("sbjId",
					((String) (((Map) items.get(pos))
							.get("SbjId"))));
			it.putExtra("title",
					((String) (((Map) items.get(pos))
							.get("Subject"))));
			it.putExtra("testNum",
					((String) (((Map) items.get(pos))
							.get("TestNum"))));
			// redoKind is passed as the int 0, so the receiving screen must read it as an int
			// extra.
			it.putExtra("redoKind", 0);
 
			owner.startActivity(it);
		}
	}
}
