/*
 * Click handler for an error dialog's button that sends a report and then shuts the app down. It
 * builds a JSON body from the current subject code, the app version, the user name and the report
 * text given at construction. It posts that body as UTF-8 to the log URL, then clears the disk
 * cache and exits.
 */
package com.fenvatec.android_jsj.common;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.fenvatec.android_jsj.util.DiskCache;
import com.fenvatec.ksbao.service.http.HttpFactory;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

class ErrorReportListener implements android.content.DialogInterface.OnClickListener {

	private final Context context;
	private final String content;

	ErrorReportListener(Context context, String content) {
		this.context = context;
		this.content = content;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppContext appContext = AppContext.getInstance();
		DefaultHttpClient client = HttpFactory.createHttpClient();
		HttpPost request = new HttpPost(ApiUrls.buildUrl(context, R.string.post_log));
		request.addHeader("Content-Type", "text/json");
		request.addHeader("Client-Type", "android");
		// Any exception here, from a missing session or user to a failed request, is only logged,
		// so the report is best effort.
		try {
			JSONObject json = new JSONObject();
			json.put("AppEName", appContext.getSession().getSubject().getCode());
			json.put("AppVersion", appContext.getVersionName());
			json.put("UserName", appContext.getSession().getUser()
					.getUserName());
			json.put("Content", content);
			StringEntity entity = new StringEntity(json.toString(), "UTF-8");
			request.setEntity(entity);
			client.execute(request);
		} catch (Exception e) {
			Log.e("Send error.", "发送错误", e);
		}

		// Reached whether or not the report was sent, so a failed send still clears the cache and
		// exits.
		DiskCache.clearAll(appContext);
		ActivityStack.getInstance().exitApp(context);
	}
}
