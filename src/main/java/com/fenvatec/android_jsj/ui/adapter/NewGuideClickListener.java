/*
 * Leaves the guide for subject selection by starting UINewKsbaoSub and then finishing the current
 * screen. The adapter's context must be an Activity, or the cast in onClick throws
 * ClassCastException.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.ui.UINewKsbaoSub;

// 新用户指南点击事件
class NewGuideClickListener implements android.view.View.OnClickListener{
	NewGuideClickListener(NewGuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	// 点击后，跳转到用户科目选择界面
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UINewKsbaoSub.class);//添加组件，跳转到选择科目选项
		adapter.context.startActivity(intent);
		((Activity)adapter.context).finish();
	}

	final NewGuidePagerAdapter adapter;
}
