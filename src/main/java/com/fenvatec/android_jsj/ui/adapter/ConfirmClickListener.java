/*
 * Positive-button handler for the delete dialog: it asks the adapter's notice controller to remove
 * the notice at the captured row position and passes along the adapter's handler.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;
	
	ConfirmClickListener(DeleteClickListener parent,int position){
		this.parent=parent;
		this.position=position;
	}
	
	private final int position;
	public void onClick(DialogInterface dialog, int which) {
    	parent.adapter.noticeManager.removeNotice(position,parent.adapter.handler);
    }
}
