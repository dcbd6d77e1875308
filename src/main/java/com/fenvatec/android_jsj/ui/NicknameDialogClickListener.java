/*
 * Handles the positive button of the nickname dialog. It first sets the dialog's private mShowing
 * flag to false by reflection so the click does not close it, then validates the new nickname and
 * the birthday text. When all checks pass, it shows a progress dialog and sends a UserProfile to
 * profileService with a NicknameUpdateHandler, which closes the dialog on success. An unchanged
 * nickname only restores mShowing so the dialog closes normally.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TextUtil;

import java.lang.reflect.Field;

// 包级可见的点击事件监听器，负责提交昵称修改后的业务逻辑。
class NicknameDialogClickListener implements DialogInterface.OnClickListener {
	private final EditText nicknameInput;
	final UIPersonalDataAccording activity;

	NicknameDialogClickListener(UIPersonalDataAccording activity, EditText nicknameInput) {
		this.activity = activity;
		this.nicknameInput = nicknameInput;
	}

	@Override
	public void onClick(DialogInterface v, int buttonId) {
		try {
			Field field = v.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(v, false); // false:dialog捕获不到取消事件，也就是说不会关闭对话框
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 获取输入框中的内容
		String newName = nicknameInput.getText().toString();
		String newBirthday = activity.birthTimeView.getText().toString();

		// 如果昵称已经改变
		if (!activity.nicknameView.getText().equals(newName)) {
			if (nicknameInput.getText().length() <= 0) {
				CommonUtils.showToast(activity.getContext(), "昵称不能为空");

			} else {
				// Nothing happens, and the dialog stays open, until the activity's loaded flag is
				// set.
				if (activity.loaded) {
					// 输入和生日不能有空格
					if (!newName.contains(" ") && !newName.contains("　")
							&& !newBirthday.contains(" ") && !newBirthday.contains("　")) {

						// The limit is ten Java chars: a 10-character name passes, while an
						// 11-character name shows the length toast.
						if (newName.length() > 10) {
							CommonUtils.showToast(activity.getContext(), "昵称长度应在"
									+ 1 + "-" + 10 + "个汉字之间");

						} else {
							// 判断输入框是否含有特殊字符
							if (TextUtil.isSpecialCharsOnly(newName)
									&& TextUtil.isSpecialCharsOnly(newBirthday)) {
								doNothing();
								// 显示进度对话框
								activity.progressDialog = CommonUtils
										.showModifyingDialog(activity, null);
								// 提交修改用户信息
								final NicknameUpdateHandler updateHandler = new NicknameUpdateHandler(
										this, nicknameInput, v);
								newName.replace("\"\"", "");
								newBirthday.replace("\"\"", "");

								// Empty values are sent as null rather than as empty strings.
								String username;
								String birthday;
								if (newName.equals("")) {
									username = null;
								} else {
									username = newName;
								}

								if (newBirthday.equals("")) {
									birthday = null;
								} else {
									birthday = newBirthday;
								}
								// Gender is true only when the gender label reads 男.
								boolean gender;
								String str = activity.genderView.getText()
										.toString();
								if (str.equals("男"))
									gender = true;
								else
									gender = false;
								// A blank area is replaced by the text "null" and written back to
								// the activity, so later reads see that string.
								String tel_num;
								if (TextUtil.isBlank(activity.area))
									tel_num = "null";
								else
									tel_num = activity.area;
								activity.area = tel_num;
								String email = null;
								// The nickname is sent through setSchool, the birthday through
								// setUserName and the gender through setActive; email and avatar
								// URL are sent as null.
								UserProfile profile = new UserProfile();
								profile.setSchool(username);
								profile.setUserName(birthday);
								profile.setActive(gender);
								profile.setEmail(email);
								profile.setAvatarUrl(null);
								activity.profileService.updateUserInfo(profile,
										updateHandler);

							} else {
								CommonUtils.showToast(activity.getContext(),
										"格式错误，不能使用特殊字符");
							}
						}
					} else {
						CommonUtils.showToast(activity.getContext(), "不能使用空格");
					}
				}
			}

		} else {
			// The value is unchanged, so mShowing goes back to true and the dialog closes after
			// this click.
			try {
				Field field = v.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(v, true); // true:允许关闭对话框
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void doNothing() {
	}
}
