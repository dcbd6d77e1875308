/*
 * Handles an image download started by loadOnlineImage: it stores the received bytes in the cache
 * file and renders the question text again, so the image getter can now read the image from disk.
 */
package com.fenvatec.android_jsj.common;

import android.util.Log;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.ui.UITestPager;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadHandler extends BinaryHttpResponseHandler {
		private final File cacheFile;
		private final TextView view;
		private final String htmlText;
		private final boolean isClickable;

		/**
		 *
		 * @param cacheFile
		 *            缓存文件
		 * @param view
		 *            显示此图片的view
		 * @param htmlText
		 *            问题文本
		 * @param isClickable
		 *            是否可以被点击
		 */
		ImageDownloadHandler(File cacheFile, TextView view, String htmlText, boolean isClickable) {
			this.cacheFile = cacheFile;
			this.view = view;
			this.htmlText = htmlText;
			this.isClickable = isClickable;
		}

		@Override
		public void onSuccess(byte[] binaryData) {
			// If the file already exists, it is kept, and the bytes just received are not written.
			if (cacheFile.exists()) { // 已经下载过，直接显示
				ExamViewUtils.setHtmlWithImages(ActivityStack.getInstance()
						.find(UITestPager.class), view, htmlText, isClickable);
			} else {
				BufferedOutputStream bos = null;
				FileOutputStream bw = null;
				try {
					bw = new FileOutputStream(cacheFile);
					bos = new BufferedOutputStream(bw);
					bos.write(binaryData);
				} catch (FileNotFoundException e) {
					Log.e(ExamViewUtils.logTag, "文件没有找到关闭流", e);
				} catch (IOException ioe) {
					Log.e(ExamViewUtils.logTag, "图片下载，IO", ioe);
					// A write error deletes the partly written file, so it is not later read as a
					// whole image.
					cacheFile.delete();
				} finally {
					try {
						// Closing the buffered stream also closes the file stream beneath it; the
						// file stream is closed separately for the case where the buffered one was
						// never created.
						if (bos != null)
							bos.close();
						if (bw != null)
							bw.close();
					} catch (IOException e) {
						Log.e(ExamViewUtils.logTag, "图片下载，关闭流", e);
						cacheFile.delete();
					}
				}
				// The text is rendered even after a failed write. The getter then shows the
				// failed2load drawable again, and loadOnlineImage returns early because the URL is
				// still recorded.
				ExamViewUtils.setHtmlWithImages(ActivityStack.getInstance()
						.find(UITestPager.class), view, htmlText, isClickable);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}
	}
