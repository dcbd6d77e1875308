/*
 * Puts the code captured at construction on the system clipboard and confirms with a toast. The
 * code is fixed when the listener is made, so each row's listener copies that row's own tip.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.text.ClipboardManager;
import android.view.View;

import com.fenvatec.android_jsj.common.CommonUtils;

class CopyCodeClickListener implements android.view.View.OnClickListener{
	CopyCodeClickListener(AccountListAdapter adapter,String code) {
		this.adapter = adapter;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager cmb = (ClipboardManager) adapter.context.getSystemService(adapter.context.CLIPBOARD_SERVICE);
		cmb.setText(code);
		CommonUtils.showToast(adapter.context, "激活码已复制到剪贴板");
	}
	
	final AccountListAdapter adapter;
	private final String code;
}
