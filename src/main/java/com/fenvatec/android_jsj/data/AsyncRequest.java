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
		client = HttpFactory.getAsyncHttpClientWithCookie(getAppContext());
	}

	public AsyncHttpClient getClient() {
		if (getAppContext().getSession() != null && getAppContext().getSession().getSubject() != null) {
			client.addHeader("SoftID", getAppContext().getSession().getSubject().getSoftId());
		}
		return client;
	}

	public void get(String paramString,
			AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
		getClient().get(getAppContext(), paramString, paramAsyncHttpResponseHandler);
	}


	public void get(String paramString, Header[] paramArrayOfHeader,
			AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
		getClient().get(getAppContext(), paramString, paramArrayOfHeader, null, paramAsyncHttpResponseHandler);
	}
	
	public void get(String paramString, Header[] paramArrayOfHeader,
			RequestParams paramHttpEntity,
			AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
		getClient().get(getAppContext(), paramString, paramArrayOfHeader, paramHttpEntity, paramAsyncHttpResponseHandler);
	}

	public void get(String paramString, RequestParams params,
			AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
		getClient().get(paramString, params, paramAsyncHttpResponseHandler);
	}

	public void post(String paramString, RequestParams params,
			AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
		getClient().post(paramString, params, paramAsyncHttpResponseHandler);
	}

	public void post(String paramString1, HttpEntity paramHttpEntity,
			String paramString2,
			AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
		getClient().post(getAppContext(), paramString1, paramHttpEntity, paramString2, paramAsyncHttpResponseHandler);
	}
	
	public void post(String paramString1, Header[] arrayOfHeader, HttpEntity paramHttpEntity,
			String paramString2,
			AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
		getClient().post(getAppContext(), paramString1, arrayOfHeader, paramHttpEntity, paramString2, paramAsyncHttpResponseHandler);
	}

	public void post(String paramString1, HttpEntity paramHttpEntity,
			AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
		getClient().post(getAppContext(), paramString1, paramHttpEntity, null, paramAsyncHttpResponseHandler);
	}
	
	public void post(String paramString1, Header[] paramArrayOfHeader, RequestParams params,
			String paramString2,
			AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
		getClient().post(getAppContext(), paramString1, paramArrayOfHeader, params, paramString2, paramAsyncHttpResponseHandler);
	}

}
