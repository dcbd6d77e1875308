/*
 * Handles the result of the batch start request. On success it tells the caller that downloading
 * has begun, then starts one download per package, and every download reports to the shared
 * DownloadProgressHandler. A -1 result is sent to the caller as MSG_DOWNLOAD_START_FAILED and also
 * logged.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.android_jsj.bean.DownloadTask;

import java.util.List;

class DownloadStartHandler extends Handler {

	final UpdateController controller;

	private final Handler replyHandler;

	private final List packages;

	private final Handler downloadHandler;

	DownloadStartHandler(UpdateController controller, Handler replyHandler, List packages, Handler downloadHandler) {
		this.controller = controller;
		this.replyHandler = replyHandler;
		this.packages = packages;
		this.downloadHandler = downloadHandler;
	}

	// ================================================================================
	// 实现
	// ================================================================================

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// DOWNLOAD_ERROR
		case -1:
			msg.what = UpdateController.MSG_DOWNLOAD_START_FAILED;
			replyHandler.sendMessage(Message.obtain(msg));
			// 继续执行，记录错误日志
		default:
			Log.e(UpdateController.TAG, "更新：得到文件长度失败");
			break;
		case 1:
			// 下载
			msg.what = UpdateController.MSG_DOWNLOAD_START;
			replyHandler.sendMessage(Message.obtain(msg));
			// Every task reports to the same downloadHandler, whose pending count was set from
			// this same list, so it reaches zero only after all of them report.
			for (DownloadTask p : (List<DownloadTask>) packages) {
				controller.updateService.startDownload(p, downloadHandler);
			}
			break;
		}
	}

}
