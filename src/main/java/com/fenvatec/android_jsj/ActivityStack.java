/*
 * Keeps a shared record of live activities in push order, so code anywhere can reach the current
 * one, finish activities by instance or by exact class, or end the app. The static stack is
 * created by the first push. top tolerates its absence, while the other lookups and finish methods
 * expect a push to have happened. exitApp builds on finishAll and then ends the process.
 */
package com.fenvatec.android_jsj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenvatec.android_jsj.util.Analytics;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理
 */

public class ActivityStack {
	private static Stack<Activity> activities;
	private static ActivityStack instance;

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	private ActivityStack() {

	}

	/**
	 * 添加Activity 到栈
	 */
	public void push(Activity activity) {
		if (activities == null) {
			activities = new Stack<Activity>();
		}
		activities.add(activity);
	}

	/**
	 * 获取当前Activity（栈中最后一个压入的）
	 */
	public Activity top() {
		// Returns the most recently pushed activity, or null when there is none.
		if (activities == null || activities.isEmpty()) {
			return null;
		}
		Activity activity = activities.lastElement();
		return activity;
	}

	/**
	 * 结束当前Activity（栈中最后一个压入的）
	 */
	public void finishTop() {
		// Unlike top, this throws when the stack is empty.
		Activity activity = activities.lastElement();
		remove(activity);
	}

	/**
	 * 获取Bottom Activity（栈底的）
	 */
	public Activity bottom() {
		return activities.firstElement();
	}

	/**
	 * 获取指定Activity
	 */
	public Activity find(Class<?> cls) {
		for (Activity activity : activities) {
			// Exact class match, so subclass instances are skipped; the earliest pushed match is
			// returned.
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 结束指定Activity
	 */
	public void remove(Activity activity) {
		if (activity != null) {
			// Vector removal drops only the first equal entry, so an activity pushed twice stays
			// listed once.
			activities.remove(activity);
			activity.finish();
		}
	}

	public void finishAndRemove(Activity activity) {
		if (activity != null) {
			activity.finish();
			activities.remove(activity);
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public void removeAllOf(Class<?> cls) {
		// Loops over a copy because remove changes the stack during iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				remove(activity);
			}
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishAllOf(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				remove(activity);
			}
		}
	}

	public void finishAll() {
		// Every activity is finished first, then the stack is emptied in one clear.
		for (int i = 0, size = activities.size(); i < size; i++) {
			if (null != activities.get(i)) {
				activities.get(i).finish();
			}
		}
		activities.clear();
	}

	public void exitApp(Context context) {
		try {
			finishAll();
			AppContext appContext = AppContext.getInstance();
			if (appContext != null) {
				appContext.onExit();
			}
		} catch (Exception e) {
			Log.e(ActivityStack.class.getName(), "退出失败", e);
			Analytics.reportException(e);
		} finally {
			// Runs even when finishAll or onExit throws, so the process is always killed.
			Analytics.onKillProcess(context);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
}
