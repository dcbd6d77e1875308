/*
 * Reads a response body in chunks on the request thread, posting each chunk to onProcessing on the
 * callback thread and the whole body to onSuccess(byte[]) at the end; the volatile flag set by
 * stop() ends the read loop and suppresses both callbacks.
 */
package com.fenvatec.ksbao.service.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 分块读取响应内容的处理器：每读到一块数据就回调 onProcessing，全部读完后以完整内容回调 onSuccess(byte[])。
 * 可以通过 stop() 中途停止读取。
 */
public class MemoryHttpResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * Nothing resets this flag, so a stopped handler stays stopped for any later response.
	 */
	private volatile boolean stopped = false;

	/**
	 * 停止读取，停止后不再回调 onProcessing 和 onSuccess
	 */
	public void stop() {
		stopped = true;
	}

	/**
	 * 读到一块数据
	 * 
	 * @param buffer
	 *            已读到的全部内容
	 * @param totalLength
	 *            响应内容的总长度（未知时为 -1）
	 * @param block
	 *            本次读到的数据
	 * @param blockSize
	 *            本次读到的字节数
	 */
	public void onProcessing(ByteArrayBuffer buffer, long totalLength, byte[] block, int blockSize) {
	}

	/**
	 * 读取完毕
	 * 
	 * @param content
	 *            响应的全部内容
	 */
	public void onSuccess(byte[] content) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(responseBody);
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		StatusLine status = response.getStatusLine();
		// Error statuses fail without reading the body.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), null,
					new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
			return;
		}
		byte[] content = readContent(response.getEntity());
		// No success is sent when reading was stopped or the thread was interrupted during it.
		if (content != null && !Thread.currentThread().isInterrupted()) {
			sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), content);
		}
	}

	private byte[] readContent(HttpEntity entity) throws IOException {
		// A response without a body succeeds with an empty array.
		if (entity == null) {
			return new byte[0];
		}
		InputStream in = entity.getContent();
		if (in == null) {
			return new byte[0];
		}
		final long totalLength = entity.getContentLength();
		// Capacity starts at the declared length when it is known, else at BUFFER_SIZE, and grows
		// as needed.
		final ByteArrayBuffer buffer = new ByteArrayBuffer(totalLength > 0 ? (int) totalLength : BUFFER_SIZE);
		byte[] tmp = new byte[BUFFER_SIZE];
		try {
			int l;
			while (!stopped && !Thread.currentThread().isInterrupted() && (l = in.read(tmp)) != -1) {
				// The same buffer goes to every onProcessing call and keeps growing while reading
				// continues.
				buffer.append(tmp, 0, l);
				// Each chunk is copied because tmp may be overwritten by the next read before the
				// posted callback runs.
				final byte[] block = new byte[l];
				System.arraycopy(tmp, 0, block, 0, l);
				final int blockSize = l;
				// 与 onStart、onSuccess 一样在回调线程中按顺序执行
				postRunnable(new Runnable() {
					@Override
					public void run() {
						// Checked again on the callback thread, since stop() may come after the
						// chunk was posted.
						if (!stopped) {
							onProcessing(buffer, totalLength, block, blockSize);
						}
					}
				});
			}
		} finally {
			in.close();
		}
		if (stopped) {
			return null;
		}
		return buffer.toByteArray();
	}
}
