/*
 * Downloads files on TaskExecutor and reports back through Handler messages. startDownload resumes
 * a single file from the length already on disk, using an HTTP Range request. startBatchDownload
 * fetches each file's size and adds up the sizes and the bytes already stored. For a single file
 * the message codes are 2 for started, 3 for progress, 1 for done and -4 for failed. For a batch
 * they are 1 when every size was fetched and -1 otherwise. Running tasks are kept in maps so they
 * can be cancelled. Cancelling only clears a volatile flag that the worker loops check.
 */
package com.fenvatec.android_jsj.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.DownloadTask;
import com.fenvatec.android_jsj.util.FileUtil;
import com.fenvatec.android_jsj.util.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理类
 * 
 */
public class DownloadManager extends AsyncRequest {
	private static final long serialVersionUID8 = -7048531719830712314L;

	/**
	 * Joined with the last path segment of an item URL, which keeps its leading slash: "a/b/x.zip"
	 * gives BASE_URL + "/x.zip".
	 */
	private static final String BASE_URL = "http://files.example/files/";
	private static final String TAG = DownloadManager.class.getName();
	
	/**
	 * Holds one entry per item URL; starting the same URL again replaces the entry.
	 */
	private Map<String, SingleDownloadTask> tasks;
	/**
	 * Keyed by the list passed to startBatchDownload, so HashMap matches keys by List equality.
	 */
	private Map<Object, BatchDownloadTask> batchTasks;

	public DownloadManager() {
		tasks = new HashMap<String, SingleDownloadTask>();
		batchTasks = new HashMap<Object, BatchDownloadTask>();
	}

	@Override
	public void destroy(Context context) {
		super.destroy(context);
		tasks.clear();
		batchTasks.clear();
	}

	/**
	 * 启动下载，并在文件存在时断点续传
	 */
	public void startDownload(DownloadTask item, Handler handler) {
		File file = FileUtil.ensureFile(item.getFilePath(), false);
		// The existing file's length, narrowed to int, becomes the resume offset that download()
		// seeks to and sends in its Range header.
		if (file.exists()) {
			item.setDownloadedSize((int) file.length());

			System.out.println("文件存在，已经下载： " + item.getDownloadedSize());
		}

		SingleDownloadTask task = tasks.get(item.getUrl());
		if (task == null) {
			task = new SingleDownloadTask(item, handler);
			tasks.put(item.getUrl(), task);
		} else {
			// The old task only stops at its next check of the running flag; the new task replaces
			// it in the map.
			task.cancel();
			// 同一地址再次下载（如清除题库后重新下载）：用新的任务与当前的 item/handler
			task = new SingleDownloadTask(item, handler);
			tasks.put(item.getUrl(), task);
		}

		TaskExecutor.submit(task);
	}

	/**
	 * 取消单个下载
	 */
	public void cancelTask(String url) {
		// The url must already have a task in the map, because the lookup result is used directly.
		tasks.get(url).cancel();
	}

	/**
	 * 取消全部下载
	 */
	public void cancelAll() {
		// Batches are cancelled first, then each single task. Both maps are emptied, so later
		// starts create fresh entries.
		cancelAllBatches();

		for (String key : tasks.keySet()) {
			cancelTask(key);
		}
		tasks.clear();
	}

	public void cancelAllBatches() {
		for (Object key : batchTasks.keySet()) {
			batchTasks.get(key).cancel();
		}
		batchTasks.clear();
	}

	/**
	 * 批量获取文件大小
	 */
	public BatchDownloadTask startBatchDownload(
			List<DownloadTask> items, Handler handler) {
		BatchDownloadTask task = new BatchDownloadTask(items, handler);
		batchTasks.put(items, task);

		TaskExecutor.submit(task);
		return task;
	}

	private boolean isSizeUpToDate(DownloadTask item) {
		boolean uptodate = false;

		String url = item.getUrl();
		// Up to six attempts are made to get the remote length. Each failure waits 1.5 s, and the
		// sixth ends the loop with len still -1.
		String fullUrl = BASE_URL + url.substring(url.lastIndexOf("/"));

		int retry;
		int len = -1;
		boolean looping = true;
		retry = 0;

		while (looping) {
			if (len < 0) {
				try {
					// fetchContentLength throws on any length that is not positive, so a
					// successful call always leaves len above 0 and ends the loop.
					len = fetchContentLength(fullUrl);
				} catch (Exception e) {
					if (++retry > 5) {
						looping = false;
					} else {
						SystemClock.sleep(1500L); // 重试等待
					}

					Log.i(this.getClass().getName(), "重试获取文件大小 retry: " + retry, e);
				}
			} else {
				looping = false;
			}
		}

		// A match marks the size as current. A mismatch, including len -1 after all retries
		// failed, points the item at fullUrl.
		if (item.getFileSize() == len) {
			uptodate = true;
		} else {
			item.setUrl(fullUrl);
		}
		return uptodate;
	}

