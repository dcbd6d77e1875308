/*
 * Calls the note endpoints for the session's current subject. Posting a new note and modifying
 * notes send JSON bodies by POST as text/json. Listing, reading, paging and deleting are GET
 * requests whose parameters sit in the URL that ApiUrls.buildUrl builds. Every method only starts
 * the request; results reach the caller's handler.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.fenvatec.android_jsj.util.TextUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteApi extends AsyncRequest {
	private static final long serialVersionUID18 = -5618200008106543811L;

	private static final String TAG = SubjectRequester.class.getName();

	public void postNote(int allTestID, String content, AsyncHttpResponseHandler handler) {
		
		String subject = getAppContext().getSession().getSubject().getCode();
		// One formatted timestamp serves as both the note time and the last sync time in the body.
		String now = TextUtil.formatDateTime(Calendar.getInstance().getTime());
		
		String url = ApiUrls.buildUrl(getAppContext(), R.string.post_mynote, subject);
		Log.i(TAG, "request url: " + url);
		
		JSONObject jsonNote = null;
		JSONArray postArray =	null;
		JSONObject jsonPost = null;
		StringEntity entity = null;
		try {
			jsonNote = new JSONObject();
			jsonNote.put("NoteTime", now);
			jsonNote.put("UserNoteContent", content);
			jsonNote.put("AllTestID", allTestID);
			
			// The body wraps the single note in an array, e.g.
			// {"LastSynchroTime":now,"UserNoteArr":[{"NoteTime":now,"UserNoteContent":content,"AllTestID":id}]}.
			jsonPost = new JSONObject();
			jsonPost.put("LastSynchroTime", now);
			postArray = new JSONArray();
			postArray.put(jsonNote);
			jsonPost.put("UserNoteArr", postArray);
			
			entity = new StringEntity(jsonPost.toString(), "UTF-8");
			Log.i(TAG, jsonPost.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		post(url, entity, "text/json", handler);
	}
	
	public void modifyNote(int allTestID, String allTestIDs, String content, AsyncHttpResponseHandler handler) {
		String subject = getAppContext().getSession().getSubject().getCode();
		
		// The single id goes into the URL, while allTestIDs goes into the body as Key.
		String url = ApiUrls.buildUrl(getAppContext(), R.string.post_modifynote, subject, allTestID);
		Log.i(TAG, "request url: " + url);
		
		JSONObject jsonNote = null;
		StringEntity entity = null;
		try {
			jsonNote = new JSONObject();
			jsonNote.put("Key", allTestIDs);
			jsonNote.put("Value", content);
			
			// The body is a one-element JSON array, e.g. [{"Key":ids,"Value":content}].
			entity = new StringEntity("[" + jsonNote.toString() + "]", "UTF-8");
			Log.i(TAG, jsonNote.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		post(url, entity, "text/json", handler);
	}
	
	public void getUserNoteList(int status, AsyncHttpResponseHandler handler) {
		String subject = getAppContext().getSession().getSubject().getCode();
		
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_user_note_list, subject);
		// The status is appended as a path segment after the built URL, e.g. base/2 for status 2.
		url += "/" + status;
		Log.i(TAG, "request: " + url);
		
		get(url, handler);
	}
	
	/**
	 * Fetches the note for one question id within the current subject.
	 */
	public void getUserNote(int allTestID, AsyncHttpResponseHandler handler) {
		String subject = getAppContext().getSession().getSubject().getCode();
		
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_user_note, subject, allTestID);
		Log.i(TAG, "request: " + url);
		
		get(url, handler);
	}
	
	public void deleteNote(String allTestIDs, AsyncHttpResponseHandler handler) {
		String subject = getAppContext().getSession().getSubject().getCode();
		
		// The argument order differs from the other calls: the ids come before the subject code.
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_note_detele, allTestIDs, subject);
		Log.i(TAG, "request: " + url);
		
		get(url, handler);
	}
	
	public void getMyNote(int page, int rows, AsyncHttpResponseHandler handler) {
		String subject = getAppContext().getSession().getSubject().getCode();
		
		// The page and row count are passed to the URL template after the subject.
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_mynote, subject, page, rows);
		Log.i(TAG, "request: " + url);
		
		get(url, handler);
	}
}
