/*
 * Button handler that keeps a dialog open after a click. It uses reflection to set the private
 * mShowing field, declared on the dialog class's superclass, to true.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class DialogShowingListener implements DialogInterface.OnClickListener {
	
	final UISecuritySettings settings;
	
	DialogShowingListener(UISecuritySettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	   try {
	       Field field = dialog.getClass().getSuperclass().getDeclaredField(
	             "mShowing");
	       field.setAccessible(true);
	       /*
	        * 将mShowing变量设为true，对话框随后不会被关闭
	        */
	       field.set(dialog, true);
	    } catch (Exception e) {
	       // Any reflection failure is printed and otherwise ignored.
	       e.printStackTrace();
	    }
	}
}
