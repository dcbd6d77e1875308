/*
 * Reuses the activity's own intent, retargets it at UIGender, adds the current profile fields as
 * extras and then starts it.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

// 包级可见的性别页跳转监听器，在跳转前补齐性别页所需的字段数据。
class OpenGenderListener implements View.OnClickListener {
	final UIPersonalDataAccording activity;

	OpenGenderListener(UIPersonalDataAccording activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Extras already on the original intent travel along with the ones added here.
		Intent intent = activity.getIntent();
		intent.setClass(activity, UIGender.class);
		intent.putExtra("username", activity.nicknameView
				.getText());
		intent.putExtra("region", activity.genderView.getText());
		intent.putExtra("tvRegion", activity.birthTimeView.getText());
		intent.putExtra("email", activity.userName);
		intent.putExtra("region", activity.birthTime);
		intent.putExtra("tel", activity.area);

		activity.startActivity(intent);
	}
}
