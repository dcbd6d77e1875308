package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 激活界面跳转监听器（错题版）
 * <p>监听错题本对话框的操作，跳转到激活界面</p>
 */
class WrongActivationIntentListener implements DialogInterface.OnClickListener {

	/** 外部类引用 */
	final UITestRankingWrong wrong;

	/** 当前Activity引用 */
	private final Activity activity;

	/**
	 * 构造方法
	 * @param wrong 错题容器实例
	 * @param activity 当前Activity
	 */
	WrongActivationIntentListener(UITestRankingWrong wrong,
										    Activity activity) {
		this.wrong = wrong;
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
