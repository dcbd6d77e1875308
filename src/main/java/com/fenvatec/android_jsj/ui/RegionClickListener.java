/*
 * Opens the region chooser with request code 1. On SDK level 5 or above, it also applies a slide
 * transition.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class RegionClickListener implements View.OnClickListener {
	
	final UIPersonalDataAccording personalDataAccording;
	
	RegionClickListener(UIPersonalDataAccording personalDataAccording) {
		this.personalDataAccording = personalDataAccording;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(personalDataAccording,UIRegion.class);
		// overridePendingTransition must come right after the activity start for the animation to
		// apply to that transition.
		personalDataAccording.startActivityForResult(intent, 1);
		// 设置转场动画
		if (Integer.valueOf(Build.VERSION.SDK) >= 5)
			personalDataAccording.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);// 进入时效果；
	}
}
