/*
 * Tracks a batch of package downloads by counting messages from the download service. The pending
 * count starts at the number of packages, and each success or error lowers it. Data-read sizes add
 * to a running byte total. The first start message schedules a ProgressTicker that reports average
 * speed. Progress is passed on to the caller's Handler with UpdateController codes. A done message
 * carrying the package list is sent only when the last pending download succeeds and no error was
 * counted. The ticker is stored on the controller so cancelDownload can also stop it.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.util.TaskScheduler;

import java.util.List;

class DownloadProgressHandler extends Handler {
	
	final UpdateController controller;
	
	int tickCount;

	int totalBytes;

	int pendingCount;

	int errorCount;

	boolean tickerScheduled;

	private final Handler replyHandler;

	private final List packages;

	DownloadProgressHandler(UpdateController controller, List packages, Handler replyHandler) {
		this.controller = controller;
		this.packages = packages;
		this.replyHandler = replyHandler;

		// One success or error message is expected per package; the batch ends when this reaches
		// zero.
		pendingCount = packages.size();
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {

		// DOWNLOAD_ERROR
		default:
			System.out.println("DOWNLOAD_ERROR");
			pendingCount--;
			errorCount++;
			// When the last download ends in error the flag drops, so the check after the switch
			// cancels the ticker, and no done message is sent.
			if (pendingCount == 0)
				tickerScheduled = false;
			msg.what = UpdateController.MSG_DOWNLOAD_FAILED;
			// Message.obtain(msg) sends a copy, since the incoming message belongs to this
			// dispatch and is recycled after it.
			replyHandler.sendMessage(Message.obtain(msg));
			break;

		// DOWNLOAD_SUCCESS
		case 1:
			pendingCount--;
			if (pendingCount == 0)
				tickerScheduled = false;
			if (pendingCount == 0 && errorCount == 0) {
				tickerScheduled = false;
				System.out.println("DOWNLOAD ALL SUCCESS");
				msg.what = UpdateController.MSG_DOWNLOAD_DONE;
				Message m = Message.obtain(msg);
				m.obj = packages;
				replyHandler.sendMessage(m);
			}
			break;

		// DOWNLOAD_START
		case 2:
			if (!tickerScheduled) {
				controller.progressTicker = new ProgressTicker(replyHandler);
				TaskScheduler.schedule(controller.progressTicker, 1000L);
				tickerScheduled = true;
			}
			break;

		// DATA_READ
		case 3:

			// arg1 is the size of this read and arg2 of the relay carries the running total, for
			// example reads of 4096 then 2048 give arg2 4096 then 6144.
			totalBytes += msg.arg1;
			msg.what = UpdateController.MSG_DOWNLOAD_BYTES;
			msg.arg2 = totalBytes;
			replyHandler.sendMessage(Message.obtain(msg));

			break;
		}
		// Runs after every message, so the ticker is cancelled once the batch has ended.
		if (!tickerScheduled) {
			TaskScheduler.cancel(controller.progressTicker);
		}

	}

	class ProgressTicker implements Runnable {
		private final Handler replyHandler;

		ProgressTicker(Handler handler) {
			replyHandler = handler;
		}

		public void run() {
			tickCount++;
			// Average per tick: 3,145,728 bytes after 3 ticks gives 3145728 / 3 / 1024 = 1024.
			// tickCount is raised first, so the divisor is never zero.
			int kbPerSec = totalBytes / tickCount / 1024;
			Message msg = Message.obtain();
			msg.what = UpdateController.MSG_PROGRESS;
			msg.arg1 = kbPerSec;
			replyHandler.sendMessage(msg);
		}
	}

}
