package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 充值结果对话框监听器
 * <p>监听充值成功后的对话框确定按钮点击事件</p>
 * <p>关闭页面并返回充值成功标志</p>
 */
class RechargeResultListener implements DialogInterface.OnClickListener {

	/** 激活界面引用 */
	final UIActivation activation;

	/**
	 * 构造方法
	 * @param activation 激活界面实例
	 */
	RechargeResultListener(UIActivation activation) {
		this.activation = activation;
	}

	/**
	 * 点击确定后返回充值成功结果
	 * @param dialog 对话框
	 * @param which 按钮索引
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭对话框
		dialog.cancel();
		// 创建返回数据
		Intent it = new Intent();
		// The caller must check for result code 10 and "Recharge_code" equal to "pay_ok".
		it.putExtra("Recharge_code", "pay_ok");
		activation.setResult(10, it);
		// 关闭当前页面
		activation.finish();
	}
}
