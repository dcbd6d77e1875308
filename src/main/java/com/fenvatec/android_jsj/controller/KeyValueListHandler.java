/*
 * Converts a response whose Body is an array of Key/Value objects into a list of maps for a UI
 * Handler. Success gives what 1 and a JSON fault gives an error message; network failures are
 * converted as well.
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

class KeyValueListHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	final ExamService owner;

	KeyValueListHandler(final ExamService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(final int status, final String content) {
		Message message = owner.makeMsg(content);
		// A -2 from makeMsg skips parsing and is sent unchanged.
		if (message.what != -2)
			try {
				List<Map<String, String>> subjectNameList = new ArrayList<Map<String, String>>();
				JSONArray jsonArray = new JSONObject(content).getJSONArray("Body");
				for (int j = 0; j < jsonArray.length(); j++) {
					Map<String, String> tmpMap = new HashMap<String, String>();
					tmpMap.put("Subject", jsonArray.getJSONObject(j).getString("Key"));
					// Adds one to the index, then converts it to a string: j 0 gives "1". Body
					// [{"Key":"A","Value":"30"}] yields Subject A, SbjId 1, TestNum 共30题.
					tmpMap.put("SbjId", j + 1 + "");
					tmpMap.put("TestNum", "共" + jsonArray.getJSONObject(j).getString("Value") + "题");
					subjectNameList.add(tmpMap);
				}
				message.what = 1;
				message.obj = subjectNameList;
			} catch (final JSONException e) {
				// Replacing message keeps the single send below for both outcomes.
				message = owner.makeErrorMsg(AppException.fromJsonException(e));
			}
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(final Throwable t, final String content) {
		handler.sendMessage(owner.makeErrorMsg(AppException.fromHttpFailure(t)));
	}
}
