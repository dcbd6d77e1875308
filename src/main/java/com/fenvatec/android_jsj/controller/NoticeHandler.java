/*
 * Records the notice text from a server response in app config and sends no reply to any caller.
 * Three JSON objects in config, "notice_history", "notice_conetent" and "notice_time", hold
 * entries keyed "notice_content<n>" or "notice_time<n>". "isNotice" is set to "true" whenever a
 * notice not seen before arrives. Parse and HTTP errors are shown through AppException.showError
 * instead of being returned.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeHandler extends AsyncHttpResponseHandler {

	final AccountController controller;

	NoticeHandler(AccountController controller) {
		this.controller = controller;
	}

	// ================================================================================
	// 实现
	// ================================================================================

	@Override
	public void onSuccess(int statusCode, String content) {
		
		Message msg = controller.makeMsg(content);

		if (msg.what != -2) {
			try {
				JSONObject json = new JSONObject(content);
				String notice = json.getString("Message");

				// HH is the 24-hour clock, so 14:05 is stored as 14:05:00.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = dateFormat.format(new Date());
				System.out.println("时间：" + time);

				// Both branches write all three keys together, so the presence of
				// "notice_conetent" is taken to mean the other two exist as well.
				if (controller.getAppContext().hasConfig("notice_conetent")) {
					String notice_conetent = controller.getAppContext().getConfigValue("notice_conetent");
					System.out.println(notice_conetent);
					JSONObject notice_conetent_json = new JSONObject(notice_conetent);
					JSONObject notice_history_json = new JSONObject(controller.getAppContext().getConfigValue("notice_history"));
					String notice_time = controller.getAppContext().getConfigValue("notice_time");
					JSONObject notice_time_json = new JSONObject(notice_time);
					int i = 0;
					// Linear search by index from 0 to length-1, which relies on history keys
					// being numbered without gaps from 0.
					for (i = 0; i < notice_history_json.length(); i++) {
						if (notice_history_json.getString("notice_content" + String.valueOf(i)).equals(notice) == true) {
							break;
						}
					}

					// i reaches the length only when nothing matched. The new notice is then
					// appended under the next index, so a history holding notice_content0 and
					// notice_content1 gets notice_content2.
					if (i == notice_history_json.length()) {
						controller.getAppContext().setConfig("isNotice", "true");
						notice_history_json.put("notice_content" + String.valueOf(i), notice);
						// Each object's own length picks its next index, so the three objects stay
						// aligned only while they grow together.
						notice_time_json.put("notice_time" + String.valueOf(notice_time_json.length()), time);

						notice_conetent_json.put("notice_content" + String.valueOf(notice_conetent_json.length()), notice);

						controller.getAppContext().setConfig("notice_history", notice_history_json.toString());
						controller.getAppContext().setConfig("notice_conetent", notice_conetent_json.toString());
						controller.getAppContext().setConfig("notice_time", notice_time_json.toString());
					}
				} else {
					// First notice ever: each object gets index 0, and history and content start
					// with the same entry.
					controller.getAppContext().setConfig("isNotice", "true");
					JSONObject notice_time_json = new JSONObject();

					JSONObject notice_content_json = new JSONObject();
					notice_time_json.put("notice_time" + String.valueOf(0), time);
					notice_content_json.put("notice_content" + String.valueOf(0), notice);

					controller.getAppContext().setConfig("notice_history", notice_content_json.toString());
					controller.getAppContext().setConfig("notice_conetent", notice_content_json.toString());
					controller.getAppContext().setConfig("notice_time", notice_time_json.toString());
				}
			} catch (JSONException e) {
				// A parse error is shown to the user; nothing is stored or sent.
				AppException.fromJsonException(e).showError(controller.getAppContext());
			}
		}
	}

	@Override
	public void onFailure(Throwable error) {
		AppException.fromHttpException(error).showError(controller.getAppContext());
	}

}
