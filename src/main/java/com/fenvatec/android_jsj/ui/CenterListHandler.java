/*
 * Updates the menu area of UISubjectCenter from a loader's result code. Code 1 installs the menu
 * from the list in msg.obj, shows the menu and its toggle view, and hides the not-open view. Code
 * 10 and every other code hide the menu and toggle and show the not-open view instead. Before
 * that, -4 reports the AppException in msg.obj and -2 toasts msg.obj's text.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ProgressRecord;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.util.List;
import java.util.Map;

 class CenterListHandler extends Handler {
	private final UISubjectCenter mOwner;

	 CenterListHandler(UISubjectCenter owner) {
		mOwner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The listener is attached before the toggle is made visible, so the toggle responds
			// as soon as it appears.
			mOwner.changeView.setOnClickListener(mOwner.clickListener);
			// what 1 must carry a List<Map<String, Object>>; the cast is unchecked.
			List<Map<String, Object>> buttonList = (List<Map<String, Object>>) msg.obj;
			mOwner.setupMenuList(buttonList);
			mOwner.changeView.setVisibility(View.VISIBLE);
			// The tag carries the toggle's collapse label because the list below is being shown
			// expanded.
			mOwner.changeView.setTag("点击收起");
			mOwner.menuListView.setVisibility(View.VISIBLE);
			mOwner.notOpenView.setVisibility(View.GONE);
		}else if(msg.what==10){
			mOwner.menuListView.setVisibility(View.GONE);
			mOwner.changeView.setVisibility(View.GONE);
			mOwner.notOpenView.setVisibility(View.VISIBLE);
			}
		else {
			// Only -4 and -2 report anything; any other code, such as -1, falls straight to the
			// hidden-menu state.
			if (msg.what == -4) {
				((AppException) msg.obj).showError(mOwner.getContext());
			} else if (msg.what == -2) {
				CommonUtils.showToast(mOwner.getContext(), msg.obj.toString());
			}
			mOwner.menuListView.setVisibility(View.GONE);
			mOwner.changeView.setVisibility(View.GONE);
			mOwner.notOpenView.setVisibility(View.VISIBLE);
		}
	}
}
