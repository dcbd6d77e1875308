/*
 * Converts the Body array of a reply into a list of maps, one per style, each with id, name, type
 * and count. The list is sent to the Handler with what set to 1. Replies that makeMsg marks -2
 * pass through untouched. A JSON error, or an HTTP failure, becomes a makeErrorMsg message
 * instead.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StyleListHandler extends AsyncHttpResponseHandler {
  private final Handler handler;
  final ExamService service;

  StyleListHandler(ExamService service, Handler handler) {
    this.service = service;
    this.handler = handler;
  }

  @Override
  public void onFailure(Throwable error, String content) {
    this.handler.sendMessage(this.service.makeErrorMsg(AppException.fromHttpFailure(error)));
  }

  @Override
  public void onSuccess(int statusCode, String response) {
    Message message = this.service.makeMsg(response);
    if (message.what != -2) {
      try {
        JSONArray jsonArray = new JSONObject(response).getJSONArray("Body");
        ArrayList list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject json = jsonArray.getJSONObject(i);
          HashMap map = new HashMap();
          // getInt also accepts numeric text, so a StyleID of "7" or 7 both give 7. A non-numeric
          // value throws.
          map.put("id", json.getInt("StyleID"));
          map.put("name", json.getString("Style1"));
          map.put("type", json.getString("Type"));
          // count is the same fixed 5 for every style and is not read from the reply.
          map.put("count", 5);
          list.add(map);
        }
        message.what = 1;
        message.obj = list;
      } catch (JSONException e) {
        message = this.service.makeErrorMsg(AppException.fromJsonException(e));
      }
    }
    this.handler.sendMessage(message);
  }
}
