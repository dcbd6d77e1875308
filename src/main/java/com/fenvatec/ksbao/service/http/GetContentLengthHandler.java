/*
 * Makes a request whose body is never read: the response is dropped on the request thread, its
 * status and headers are passed on, and the Content-Length header is parsed and handed to
 * onSuccess(int).
 */
package com.fenvatec.ksbao.service.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectionReleaseTrigger;

/**
 * 只取响应内容的长度（Content-Length），不读取内容本身。
 */
public class GetContentLengthHandler extends AsyncHttpResponseHandler {

	/**
	 * 取得内容长度
	 * 
	 * @param contentLength
	 *            响应内容的字节数，服务器没有给出时为 -1
	 */
	public void onSuccess(int contentLength) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Stays -1 when no Content-Length header is present or its value is not an int; "2048 "
		// gives 2048 after trim, "abc" gives -1.
		int length = -1;
		if (headers != null) {
			for (Header h : headers) {
				if ("Content-Length".equalsIgnoreCase(h.getName())) {
					try {
						length = Integer.parseInt(h.getValue().trim());
					} catch (NumberFormatException e) {
						length = -1;
					}
					break;
				}
			}
		}
		onSuccess(length);
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		// An interrupted request sends neither success nor failure.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		StatusLine status = response.getStatusLine();
		// 不读内容，直接断开连接
		HttpEntity entity = response.getEntity();
		// Aborting drops the connection without reading the body; other entities are drained by
		// consumeContent.
		if (entity instanceof ConnectionReleaseTrigger) {
			((ConnectionReleaseTrigger) entity).abortConnection();
		} else if (entity != null) {
			entity.consumeContent();
		}
		// Statuses of 300 and above fail with an HttpResponseException; others succeed with a null
		// body.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), null,
					new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
		} else {
			sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), null);
		}
	}
}
