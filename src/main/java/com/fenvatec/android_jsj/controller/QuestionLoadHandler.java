/*
 * Parses a reply into an ExamPaper that the caller supplies, then sends one Message to the
 * Handler. The paper passed to the constructor is filled in place rather than created per reply,
 * so the caller holds the same object the parse wrote to. Success gives what 1, an empty topic
 * list gives -2 with a fixed text, and exceptions become makeErrorMsg messages.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;

class QuestionLoadHandler extends AsyncHttpResponseHandler {
  private final Handler handler;
  /**
   * Owned by the caller and kept for the life of this handler. parseSessions writes into it, and
   * the empty check reads it afterwards.
   */
  private final ExamPaper paper;
  final ExamService service;

  QuestionLoadHandler(ExamService service, ExamPaper paper, Handler handler) {
    this.service = service;
    this.paper = paper;
    this.handler = handler;
  }

  @Override
  public void onFailure(Throwable error) {
    this.handler.sendMessage(this.service.makeErrorMsg(AppException.fromHttpFailure(error)));
  }

  @Override
  public void onSuccess(int statusCode, String response) {
    Message message = this.service.makeMsg(response);
    // A message that makeMsg already marked -2 is forwarded unchanged. Only other responses
    // are parsed.
    if (message.what != -2) {
      try {
        message.what = 1;
        message.obj = this.service.parseSessions(response, this.paper);
        // The check reads the caller's paper, so it reflects whatever that object holds once
        // parseSessions returns.
        if (this.paper.getTopicList().isEmpty()) {
          message.what = -2;
          message.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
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
