/*
 * Drives the splash screen through its animation. When the animation starts, it submits
 * DomainResolveTask to the background executor and restores the login state. When the animation
 * ends, it routes to the next page.
 */
package com.fenvatec.android_jsj.ui;

import android.view.animation.Animation;

import com.fenvatec.android_jsj.util.TaskExecutor;

class StartAnimationListener implements Animation.AnimationListener {
	final UIKsbaoStart start;

	StartAnimationListener(UIKsbaoStart start) {
		this.start = start;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		TaskExecutor.submit(new DomainResolveTask(this));
		start.restoreLoginState();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		start.routeNextPage();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
