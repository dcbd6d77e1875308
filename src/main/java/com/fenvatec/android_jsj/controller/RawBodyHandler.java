/*
 * Passes the Body value of a JSON reply to the Handler as obj, with what set to 1. Replies that
 * makeMsg marked -2 are forwarded unchanged, and HTTP failures go through fromHttpFailure and
 * makeErrorMsg.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RawBodyHandler extends AsyncHttpResponseHandler {
  private final Handler handler;
  final ExamService service;

  RawBodyHandler(ExamService service, Handler handler) {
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
        JSONObject json = new JSONObject(response);
        message.what = 1;
        // The receiver gets the raw org.json value, which may be JSONObject.NULL rather than a
        // Java null.
        message.obj = json.get("Body");
      } catch (JSONException e) {
        message = this.service.makeErrorMsg(AppException.fromJsonException(e));
      }
    }
    this.handler.sendMessage(message);
  }
}
