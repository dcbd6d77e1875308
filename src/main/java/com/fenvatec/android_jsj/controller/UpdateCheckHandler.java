/*
 * Parses the update-check response. Statuses 1 to 3 become text messages. Any other status builds
 * an ExamConfig of UpdateInfo entries sorted with UpdateComparator and sent as
 * MSG_UPDATE_AVAILABLE, or sends MSG_NO_UPDATE when the list is empty. JSON errors go out through
 * makeErrorMsg, and HTTP failures as what -4.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamConfig;
import com.fenvatec.android_jsj.bean.UpdateInfo;
import com.fenvatec.android_jsj.util.FileUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckHandler extends AsyncHttpResponseHandler {

	final UpdateController controller;

	private final Handler replyHandler;

	UpdateCheckHandler(UpdateController controller, Handler replyHandler) {
		this.controller = controller;
		this.replyHandler = replyHandler;
	}

	// ================================================================================
	// 实现
	// ================================================================================

	@Override
	public void onSuccess(int statusCode, String content) {
		Log.i(UpdateController.TAG, content);
		try {
			JSONObject json = new JSONObject(content);
			int status = json.getInt("status");
			String message = json.getString("message");

			// 根据返回status的错误类型，以及不同的返回类型做相应的提示
			if (status == 1) {
				// Status 1 and 3 show the server's message; status 2 shows fixed text instead.
				replyHandler.sendMessage(controller.makeTextMsg(message));
			} else if (status == 2) {
				replyHandler.sendMessage(controller.makeTextMsg("获取更新失败，请稍侯重试。"));
			} else if (status == 3) {
				replyHandler.sendMessage(controller.makeTextMsg(message));
			} else {
				JSONArray updateList;
				// An "update_list" holding null, or the string "null" in any case, is treated as
				// no updates. A missing key throws and sends a JSON error.
				if ((json.getString("update_list") == null) || (json.getString("update_list").equalsIgnoreCase("null")))
					updateList = new JSONArray();
				else {
					updateList = json.getJSONArray("update_list");
				}

				ExamConfig examConfig = new ExamConfig();
				examConfig.setStatus(status);
				examConfig.setMessage(message);

				if (updateList.length() == 0) {
					Message msg = Message.obtain();
					msg.what = UpdateController.MSG_NO_UPDATE;
					replyHandler.sendMessage(msg);
				} else {
					for (int item = 0; item < updateList.length(); item++) {
						JSONObject updateItem = updateList.getJSONObject(item);
						UpdateInfo updateInfo = new UpdateInfo();

						updateInfo.setMaxBatchId(updateItem.getInt("max_batchid"));
						updateInfo.setPackageType(updateItem.getInt("packe_type"));
						updateInfo.setUrl(updateItem.getString("packege_url"));
						updateInfo.setDescription(updateItem.getString("update_content"));
						// Package type 4 is written to a fixed apk file in the SD data directory,
						// and an old copy is deleted first. Other types get a path from FileUtil.
						if (updateInfo.getPackageType() == 4) {
							File file = new File(controller.getAppContext().getSdcardDataDir() + "android-ksbao.apk");
							if (file.exists()) {
								file.delete();
							}
							updateInfo.setZipPath(file.getAbsolutePath());
						} else {
							updateInfo.setZipPath(FileUtil.getUpdateFilePath(controller.getAppContext(), updateInfo));
						}
						// Status 4 marks every entry of this response forced, which
						// UpdateComparator reads for type 4 packages.
						updateInfo.setForced(status == 4);
						examConfig.addUpdate(updateInfo);
					}
					// Each comparison result depends on the first item's type, as described in
					// UpdateController.UpdateComparator.
					Collections.sort(examConfig.getUpdates(), controller.new UpdateComparator());

					Message msg = Message.obtain();
					msg.what = UpdateController.MSG_UPDATE_AVAILABLE;
					msg.obj = examConfig;
					replyHandler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromJsonException(e)));
		}

	}

	@Override
	public void onFailure(Throwable error) {
		Log.e(UpdateController.TAG, "check update", error);

		Message msg = Message.obtain();
		// HTTP failures use what -4 with the AppException as obj, not makeErrorMsg as JSON errors
		// do.
		msg.what = -4;
		msg.obj = AppException.fromHttpException(error);
		replyHandler.sendMessage(msg);
	}

}
