/*
 * Fills the personal data screen from a loaded UserProfile. The account comes from the session
 * user, the nickname from getSchool, the birthday from getUserName and the gender from isActive.
 * The area and userName fields come from the avatar URL and the email, and loadSessionBirthTime is
 * then called. A success toast is shown unless state is 1. Errors go to an AppException (-4) or a
 * toast, and the progress dialog is cancelled in every case.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TextUtil;

// 包级可见的个人资料回写处理器，负责把网络数据映射到页面标签上。
class PersonalDataAccordingLoadHandler extends Handler {
	final UIPersonalDataAccording activity;

	PersonalDataAccordingLoadHandler(UIPersonalDataAccording activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			UserProfile user = (UserProfile) msg.obj;
			String tel_num;
			activity.accountView.setText(activity.getContext()
					.getSession().getUser().getUserName());
			activity.nicknameView.setText(user.getSchool());
			// 如果用户名不为空，则赋值
			if (user.getUserName() != null && !user.getUserName().equals("null")) {
				activity.birthTimeView.setText(user.getUserName());
			} else {
				activity.birthTimeView.setText("");
			}
			// 性别
			if (user.isActive()) {
				activity.genderView.setText("男");
			} else {
				activity.genderView.setText("女");
			}
			activity.birthTime = user.getUserName();
			// A blank avatar URL is stored in area as the text "null".
			if (TextUtil.isBlank(user.getAvatarUrl()))
				tel_num = "null";
			else
				tel_num = user.getAvatarUrl();
			activity.area = tel_num;
			activity.userName = user.getEmail();

			activity.loadSessionBirthTime();

			if (activity.state != 1)
				Toast.makeText(activity.getApplicationContext(),
						"修改个人信息成功", Toast.LENGTH_SHORT).show();

		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(activity.getContext());
		} else {
			CommonUtils.showToast(activity.getContext(),
					(String) msg.obj);
		}

		// 判断如果进度对话框还在显示就取消进度对话框显示
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}
	}
}
