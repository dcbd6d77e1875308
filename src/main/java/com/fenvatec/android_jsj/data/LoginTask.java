/*
 * Performs a login on whatever thread runs it, using its own blocking DefaultHttpClient instead of
 * the shared async client. It builds a JSON body with the user name, password and a device id,
 * then posts it with client and device headers. On HTTP 200 it copies the .ASPXAUTH cookie into
 * HttpFactory, where the shared client can pick it up. The raw response then goes to the caller's
 * handler. If execute throws, the session is marked logged out and onFailure is called instead.
 * The connection manager is shut down after the response or failure is handed off.
 */
package com.fenvatec.android_jsj.data;

import android.os.Build;
import android.util.Log;

import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TextUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenvatec.ksbao.service.http.HttpFactory;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

class LoginTask implements Runnable {
	final UserRequest owner;
	private final UserInfo account;
	private final String url;
	private final AsyncHttpResponseHandler handler;

	LoginTask(UserRequest owner, UserInfo account, String url,
			AsyncHttpResponseHandler handler) {
		super();
		this.owner = owner;
		this.account = account;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		StringEntity entity = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("UserName", account.getUserName());
			localJSONObject.put("Pwd", account.getPassword());
			localJSONObject.put("LoginCheckCode",
					CommonUtils.getUniqueId(owner.getAppContext()));
			entity = new StringEntity(localJSONObject.toString(),
					"UTF-8");
		} catch (Exception e2) {
			// If building the body fails, entity stays null, and the request below is still sent
			// with it.
			Log.e(UserRequest.TAG, "登录数据JSON出错", e2);
		}

		HttpResponse hr = null;
		HttpParams httpParams = new BasicHttpParams();
		// The timeouts are in milliseconds: 10 s to connect and 60 s to wait for data.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		// Zero retries, and sent requests are never retried, so a failed login is reported once
		// rather than resent.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
				0, false));
		httpClient.addRequestInterceptor(new LoginHeaderInterceptor(this));
		HttpPost post = new HttpPost(url);
		post.addHeader("Cache-Control", "no-cache");
		post.addHeader("Pragma", "no-cache");
		post.addHeader("Content-Type", "text/json");
		post.addHeader("Client-Type", "android");
		post.addHeader("AppVersion", owner.getAppContext().getVersionName());
		post.addHeader("SystemVersion", "SDK:" + Build.VERSION.SDK
				+ ", SystemVersion:" + Build.VERSION.RELEASE);
		post.addHeader("Phone",
				Build.MANUFACTURER + "" + Build.MODEL);
		// The interceptor sets this same user-agent again right before sending, so this value
		// holds either way.
		post.setHeader("user-agent", "android-exampleclient");
		post.setEntity(entity);

		try {
			hr = httpClient.execute(post);
			// Cookies are read only on a 200. Other statuses still reach the handler below, but
			// the stored cookie is not updated.
			if (hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String tmp = null;
				CookieStore cs = httpClient.getCookieStore();
				List<Cookie> lc = cs.getCookies();
				Iterator<Cookie> it = lc.iterator();
				while (it.hasNext()) {
					Cookie cook = it.next();
					// If several cookies match, the last one wins. The stored string takes the
					// form .ASPXAUTH=value; path=/ with the cookie's own path.
					if (cook.getName().trim().equalsIgnoreCase(".ASPXAUTH")) {
						tmp = (".ASPXAUTH=" + cook.getValue() + "; path=" + cook
								.getPath()).trim();
					}
				}
				// When no matching cookie was found, tmp is blank and the cookie already held by
				// HttpFactory is left unchanged.
				if (!TextUtil.isBlank(tmp)) {
					HttpFactory.setCookie(tmp);
				}
			}
			
		} catch (Exception e1) {
			Log.e(UserRequest.TAG, "登录失败", e1);
			owner.getAppContext().getSession().setLoggedIn(false);
			handler.onFailure(e1, "登录失败");
			httpClient.getConnectionManager().shutdown();
			return;
		}
		if (hr != null) {
			try {
				// sendResponseMessage hands the raw response to the async handler, which then runs
				// its usual success or failure callbacks.
				handler.sendResponseMessage(hr);
			} catch (IOException e) {
				handler.onFailure(e, "无法获取请求响应");
			}
		} else {
			// Reached only if execute returned null without throwing.
			owner.getAppContext().getSession().setLoggedIn(false);
			handler.onFailure(new ConnectException("HttpResponse is Null!!!"),
					"无法获取请求响应");
		}
		httpClient.getConnectionManager().shutdown();

	}

}
