/*
 * ListActivity base that caches the application context in onCreate for getContext and keeps the
 * activity in the shared ActivityStack from onCreate until onDestroy.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.app.ListActivity;
import android.os.Bundle;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;

public class BaseListActivity extends ListActivity {
	/**
	 * Null until onCreate runs.
	 */
	protected AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.appContext = (AppContext) getApplicationContext();
		//加入堆栈
		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//移出堆栈
		ActivityStack.getInstance().remove(this);
	}

	/**
	 * 获取Application全局上下文信息
	 */
	protected AppContext getContext() {
		return appContext;
	}
}
