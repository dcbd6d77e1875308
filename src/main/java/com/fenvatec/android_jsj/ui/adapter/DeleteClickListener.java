/*
 * Handles a tap on a notice's delete icon by showing a confirmation dialog built from the
 * adapter's context. The positive button removes the notice at the stored position, and the
 * negative one only closes the dialog.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final DeletableNoticeListAdapter adapter;
	
	DeleteClickListener(DeletableNoticeListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	private final int position;
	public void onClick(View v) {
		AlertDialog.Builder builder=new AlertDialog.Builder(adapter.context);
		builder.setMessage("您确定要删除吗？");
		builder.setTitle("");
		builder.setPositiveButton("确定",new ConfirmClickListener(this,position));
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.create().show();
	}
}
