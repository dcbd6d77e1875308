/*
 * Receives the result of the nickname update. On success (what 1) it stores the typed nickname in
 * the session user and on the label, toasts the message, restores the dialog's mShowing flag by
 * reflection and dismisses the dialog. What -4 shows an AppException, and other codes toast a
 * String. The progress dialog is cancelled in every case.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.lang.reflect.Field;

// 包级可见的昵称更新回调处理器。
class NicknameUpdateHandler extends Handler {
	final NicknameDialogClickListener nicknameListener;
	private final EditText nicknameInput;
	private final DialogInterface dialog;

	NicknameUpdateHandler(NicknameDialogClickListener nicknameListener, EditText nicknameInput,
						  DialogInterface dialog) {
		this.nicknameListener = nicknameListener;
		this.nicknameInput = nicknameInput;
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// 保存新昵称到用户信息
			nicknameListener.activity.getContext().getSession().getUser()
					.setNickName(nicknameInput.getText().toString());
			// 设置新昵称到标签上
			nicknameListener.activity
					.nicknameView.setText(nicknameInput.getText().toString());
			// 提示用户
			CommonUtils.showToast(nicknameListener.activity.getContext(),
					(String) msg.obj);

			// mShowing must be true again before dismiss, because the click listener set it to
			// false to keep the dialog open.
			try {
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, true); // true:允许关闭对话框
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 关闭修改对话框
			dialog.dismiss();

		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(nicknameListener.activity.getContext());
		} else {
			CommonUtils.showToast(nicknameListener.activity.getContext(),
					(String) msg.obj);
		}

		// 判断如果进度对话框还在显示就取消进度对话框显示
		if (nicknameListener.activity.progressDialog.isShowing()) {
			nicknameListener.activity.progressDialog.cancel();
		}

	}
}
