package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 激活界面跳转监听器（收藏版）
 * <p>监听收藏页对话框的操作，跳转到激活界面</p>
 */
class ActivationIntentListener implements DialogInterface.OnClickListener {

	/** 外部类引用 */
	final UITestRankingCollection collection;

	/** 当前Activity引用 */
	private final Activity activity;

	/**
	 * 构造方法
	 * @param collection 收藏容器实例
	 * @param activity 当前Activity
	 */
	ActivationIntentListener(UITestRankingCollection collection,
										     Activity activity) {
		this.collection = collection;
		this.activity = activity;
	}

	/**
	 * 点击后跳转到激活界面
	 * @param dialog 对话框
	 * @param which 按钮索引
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens UIActivation from the stored activity for any button. The dialog itself is not
		// closed here.
		Intent intent = new Intent();
		intent.setClass(activity, UIActivation.class);
		activity.startActivity(intent);
	}
}
