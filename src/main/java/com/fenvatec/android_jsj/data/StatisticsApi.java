/*
 * Fetches statistics for a class code with a GET whose URL ApiUrls builds from the get_statistics
 * template, logging the URL before sending.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class StatisticsApi extends AsyncRequest {

	private static final long serialVersionUID23 = 4567655532545552343L;

	private static final String TAG = SubjectRequester.class.getName();

	public void getStatistics(String classCode, AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_statistics,
				classCode);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
}
