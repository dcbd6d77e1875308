/*
 * Shows the loaded head image. On what 1, msg.obj is a File decoded through
 * Drawable.createFromPath. On what -4, the default head resource is shown. Any other code toasts
 * msg.obj as a String.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.io.File;

// 包级可见的头像缓存加载回调处理器。
class HeadImageLoadHandler extends Handler {
	final UIPersonalDataAccording activity;

	HeadImageLoadHandler(UIPersonalDataAccording activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			File file = (File) msg.obj;
			Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
			activity.headImageView.setImageDrawable(drawable);

		} else if (msg.what == -4) {
			activity.headImageView.setImageResource(R.drawable.center_personal_head);
		} else {
			CommonUtils.showToast(activity.getContext(),
					(String) msg.obj);
		}
	}
}
