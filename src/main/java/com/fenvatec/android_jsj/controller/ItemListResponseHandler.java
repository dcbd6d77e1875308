/*
 * Turns the reply to SubmitPresenter.fetchSubjects into a list of string maps for the caller's
 * Handler. After the owner's makeMsg screen, each row array in Body becomes one map with the keys
 * id, conent, cName and eName. The list is sent with what 1. An empty array sends what -1, and a
 * JSON error or an HTTP failure sends an error message built by the owner.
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

class ItemListResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	final SubmitPresenter owner;
	/**
	 * @param owner
	 * @param handler
	 */
	ItemListResponseHandler(SubmitPresenter owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	@Override
	public void onSuccess(int httpStatus, String data) {
		Message msg = owner.makeMsg(data);
		if (msg.what == -2) {
			handler.sendMessage(msg);
			return;
		}
		try {
			JSONObject jsons = new JSONObject(data);
			JSONArray jsonArray = jsons.getJSONArray("Body");
			List<Map<String, String>> list=new ArrayList<Map<String,String>>();

			// Each row needs at least five elements. A shorter row makes get throw JSONException,
			// and the whole list is dropped in favour of an error message.
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, String> map=new HashMap<String, String>();
					map.put("id",jsonArray.getJSONArray(i).get(0).toString());
					String strs = jsonArray.getJSONArray(i).get(2).toString();
					// Keeps what follows the last slash, minus one more character, and Math.min
					// stops the start index from passing the end. For "a/b/xy" the last slash is
					// at 3, the start is 5, and "y" remains. For "ab/" the start is clamped to 3,
					// so nothing remains.
					if(strs.contains("/")){
					 strs = strs.substring(Math.min(strs.lastIndexOf("/") + 2, strs.length()),strs.length());
					}
					// conent joins element 1 with the trimmed element 2.
					map.put("conent",jsonArray.getJSONArray(i).get(1).toString()+strs);
					map.put("cName",jsonArray.getJSONArray(i).get(3).toString());
					map.put("eName",jsonArray.getJSONArray(i).get(4).toString());
					list.add(map);
				}
				msg.what = 1;
				msg.obj = list;
			}else {
				msg.what = -1;
			}

		} catch (JSONException e) {
			handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
			return;
		}
		handler.sendMessage(msg);
	}@Override
	public void onFailure(Throwable throwable, String content) {
		AppException appException = AppException.fromHttpException(throwable);
		handler.sendMessage(owner.makeErrorMsg(appException));
	}
}
