/*
 * Sets the subject center's head image. Code 1 loads it from the File in msg.obj, and -4 falls
 * back to the bundled default head drawable. Any other code toasts msg.obj as a String and leaves
 * the image unchanged.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.io.File;

 class SubjectCenterHeadImageHandler extends Handler {
	private final UISubjectCenter mOwner;

	 SubjectCenterHeadImageHandler(UISubjectCenter owner) {
		mOwner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// createFromPath returns null for a file it cannot decode, and passing null to the
			// image view clears it.
			Drawable drawable = Drawable.createFromPath(((File) msg.obj)
					.getAbsolutePath());
			mOwner.headImage.setImageDrawable(drawable);
		} else if (msg.what == -4) {
			mOwner.headImage.setImageResource(R.drawable.center_personal_head);
		} else {
			CommonUtils.showToast(mOwner.getContext(), (String) msg.obj);
		}
	}
}
