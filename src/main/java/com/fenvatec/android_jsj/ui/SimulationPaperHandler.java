/*
 * Takes the result of the simulation-paper load that MenuItemClickListener starts. Code 200
 * prepares the paper in msg.obj and opens UITestPager with it. Code -4 shows the AppException, and
 * any other code toasts msg.obj's text. The subject center's progress dialog is dismissed after
 * each of them.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.TestKind;
import com.fenvatec.android_jsj.common.CommonUtils;

 class SimulationPaperHandler extends Handler {
	private final MenuItemClickListener menuListener;

	 SimulationPaperHandler(MenuItemClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 200 carries the simulation ExamPaper; id -1, Examination mode, paper type 2 and kind RandExam are set
		// before it goes to UITestPager.
		case 200:
			ExamPaper paper = (ExamPaper) msg.obj;
			paper.setId(-1);
			paper.setMode(ExamMode.Examination);
			paper.setPaperType(2);
			paper.setTestKind(TestKind.RandExam.getCode());
			Intent topIntent = new Intent(menuListener.mOwner, UITestPager.class);
			// The paper travels as an intent extra, so ExamPaper must be a type putExtra accepts,
			// such as Serializable or Parcelable.
			topIntent.putExtra("examPaper", paper);
			menuListener.mOwner.startActivity(topIntent);
			break;
		case -4:
			((AppException) msg.obj).showError(menuListener.mOwner.getContext());
			break;
		default:
			// This covers every code but 200 and -4, and needs msg.obj to be non-null because
			// toString is called on it.
			CommonUtils.showToast(menuListener.mOwner.getContext(), msg.obj.toString());
		}
		if (menuListener.mOwner.progressDialog != null) {
			menuListener.mOwner.progressDialog.dismiss();
		}
	}
}
