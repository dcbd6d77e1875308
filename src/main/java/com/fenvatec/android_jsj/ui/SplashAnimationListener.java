/*
 * Ties the splash animation to startup work. At the start it submits StartDomainResolveTask to
 * TaskExecutor and restores the login state; at the end it calls navigateNext. Repeats do nothing.
 */
package com.fenvatec.android_jsj.ui;

import android.view.animation.Animation;

import com.fenvatec.android_jsj.util.TaskExecutor;

class SplashAnimationListener implements Animation.AnimationListener {
	final UIStart start;
	SplashAnimationListener(UIStart start) {
		this.start = start;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		TaskExecutor.submit(new StartDomainResolveTask(this));
		start.restoreLoginState();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		start.navigateNext();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
