/*
 * Sends asynchronous GET requests for a user's ranking data, building each URL from a string
 * resource and the login id and handing the response to the caller's handler.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class RankingRequester extends AsyncRequest {

	private static final long serialVersionUID = 986855455667633L;
	private static final String TAG = SubjectRequester.class.getName();
	
	/**
	 * Ranking of collected items for the given login id; the id is printed to standard output
	 * before the URL is built.
	 */
	public void getRankingCollection(String loginid, AsyncHttpResponseHandler handler){
		System.out.println(loginid);
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_ranking_collection, loginid);
		Log.i(TAG, "request : " + url);
		get(url, handler);
	}
	
	public void getRankingWrong(String loginid, AsyncHttpResponseHandler handler){
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_ranking_wrong, loginid);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
	
}
