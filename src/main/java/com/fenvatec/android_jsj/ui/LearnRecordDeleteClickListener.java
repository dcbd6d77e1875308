/*
 * Confirm button of the delete-record dialog. It deletes the stored record keyed by its reply
 * start time, removes the record at the same index from the in-memory list, then redraws the list.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class LearnRecordDeleteClickListener implements DialogInterface.OnClickListener {
	final LearnRecordItemLongClickListener listener;
	private final int index;

	LearnRecordDeleteClickListener(LearnRecordItemLongClickListener listener,
			int index) {
		this.listener = listener;
		this.index = index;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		// The time key must be read before remove, because removing an entry shifts the later
		// entries down.
		long selectTime = listener.record.records.get(index)
				.getReplyStartTime().getTime();
		listener.record.recordDao.removeStored(selectTime);
		listener.record.records.remove(index);
		listener.record.refreshList();
	}
}
