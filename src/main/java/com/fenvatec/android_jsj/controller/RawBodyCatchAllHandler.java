/*
 * Hands the Body value of a JSON reply to the Handler as obj, with what set to 1 and no further
 * interpretation. Replies that makeMsg marks -2 are forwarded as they are. HTTP failures and all
 * exceptions become makeErrorMsg messages, so each callback sends one message.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RawBodyCatchAllHandler extends AsyncHttpResponseHandler
{
  private final Handler handler;
  final ExamService service;

  RawBodyCatchAllHandler(ExamService service, Handler handler)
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
        JSONObject json = new JSONObject(response);
        message.what = 1;
        // obj can be any JSON type: an object, an array, a string, a number, or JSONObject.NULL. A
        // missing Body key throws JSONException.
        message.obj = json.get("Body");
      }
      catch (JSONException e)
      {
        message = this.service.makeErrorMsg(AppException.fromJsonException(e));
      }
      catch (Exception e)
      {
        message = this.service.makeErrorMsg(AppException.fromAppException(e));
      }
    }
    this.handler.sendMessage(message);
  }
}