	private int fetchContentLength(String url) throws Exception {
		int len = -1;

		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			Log.i(TAG, "request size: " + u.toString());

			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod("GET");

			// Reading a header makes the connection. Content-Length is checked before the status
			// code, and either failure throws so the caller retries.
			if (conn.getHeaderField("Content-Length") == null) {
				throw new RequestException("得到Content-Length为空null");
			}
			if (conn.getResponseCode() >= 300) {
				throw new RequestException("请求失败，HTTP错误码："
						+ conn.getResponseCode());
			}

			len = Integer.parseInt(conn.getHeaderField("Content-Length"));
			if (len <= 0) {
				throw new RequestException("获取文件大小为0，重试"); // retry
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return len;
	}

	class SingleDownloadTask implements Runnable {

		final static int BUFFER_SIZE = 1024 * 4;
		final static int MAX_RETRIES = 5;

		/**
		 * Cleared from another thread by cancel(), hence volatile. pending, in contrast, only
		 * drives this task's own retry loop.
		 */
		volatile boolean running = true;
		boolean pending = true;

		com.fenvatec.android_jsj.bean.DownloadTask item;
		Handler handler;
		RandomAccessFile file;
		/**
		 * Reset to 0 after each chunk is written, so MAX_RETRIES limits consecutive failures
		 * without progress, not failures in total.
		 */
		int retryCount = 0; // 重试计数
		int downloadedBytes = 0;

		public SingleDownloadTask(
				com.fenvatec.android_jsj.bean.DownloadTask item, Handler handler) {
			this.item = item;
			this.handler = handler;
		}

		@Override
		public void run() {
			running = true;
			pending = true;

			// A normal return from download() ends the loop, including after a cancel. Each
			// exception adds a retry, and the sixth in a row sends -4 and stops.
			do {
				try {
					if (!Thread.currentThread().isInterrupted()) {
						download();
					}
					pending = false;
				} catch (Exception e) {
					retryCount++;
					System.out.println("retry: " + retryCount);

					if (retryCount > MAX_RETRIES) {
						pending = false;

						Message msg = Message.obtain();
						msg.what = -4;
						msg.obj = AppException.fromNetworkException(e);

						handler.sendMessage(msg);
					} else {
						SystemClock.sleep(1500L); // 重试等待
					}
				}
			} while (pending);
		}

		/** Reports the whole file as downloaded (3, with its size) and the item as done (1). */
		private void sendComplete() {
			Message msg = Message.obtain();
			msg.what = 3;
			msg.obj = item;
			msg.arg1 = item.getFileSize();
			handler.sendMessage(msg);

			msg = Message.obtain();
			msg.what = 1;
			msg.obj = item;
			handler.sendMessage(msg);
		}

		private void download() throws Exception {
			// The file is opened anew on every attempt and closed in the finally block. In "rwd"
			// mode, content is written to storage synchronously.
			file = new RandomAccessFile(item.getFilePath(), "rwd");
			// The item's downloaded size advances as chunks are written, so a retry resumes where
			// the failed attempt stopped.
			downloadedBytes = item.getDownloadedSize();
			file.seek(downloadedBytes);

			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = item;
			handler.sendMessage(msg);

			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				// When the size is known and the file is already full, completion is reported
				// without any network request.
				if (item.getFileSize() > 0 && item.getDownloadedSize() >= item.getFileSize()) {
					sendComplete();
					return;
				}

				URL url = new URL(item.getUrl());
				Log.i(TAG, "request file : " + url.toString());
				
				conn = (HttpURLConnection)url.openConnection();
				conn.setConnectTimeout(60000); // 一分钟
				conn.setReadTimeout(60000);
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.setRequestProperty("Keep-Alive", "timeout=10 max=100");
				// Asks only for the remaining bytes: with 4096 bytes stored the header is
				// "bytes=4096-".
				conn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
				conn.connect();

				if (conn.getResponseCode() >= 300) {
					throw new RequestException("请求失败，HTTP错误码："
							+ conn.getResponseCode());
				}

				int contentSize = conn.getContentLength();

				Thread.sleep(5000L);

				// HttpURLConnection reports -1 when the length is absent; that case and an empty
				// body both trigger a retry.
				if (contentSize < 1) {
					throw new RequestException("获取ContentLength为: " + contentSize);
				}

				is = conn.getInputStream();
				if (is == null)
					throw new IOException("获取下载流失败");

				// This check has no fileSize > 0 guard, so a file size of 0 also counts as
				// complete here.
				if (item.getDownloadedSize() >= item.getFileSize()) {
					sendComplete();
					return;
				}

				byte[] buffer = new byte[BUFFER_SIZE];
				int length;

				// 读取数据
				while ((length = is.read(buffer)) != -1 && running) {
					file.write(buffer, 0, length);

					downloadedBytes += length;
					item.setDownloadedSize(downloadedBytes);

					// arg1 carries this chunk's byte count and arg2 carries the running total.
					msg = Message.obtain(handler, 3, length, downloadedBytes, item);
					handler.sendMessage(msg);

					retryCount = 0;
				}

				// 用户中断，download()方法直接返回
				if (running && item.getDownloadedSize() != item.getFileSize()) {
					throw new RequestException("下载大小还没够就退出来了，重试"); // retry
				} else if (running && item.getDownloadedSize() == item.getFileSize()) {
					msg = Message.obtain();
					msg.what = 1;
					msg.obj = item;
					handler.sendMessage(msg);
				}
			} finally {
				// Runs on every path, including the early completion returns and the retry
				// exceptions.
				if (file != null) {
					file.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		public void cancel() {
			running = false;
		}
	}

	public class BatchDownloadTask implements Runnable {

		volatile boolean running = true;
		boolean pending = true;

		/**
		 * Compared with items.size() once the loop ends, to choose between message 1 and -1.
		 */
		int sizedCount = 0; // 计算过大小的文件数
		List<com.fenvatec.android_jsj.bean.DownloadTask> items;
		Handler handler;

		public BatchDownloadTask(
				List<com.fenvatec.android_jsj.bean.DownloadTask> items, Handler handler) {
			this.items = items;
			this.handler = handler;
		}

		@Override
		public void run() {
			int retry = 0;
			int total = 0;
			int downloaded = 0;

			for (com.fenvatec.android_jsj.bean.DownloadTask item : items) {
				// fetchSize clears pending on success, and six failures clear it here; pending is
				// then reset for the next item. Once cancelled, the loop is skipped, but file
				// lengths are still summed.
				while (running && pending) {
					try {
						total += fetchSize(item);
					} catch (Exception e) {
						if (++retry > 5) {
							pending = false;
						} else {
							SystemClock.sleep(1500L); // 重试等待
						}
						Log.i(this.getClass().getName(), "重试获取文件大小 retry: " + retry, e);
					}
				}
				pending = true;
				retry = 0;

				File file = new File(item.getFilePath());
				// Counted whether or not the size fetch succeeded; a missing file adds 0.
				downloaded += file.length();
			}

			// For example, with three items where two sizes of 100 and 200 were fetched, the
			// message is -1 with arg1 300 and arg2 2.
			if (running) {
				if (sizedCount == items.size()) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = items;
					msg.arg1 = total;
					msg.arg2 = downloaded;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = -1;
					msg.obj = items;
					msg.arg1 = total;
					msg.arg2 = sizedCount;
					handler.sendMessage(msg);
				}
			}
		}

		/**
		 * 得到文件大小
		 */
		private int fetchSize(com.fenvatec.android_jsj.bean.DownloadTask item) throws Exception {
			int len = -1;

			HttpURLConnection conn = null;
			try {
				URL url = new URL(item.getUrl());
				Log.i(TAG, "request size: " + url.toString());

				conn = (HttpURLConnection)url.openConnection();
				conn.setConnectTimeout(60000); // 一分钟
				conn.setReadTimeout(60000);
				conn.setRequestMethod("GET");

				if (conn.getHeaderField("Content-Length") == null) {
					throw new RequestException("得到Content-Length为空null");
				}
				if (conn.getResponseCode() >= 300) {
					throw new RequestException("请求失败，HTTP错误码：" + conn.getResponseCode());
				}

				len = Integer.parseInt(conn.getHeaderField("Content-Length"));
				System.out.println("get size: " + sizedCount + " - " + len);

				if (len <= 0) {
					pending = true;
					throw new RequestException("获取文件大小为0，重试"); // retry
				}

				item.setFileSize(len);
				sizedCount++;
				pending = false;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return len;
		}

		public void cancel() {
			running = false;
		}
	}
}
