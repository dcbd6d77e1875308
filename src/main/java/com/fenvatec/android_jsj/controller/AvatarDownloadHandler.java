/*
 * Writes a downloaded avatar image into the cache file that AvatarPresenter.loadAvatar chose, then
 * reports to a Handler. On success the bytes overwrite the file and a Message with what 1 and the
 * File is sent. The file's modification time is then moved ahead. A null body or file, an
 * IOException or an HTTP failure each send one message built by the owner instead.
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

/**
 * 头像下载
 * 
 */
class AvatarDownloadHandler extends BinaryHttpResponseHandler {
	final AvatarPresenter owner;
	private final File file;
	private final Handler handler;
	/**
	 * @param owner
	 * @param file
	 * @param handler
	 */
	AvatarDownloadHandler(AvatarPresenter owner, File file, Handler handler) {
		this.owner = owner;
		this.file = file;
		this.handler = handler;
	}
	@Override
	public void onSuccess(byte[] binaryData) {
		Message msg = new Message();
		FileOutputStream out = null;
		try {
			// This check runs before the stream is opened, so on this path the finally block sees
			// out as null and has nothing to close.
			if (binaryData == null || file == null) {
				handler.sendMessage(owner.makeTextMsg("IO流错误"));
				return;
			}
			out = new FileOutputStream(file);
			out.write(binaryData);
			out.flush();
			msg.what = 1;
			msg.obj = file;
			handler.sendMessage(msg);
			// 头像缓存有效期设为30小时
			file.setLastModified(System.currentTimeMillis() + 108000000L);
			Log.d(AvatarPresenter.TAG, "下载用户头像：" + file.getAbsolutePath());
		} catch (IOException e) {
			handler.sendMessage(owner.makeErrorMsg(AppException.fromNetworkException(e)));
		} finally {
			// Close errors are only printed. On every path the message for this download has
			// already gone out by the time this runs.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onFailure(Throwable throwable, String content) {
		AppException appException = AppException.fromHttpFailure(throwable);
		handler.sendMessage(owner.makeErrorMsg(appException));
	}
}
