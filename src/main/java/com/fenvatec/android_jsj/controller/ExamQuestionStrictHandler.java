/*
 * Fetches exam questions in the same way as the non-strict handler. The base message comes from
 * makeMsg. parseSessions fills a new ExamPaper, and its result is sent with what set to 200. A
 * paper with no topics is downgraded to -2 with a fixed text. Any exception, and any HTTP failure,
 * becomes a makeErrorMsg message.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

class ExamQuestionStrictHandler extends AsyncHttpResponseHandler
{
  private final Handler handler;
  final ExamService service;

  ExamQuestionStrictHandler(ExamService service, Handler handler)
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
        // A new paper is made for each reply, and here it is read only for its topic list. The
        // Handler receives what parseSessions returns.
        ExamPaper paper = new ExamPaper();
        message.what = 200;
        message.obj = this.service.parseSessions(response, paper);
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
