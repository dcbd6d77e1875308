/*
 * Turns one HTTP reply into one Message sent to the given Android Handler. A failure, or a reply
 * that makeMsg marks -2, is sent on unchanged. Otherwise each element of the Body JSON array
 * becomes a map with Subject, SbjId and a TestNum label, and the list goes out with what set to 1.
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

class CollectionSubjectListHandler extends AsyncHttpResponseHandler {
  private final Handler handler;
  final ExamService service;

  CollectionSubjectListHandler(ExamService service, Handler handler) {
    this.service = service;
    this.handler = handler;
  }

  @Override
  public void onFailure(Throwable error, String content) {
    this.handler.sendMessage(this.service.makeErrorMsg(AppException.fromHttpException(error)));
  }

  @Override
  public void onSuccess(int statusCode, String response) {
    Message message = this.service.makeMsg(response);
    // Parsing runs only for replies that makeMsg did not already mark -2, so those messages reach
    // the Handler untouched.
    if (message.what != -2) {
      try {
        ArrayList list = new ArrayList();
        JSONArray jsonArray = new JSONObject(response).getJSONArray("Body");
        for (int i = 0; i < jsonArray.length(); i++) {
          HashMap map = new HashMap();
          map.put("Subject", jsonArray.getJSONObject(i).getString("Subject1"));
          map.put("SbjId", jsonArray.getJSONObject(i).getString("Sbjid"));
          // TestNum is wrapped into a display string, so a count of 12 becomes 共12题. The map holds
          // text, not a number.
          map.put("TestNum", "共" + jsonArray.getJSONObject(i).getString("TestNum") + "题");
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
