/*
 * Loads a timed paper. Unless makeMsg marked the reply -2, a Body other than the exact text null
 * is parsed into a fresh ExamPaper of type 6, and the reply's numeric Message field is sent in
 * arg1. The Handler sees what 1 on success, -1 for a null Body, and -2 for a rejected reply or no
 * parsed topics. Exceptions and HTTP failures become makeErrorMsg messages.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class TimedQuestionHandler extends AsyncHttpResponseHandler {
  private final Handler handler;
  final ExamService service;

  TimedQuestionHandler(ExamService service, Handler handler) {
    this.service = service;
    this.handler = handler;
  }

  @Override
  public void onFailure(Throwable error) {
    this.handler.sendMessage(this.service.makeErrorMsg(AppException.fromHttpException(error)));
  }

  @Override
  public void onSuccess(int statusCode, String response) {
    Message message = this.service.makeMsg(response);
    if (message.what != -2) {
      try {
        JSONObject json = new JSONObject(response);
        // The comparison is case sensitive, unlike the paper loaders, so a Body of NULL in
        // capitals goes down the parsing path.
        if (!json.getString("Body").equals("null")) {
          // Read first, so a missing or non-numeric Message field fails the reply before any paper
          // is built.
          int messageValue = json.getInt("Message");
          ExamPaper paper = new ExamPaper();
          // Type 6 is set before parseSessions is called, so the paper carries it while being
          // filled.
          paper.setPaperType(6);
          message.what = 1;
          message.arg1 = messageValue;
          message.obj = this.service.parseSessions(response, paper);
          // arg1 keeps the Message value even when this check turns what into -2.
          if (paper.getTopicList().isEmpty()) {
            message.what = -2;
            message.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
          }
        } else {
          // obj and arg1 stay as makeMsg left them.
          message.what = -1;
        }
      } catch (JSONException e) {
        message = this.service.makeErrorMsg(AppException.fromJsonException(e));
      } catch (Exception e) {
        message = this.service.makeErrorMsg(AppException.fromAppException(e));
      }
    }
    this.handler.sendMessage(message);
  }
}
