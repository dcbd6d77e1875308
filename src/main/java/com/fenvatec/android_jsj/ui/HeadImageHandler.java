/*
 * Sets the user's avatar in UIMyAllNote from an image load result.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.io.File;

class HeadImageHandler extends Handler {

	final UIMyAllNote outer;

	HeadImageHandler(UIMyAllNote outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 1 carries a File whose path is decoded into a Drawable. Code -4 falls back to the
		// bundled default head image. Any other code must carry a String to toast.
		if (msg.what == 1) {
			Drawable drawable = Drawable.createFromPath(((File) msg.obj).getAbsolutePath());
			outer.userFaceView.setImageDrawable(drawable);
		} else if (msg.what == -4) {
			outer.userFaceView.setImageResource(R.drawable.personal_head);
		} else {
			CommonUtils.showToast(outer.getContext(), (String) msg.obj);
		}
	}
}
