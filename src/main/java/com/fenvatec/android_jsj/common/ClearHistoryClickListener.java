/*
 * Negative-button handler of the resume-exam dialog: it deletes the saved exam record under the
 * given key from DiskCache, then passes the same click on to the follow-up listener.
 */
package com.fenvatec.android_jsj.common;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.util.DiskCache;

class ClearHistoryClickListener implements DialogInterface.OnClickListener {
		private final AppContext context;
		private final String examRecordKey;
		private final DialogInterface.OnClickListener listener;
		ClearHistoryClickListener(AppContext context, String examRecordKey,DialogInterface.OnClickListener dismissClickListener) {
			this.context = context;
			this.examRecordKey = examRecordKey;
			this.listener = dismissClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			DiskCache.remove(context, examRecordKey,true);
			// The follow-up listener may be null; the record is removed in either case.
			if (listener != null){
				listener.onClick(dialog,which);
			}
		}
	}
