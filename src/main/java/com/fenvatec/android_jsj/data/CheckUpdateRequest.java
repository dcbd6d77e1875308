/*
 * Sends an update check as a UTF-8 JSON POST with content type text/json. The ApiUrls.debug flag
 * picks the target URL.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class CheckUpdateRequest extends DownloadManager {
	private static final long serialVersionUID9 = 1343200110489112350L;
	public static final String TAG2 = CheckUpdateRequest.class.getName();

	public void postCheckUpdate(String json, AsyncHttpResponseHandler handler) {
		String url = getAppContext().getString(R.string.post_check_update);
		// When ApiUrls.debug is true, the URL comes straight from the string resource. Otherwise
		// ApiUrls.QUERY_URL replaces it.
		if (!ApiUrls.debug) {
			url = ApiUrls.QUERY_URL ;
		}
		Log.i(TAG2, "request: " + url + " content:" + json);
		StringEntity entity = null;
		try {
			entity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The error is only logged here, and entity is still null when it reaches post.
			Log.e(TAG2, "未支持编码：UTF-8", e);
		}
		post(url, entity, "text/json", handler);

	}


}
