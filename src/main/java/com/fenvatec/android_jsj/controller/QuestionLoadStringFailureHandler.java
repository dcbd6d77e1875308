/*
 * Fills a caller-supplied ExamPaper from a reply and sends the outcome to the Handler: what 1 with
 * the parsed result, or -2 when makeMsg rejected the reply or no topics were parsed. It uses the
 * two-argument failure callback, which receives the response text too. Exceptions are split into
 * JSON and other kinds for their AppException conversion.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;

class QuestionLoadStringFailureHandler extends AsyncHttpResponseHandler {
  private final Handler handler;
  /**
   * Shared with the caller. Both parseSessions and the empty check use this same object.
   */
  private final ExamPaper paper;
  final ExamService service;

  QuestionLoadStringFailureHandler(ExamService service, ExamPaper paper, Handler handler) {
    this.service = service;
    this.paper = paper;
    this.handler = handler;
  }

  @Override
  public void onFailure(Throwable error, String content) {
    this.handler.sendMessage(this.service.makeErrorMsg(AppException.fromHttpFailure(error)));
  }

  @Override
  public void onSuccess(int statusCode, String response) {
    Message message = this.service.makeMsg(response);
    // A -2 from makeMsg skips parsing and is forwarded as is.
    if (message.what != -2) {
      try {
        message.what = 1;
        message.obj = this.service.parseSessions(response, this.paper);
        // Evaluated on the caller's paper after parsing, so zero topics turn a would-be success
        // into -2.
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
