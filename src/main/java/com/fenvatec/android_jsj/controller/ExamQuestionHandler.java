/*
 * Parses a reply into an exam paper and sends the result to the Handler as one Message. makeMsg
 * builds the base message. Unless it marked that message -2, parseSessions fills a fresh
 * ExamPaper, and its return value becomes obj with what set to 200. An HTTP failure, or any
 * exception while parsing, is reported through makeErrorMsg instead.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

class ExamQuestionHandler extends AsyncHttpResponseHandler
{
  private final Handler handler;
  final ExamService service;

  ExamQuestionHandler(ExamService service, Handler handler)
  {
    this.service = service;
    this.handler = handler;
  }

  @Override
  public void onFailure(Throwable error, String content)
  {
    this.handler.sendMessage(this.service.makeErrorMsg(AppException.fromHttpFailure(error)));
  }

  @Override
  public void onSuccess(int statusCode, String response)
  {
    Message message = this.service.makeMsg(response);
    if (message.what != -2)
    {
      try
      {
        ExamPaper paper = new ExamPaper();
        message.what = 200;
        message.obj = this.service.parseSessions(response, paper);
        // An empty topic list counts as failure even when parsing threw nothing. what becomes -2,
        // the same code makeMsg uses for rejected replies, and obj becomes a fixed text.
        if (paper.getTopicList().isEmpty())
        {
          message.what = -2;
          message.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
        }
      }
      catch (Exception e)
      {
        message = this.service.makeErrorMsg(AppException.fromJsonException(e));
      }
    }
    this.handler.sendMessage(message);
  }
}
