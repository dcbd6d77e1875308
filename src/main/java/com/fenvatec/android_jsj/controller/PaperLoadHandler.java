/*
 * Loads a paper from a reply and reports the outcome to the Handler through what. The code is 10
 * when Body is the text null, and 1 with the parsed result when topics were found. It is -2 when
 * makeMsg rejected the reply or when no topic was parsed. JSON errors and other exceptions go
 * through different AppException factories before makeErrorMsg, and HTTP failures use
 * fromHttpFailure.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class PaperLoadHandler extends AsyncHttpResponseHandler {
  private final Handler handler;
  final ExamService service;

  PaperLoadHandler(ExamService service, Handler handler) {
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
        // Matches "null" in any letter case and leaves obj as makeMsg set it. A missing Body
        // key throws JSONException, which becomes an error message.
        if (new JSONObject(response).getString("Body").equalsIgnoreCase("null")) {
          message.what = 10;
        } else {
          // A fresh paper per reply means the empty check below sees only this reply's topics.
          ExamPaper paper = new ExamPaper();
          message.what = 1;
          message.obj = this.service.parseSessions(response, paper);
          // Checked after parseSessions, so a well-formed reply with zero topics still reports -2
          // rather than 1.
          if (paper.getTopicList().isEmpty()) {
            message.what = -2;
            message.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
          }
        }
      } catch (JSONException e) {
        message = this.service.makeErrorMsg(AppException.fromJsonException(e));
      } catch (Exception e) {
        // Any other exception, such as one thrown inside parseSessions, is wrapped by
        // fromAppException.
        message = this.service.makeErrorMsg(AppException.fromAppException(e));
      }
    }
    this.handler.sendMessage(message);
  }
}
