/*
 * Sets the dialog's private mShowing flag back to true through reflection on the dialog's
 * superclass, undoing the false value that keeps the nickname dialog open; any failure is only
 * printed.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import java.lang.reflect.Field;

// 包级可见的点击事件监听器，用来恢复对话框的可关闭状态。
class DialogReopenListener implements DialogInterface.OnClickListener {
	final UIPersonalDataAccording activity;

	DialogReopenListener(UIPersonalDataAccording activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface v, int buttonId) {
		// 将提示框的显示状态还原成开启状态
		try {
			Field field = v.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(v, true); // true:允许关闭对话框
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
