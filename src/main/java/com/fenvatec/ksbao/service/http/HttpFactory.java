/*
 * Supplies HTTP clients and keeps the session cookie in a static field that is mirrored to app
 * config under KEY_COOKIE. getAsyncHttpClientWithCookie lazily builds one shared async client with
 * a fixed user agent and headers, while createHttpClient returns a new blocking client on each
 * call. getCookie checks memory first, then config, and if both are blank it marks the session
 * logged out. setCookie and removeCookie update both the field and config together.
 */
package com.fenvatec.ksbao.service.http;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpFactory {
	public static final String TAG = HttpFactory.class.getName();

	public static final String KEY_COOKIE = "cookie_store";
	private static String cookie = null;

	private static AsyncHttpClient asyncClient;

	/**
	 * Synchronized so that concurrent first calls build a single client. Later calls return that
	 * same instance, so the headers are set only when it is created.
	 */
	public static synchronized AsyncHttpClient getAsyncHttpClientWithCookie(
			AppContext appContext) {
		if (asyncClient == null) {
			asyncClient = new AsyncHttpClient();
			asyncClient.setUserAgent("android-ksbao_fenvatec");
			asyncClient.addHeader("Content-Type", "text/json");
			asyncClient.addHeader("Client-Type", "android");
		}
		return asyncClient;
	}

	public static synchronized DefaultHttpClient createHttpClient() {
		final HttpParams httpParams = new BasicHttpParams();
		// Connect timeout is 20000 ms (20 s) and socket read timeout is 60000 ms (60 s).
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		// A retry count of 0 with requestSentRetryEnabled false means a failed request is not
		// retried.
		DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(
				0, false);
		httpClient.setHttpRequestRetryHandler(retryHandler);
		return httpClient;
	}

	public static String getCookie() {

		AppContext app = AppContext.getInstance();
		if (TextUtil.isBlank(cookie)) {
			if (TextUtil.isBlank(cookie)
					&& app.hasConfig(HttpFactory.KEY_COOKIE)) {
				// If the stored config value is blank, the next check still treats the cookie as
				// absent.
				cookie = app.getConfigValue(HttpFactory.KEY_COOKIE);
			}
			if (TextUtil.isBlank(cookie)) {
				// 缓存不存在，清除登录信息
				app.getSession().setLoggedIn(false);
				// Once "No Cookie" is cached, later calls neither reread config nor clear login
				// again until setCookie or removeCookie replaces it.
				cookie = "No Cookie";
			}
		}
		return cookie;
	}

	/**
	 * Null or blank input is ignored, so the cached cookie and stored config stay unchanged.
	 */
	public static synchronized void setCookie(String coockie) {

		if (!TextUtil.isBlank(coockie)) {
			HttpFactory.cookie = coockie;

			AppContext app = AppContext.getInstance();
			// 保存新的Cookie到缓存中
			app.setConfig(HttpFactory.KEY_COOKIE, coockie);

		}
	}

	public static void removeCookie() {
		AppContext app = AppContext.getInstance();

		app.removeConfig(new String[] { HttpFactory.KEY_COOKIE });
		// Resetting to null rather than the placeholder makes the next getCookie consult config
		// again and, finding nothing, clear login once more.
		cookie = null;
	}

}
