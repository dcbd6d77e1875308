/*
 * Base class for request classes that send asynchronous GET and POST calls through one
 * AsyncHttpClient per instance. init must run before any call, because it creates the cookie-aware
 * client through HttpFactory. Every get and post overload reaches that client through getClient,
 * which first adds a SoftID header when the session has a subject. The overloads differ only in
 * which client method they forward to. Most of them also pass the app context.
 */
package com.fenvatec.android_jsj.data;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenvatec.ksbao.service.http.HttpFactory;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public abstract class AsyncRequest extends BaseRequest {
	private static final long serialVersionUID6 = -4505417635533455212L;
	protected AsyncHttpClient client;

	@Override
	public void init(Context context) {
		super.init(context);
		// client stays null until this runs, so any get or post made before init has no client to
		// use.
		client = HttpFactory.getAsyncHttpClientWithCookie(getAppContext());
	}

	public AsyncHttpClient getClient() {
		// Both the session and its subject are checked, so the header is added only once a subject
		// exists. Otherwise the client is returned with the headers it already has.
		if (getAppContext().getSession() != null && getAppContext().getSession().getSubject() != null) {
			client.addHeader("SoftID", getAppContext().getSession().getSubject().getSoftId());
		}
		return client;
	}

	public void get(String url,
			AsyncHttpResponseHandler handler) {
		getClient().get(getAppContext(), url, handler);
	}


	public void get(String url, Header[] headers,
			AsyncHttpResponseHandler handler) {
		getClient().get(getAppContext(), url, headers, null, handler);
	}
	
	public void get(String url, Header[] headers,
			RequestParams params,
			AsyncHttpResponseHandler handler) {
		getClient().get(getAppContext(), url, headers, params, handler);
	}

	/**
	 * This overload and post(url, params) are the only ones that pass no Context to the client.
	 */
	public void get(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		getClient().get(url, params, handler);
	}

	public void post(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		getClient().post(url, params, handler);
	}

	public void post(String url, HttpEntity entity,
			String contentType,
			AsyncHttpResponseHandler handler) {
		getClient().post(getAppContext(), url, entity, contentType, handler);
	}
	
	public void post(String url, Header[] headers, HttpEntity entity,
			String contentType,
			AsyncHttpResponseHandler handler) {
		getClient().post(getAppContext(), url, headers, entity, contentType, handler);
	}

	public void post(String url, HttpEntity entity,
			AsyncHttpResponseHandler handler) {
		getClient().post(getAppContext(), url, entity, null, handler);
	}
	
	public void post(String url, Header[] headers, RequestParams params,
			String contentType,
			AsyncHttpResponseHandler handler) {
		getClient().post(getAppContext(), url, headers, params, contentType, handler);
	}

}
