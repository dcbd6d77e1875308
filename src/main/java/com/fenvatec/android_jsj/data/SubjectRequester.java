/*
 * Builds API URLs from string resources, with at most one argument, and sends asynchronous GET
 * requests whose responses go to the caller's handler. Each method logs its URL before sending,
 * and none waits for the reply. Only getSubjectInfo reads session state; the rest depend only on
 * their arguments.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class SubjectRequester extends AsyncRequest {

	private static final long serialVersionUID = 7568091155757357896L;
	private static final String TAG = SubjectRequester.class.getName();
	
	public void getCategories(AsyncHttpResponseHandler handler){
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_categories);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
	
	/**
	 * The category id and, below, the search keyword are passed unchanged to the URL builder.
	 */
	public void getSubjects(String cateId, AsyncHttpResponseHandler handler){
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_subjects, cateId);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
	
	public void getSubjectsByKeyword(String keyword, AsyncHttpResponseHandler handler){
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_subjects_by_keyword, keyword);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
	
	public void getDredge(AsyncHttpResponseHandler handler){
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_dredge);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
	
	public void getSubjectInfo(AsyncHttpResponseHandler handler){
		// Uses the code of the subject selected in the session, so a session and a subject must
		// exist before this is called.
		String pid = getAppContext().getSession().getSubject().getCode();
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_subject_info, pid);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
	
	public void getFreeSubject(AsyncHttpResponseHandler handler){
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_free_subject);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
	
}
