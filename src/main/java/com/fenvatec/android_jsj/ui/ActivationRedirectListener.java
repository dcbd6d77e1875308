/*
 * Dialog button handler that opens the UIActivation screen. The activity given at construction
 * serves both as the Intent's source context and as the one that launches it, whichever button
 * index arrives.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

//点击确定事件实现自定义跳转
class ActivationRedirectListener implements DialogInterface.OnClickListener {
	ActivationRedirectListener(UIChapterQuickExercises uiChapterQuickExercises,
			Activity act) {
		this.owner=uiChapterQuickExercises;
		this.activity=act;
	}

	final UIChapterQuickExercises owner;
	private final Activity activity;

	public void onClick(DialogInterface dialog, int which) {
		Intent it = new Intent();
		it.setClass(activity, UIActivation.class);
		activity.startActivity(it);
	}
}
