/*
 * On a click, looks up a live UISubjectCenter in ActivityStack. If one is found, it is told to
 * refresh and is started again; otherwise UISubjectCategory is started. Either way the current
 * screen then finishes, so the adapter's context must be an Activity.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.ui.UISubjectCategory;
import com.fenvatec.android_jsj.ui.UISubjectCenter;

//引导页点击后跳转至科目界面
class SubjectPageClickListener implements android.view.View.OnClickListener{
	SubjectPageClickListener(SubjectPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 如果存在用户中心界面则刷新科目标签
		UISubjectCenter activity = (UISubjectCenter) ActivityStack.getInstance().find(
				UISubjectCenter.class);
		// Only the target class differs between the branches; the start and finish below are
		// shared.
		Intent intent = null;
		if (activity != null) {
			activity.sendRefreshMessage();
			//若中心不为空，则intent跳转到设置科目 
			intent = new Intent(adapter.context, UISubjectCenter.class);
		} else {
			//若中心为空，则intent跳转到用户科目选择界面
			intent = new Intent(adapter.context, UISubjectCategory.class);
		}
		adapter.context.startActivity(intent);
		((Activity)adapter.context).finish();
	}

	final SubjectPagerAdapter adapter;
}
