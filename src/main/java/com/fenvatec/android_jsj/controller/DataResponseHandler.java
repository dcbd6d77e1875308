/*
 * Parses the reply to NoticePresenter.fetchData and sends one Message to the Handler. A Status of
 * "1" gives what 1 with the Data string as obj. A null reply gives what -1. An HTTP failure
 * becomes an error message built by the owner.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

class DataResponseHandler extends AsyncHttpResponseHandler{
	private final Handler handler;
	final NoticePresenter owner;
	/**
	 * @param owner
	 * @param handler
	 */
	DataResponseHandler(NoticePresenter owner,Handler handler) {
		this.owner=owner;
		this.handler=handler;
	}
	@Override
	public void onSuccess(int httpStatus, String data) {
		Message msg = handler.obtainMessage();

        String status;
        String outTime;
		// For any other Status, or after a parse error that is only printed, the message from
		// obtainMessage is still sent with what left as it was.
		if (data!=null) {
			try {
				JSONObject jsons = new JSONObject(data);
				status = jsons.getString("Status");
				outTime=jsons.getString("Data");
				if (status!=null&&status.equals("1")) {
					msg.what = 1;
					msg.obj = outTime;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			msg.what = -1;
		}
		handler.sendMessage(msg);
			}@Override
	public void onFailure(Throwable throwable, String content) {
		AppException appException = AppException.fromHttpFailure(throwable);
		handler.sendMessage(owner.makeErrorMsg(appException));
	}
}
