/*
 * Turns a subject list response into maps with Subject, SbjId and TestNum for a UI Handler, taking
 * all three from the server fields Subject1, Sbjid and TestNum.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubjectListHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	final ExamService owner;

	SubjectListHandler(final ExamService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(final int status, final String content) {
		Message message = owner.makeMsg(content);
		if (message.what != -2)
			try {
				List<Map<String, String>> subjectNameList = new ArrayList<Map<String, String>>();
				JSONArray jsonArray = new JSONObject(content).getJSONArray("Body");
				for (int j = 0; j < jsonArray.length(); j++) {
					Map<String, String> tmpMap = new HashMap<String, String>();
					tmpMap.put("Subject", jsonArray.getJSONObject(j).getString("Subject1"));
					// SbjId is the server's Sbjid, not the array position as in the key/value
					// handlers.
					tmpMap.put("SbjId", jsonArray.getJSONObject(j).getString("Sbjid"));
					// For example, TestNum 50 becomes 共50题; a missing field throws JSONException
					// and fails the whole list.
					tmpMap.put("TestNum", "共" + jsonArray.getJSONObject(j).getString("TestNum") + "题");
					subjectNameList.add(tmpMap);
				}
				message.what = 1;
				message.obj = subjectNameList;
			} catch (final JSONException e) {
				// Sent and returned here, so no partial list is delivered.
				handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
				return;
			}
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(final Throwable t, final String content) {
		// The failure content is ignored; only the Throwable decides the error category.
		handler.sendMessage(owner.makeErrorMsg(AppException.fromHttpFailure(t)));
	}
}
