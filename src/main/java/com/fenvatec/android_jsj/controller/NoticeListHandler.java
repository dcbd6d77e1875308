/*
 * Parses the notice-list response into KeyValueItems and stores them on the session's current
 * subject. It then forwards makeMsg's message to the caller's Handler.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.KeyValueItem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeListHandler extends AsyncHttpResponseHandler {
	
	final AccountController controller;
	private final Handler replyHandler;
	
	NoticeListHandler(AccountController controller,Handler replyHandler){
		this.controller = controller;
		this.replyHandler = replyHandler;
	}
	
	
	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMsg(content);
		
		if(msg.what != -2){
			try {
				JSONObject json = new JSONObject(content);
				List<KeyValueItem> notices = new ArrayList<KeyValueItem>();
				// A missing or null Body gives an empty list, which still replaces the subject's
				// notices.
				if(!json.isNull("Body")){
					JSONArray body = json.getJSONArray("Body");
					for (int i = 0; i < body.length(); i++) {
						// Each Body entry must be an array of at least three strings (name, value,
						// extra); a shorter entry throws and the whole list is discarded.
						JSONArray k = body.getJSONArray(i);
						KeyValueItem kv = new KeyValueItem();
						kv.setName(k.getString(0));
						kv.setValue(k.getString(1));
						kv.setExtra(k.getString(2));
						notices.add(kv);
					}
				}
				// Precondition: the session has a subject, otherwise this throws a
				// NullPointerException.
				controller.getAppContext().getSession().getSubject().setNotices(notices);
				replyHandler.sendMessage(msg);
				
			} catch (JSONException e) {
				// On a parse error the caller gets a -2 message; a -2 reply sends none.
				e.printStackTrace();
				msg.what = -2;
				replyHandler.sendMessage(msg);
			}
		}
	}

}
