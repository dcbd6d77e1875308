/*
 * Opens UIWrongRedoTestList for the clicked row of UIMyCollection, where each item is a Map
 * holding SbjId, Subject and TestNum strings.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

class WrongRedoItemClickListener implements AdapterView.OnItemClickListener {

	final UIMyCollection outer;
	private final List items;

	WrongRedoItemClickListener(UIMyCollection outer, List items) {
		this.outer = outer;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent i = new Intent(outer, UIWrongRedoTestList.class);
		// The position indexes items directly, so items must line up with the list's rows.
		// redoKind is always passed as 33.
		i.putExtra("sbjId", (String) ((Map) items.get(position)).get("SbjId"));
		i.putExtra("title", (String) ((Map) items.get(position)).get("Subject"));
		i.putExtra("testNum", (String) ((Map) items.get(position)).get("TestNum"));
		i.putExtra("redoKind", 33);
		outer.startActivity(i);
	}

}
