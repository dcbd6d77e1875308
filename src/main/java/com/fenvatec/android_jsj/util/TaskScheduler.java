/*
 * Runs one-off and repeating tasks on the main thread through one Handler; each repeating task is
 * reposted by a wrapper recorded for it in a map, and cancel or stop removes that record so the
 * wrapper stops reposting.
 */
package com.fenvatec.android_jsj.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 在主线程上延时/定时执行任务
 */
public class TaskScheduler {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	// 定时任务 -> 实际投递的重复包装
	private static final Map<Runnable, Runnable> repeating = new HashMap<Runnable, Runnable>();

	/** 延时执行一次 */
	public static void postDelayed(Runnable task, long delayMillis) {
		handler.postDelayed(task, delayMillis);
	}

	/** 每隔 periodMillis 重复执行，直到 cancel */
	public static void schedule(final Runnable task, final long periodMillis) {
		// Rescheduling a task first cancels its earlier schedule, so each task has at most one
		// live wrapper.
		cancel(task);
		Runnable wrapper = new Runnable() {
			@Override
			public void run() {
				task.run();
				synchronized (repeating) {
					// A wrapper that is no longer the map's entry for its task, after cancel, stop
					// or a reschedule, ends without reposting.
					if (repeating.get(task) != this)
						return;
				}
				handler.postDelayed(this, periodMillis);
			}
		};
		synchronized (repeating) {
			repeating.put(task, wrapper);
		}
		// The first run comes after one period, not at once.
		handler.postDelayed(wrapper, periodMillis);
	}

	/** 取消任务（一次性或定时） */
	public static void cancel(Runnable task) {
		if (task == null)
			return;
		handler.removeCallbacks(task);
		Runnable wrapper;
		synchronized (repeating) {
			wrapper = repeating.remove(task);
		}
		if (wrapper != null)
			handler.removeCallbacks(wrapper);
	}

	/** 停止全部任务 */
	public static void stop() {
		synchronized (repeating) {
			repeating.clear();
		}
		// Removes every callback and message on the shared handler, including one-off tasks posted
		// through postDelayed.
		handler.removeCallbacksAndMessages(null);
	}
}
