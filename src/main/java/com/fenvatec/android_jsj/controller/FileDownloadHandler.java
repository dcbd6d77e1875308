/*
 * Saves a downloaded binary response to the File given at construction and reports to the Handler:
 * what = 1 with the File on success, a text Message from AvatarPresenter when the download fails
 * or there is nothing to write, and an error Message when writing throws.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class FileDownloadHandler extends BinaryHttpResponseHandler {
	private final File file;

	private final Handler handler;

	final AvatarPresenter owner;

	FileDownloadHandler(final AvatarPresenter owner, final File file, final Handler handler) {
		this.owner = owner;
		this.file = file;
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		handler.sendMessage(owner.makeTextMsg("下载失败"));
	}

	@Override
	public void onSuccess(byte[] bytes) {
		FileOutputStream os = null;
		Message msg = new Message();
		try {
			// Null bytes or a null target end here; finally still runs but has no stream to close.
			if (bytes == null || file == null) {
				handler.sendMessage(owner.makeTextMsg("IO流错误"));
				return;
			}
			os = new FileOutputStream(file);
			os.write(bytes);
			os.flush();
			msg.what = 1;
			msg.obj = file;
			// The success Message is posted before the timestamp change and the log line, so the
			// receiver may see the file before its modification time is moved.
			handler.sendMessage(msg);
			// Modification time is set 30*60*60*1000 = 108,000,000 ms (30 hours) past now.
			file.setLastModified(System.currentTimeMillis()+30*60*60*1000);
			Log.d(AvatarPresenter.TAG, "下载用户头像：" + file.getAbsolutePath());
		} catch (IOException e) {
			// The partly written file is removed so a failed write leaves no truncated copy
			// behind.
			file.delete();
			handler.sendMessage(owner.makeErrorMsg(AppException.fromNetworkException(e)));
		} finally {
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
