/*
 * Sends one blocking POST with a UTF-8 XML body and returns the whole response body, or null after
 * logging when the status is not 200 or any exception occurs.
 */
package com.fenvatec.android_jsj.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	private static final String TAG = HttpUtil.class.getName();

	/**
	 * POST 文本内容（UTF-8），返回响应体；失败返回 null
	 */
	public static byte[] httpPost(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read may each wait up to 15 seconds; a timeout throws and ends
			// in the null return.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(entity.getBytes("UTF-8"));
			out.close();

			int code = conn.getResponseCode();
			// Only 200 counts as success; any other status, even another 2xx, returns null.
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "httpPost fail, status = " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "httpPost exception", e);
			return null;
		} finally {
			// Runs on success, failure and exception alike, so an opened connection is released on
			// every path.
			if (conn != null)
				conn.disconnect();
		}
	}
}
