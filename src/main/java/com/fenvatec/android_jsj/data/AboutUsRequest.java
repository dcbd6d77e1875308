/*
 * Fetches the about-us content with a GET to a URL that ApiUrls builds from a string resource, and
 * hands the response to the caller's handler.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class AboutUsRequest extends AsyncRequest {
	private static final String TAG = AboutUsRequest.class.getName();
	private static final long serialVersionUID7 = 986855455667633L;

	public void requestAboutUs(AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_about_us);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
}
