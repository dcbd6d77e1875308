/*
 * Long-press handler that asks for confirmation before deleting a learning record. The delete
 * button gets a LearnRecordDeleteClickListener bound to the pressed position; the cancel button
 * has no listener and only closes the dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.R;

class LearnRecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final UILearnRecord record;

	LearnRecordItemLongClickListener(UILearnRecord record) {
		this.record = record;
	}

	public boolean onItemLongClick(AdapterView<?> parent,
			final View view, final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(record);
		builder.setTitle("提示");
		builder.setMessage("你确定删除该记录吗？");
		builder.setPositiveButton("删除", new LearnRecordDeleteClickListener(
				this, position));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
