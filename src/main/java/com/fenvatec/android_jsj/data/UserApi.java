/*
 * Calls the user profile endpoints. Fetching personal data, unbinding the account and reading a
 * flag are plain GETs on URLs that ApiUrls builds, while updating personal data POSTs a JSON
 * object as text/json. Each call only starts the request and leaves the response to the caller's
 * handler.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends AsyncRequest {

	private static final long serialVersionUID20 = 1120993019625141909L;

	private static final String TAG = UserApi.class.getName();

	public void getPersonalData(AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(),
				R.string.get_personal_data);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}

	public void unbindAccount(AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.unbundling);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}

	public void updatePersonalData(UserProfile userProfile,
			AsyncHttpResponseHandler handler) {

		// The user name and token come from the session, not from the profile passed in.
		String userName = getAppContext().getSession().getUser().getUserName();
		String pwd = getAppContext().getSession().getUser().getToken();

		String url = ApiUrls.buildUrl(getAppContext(),
				R.string.post_set_personal_data);
		Log.i(TAG, "request: " + url);

		JSONObject jsonObject = null;
		StringEntity entity = null;
		try {
			// Each JSON key is filled from the profile getter written beside it; Password carries
			// the session token.
			jsonObject = new JSONObject();
			jsonObject.put("NickName", userProfile.getSchool());
			jsonObject.put("Password", pwd);
			jsonObject.put("Address", userProfile.getUserName());
			jsonObject.put("Birthday", userProfile.getRealName());
			jsonObject.put("Email", userProfile.getEmail());
			// Sex is sent as 1 when isActive() is true and as 0 otherwise.
			if (userProfile.isActive()) {
				jsonObject.put("Sex", 1);
			} else {
				jsonObject.put("Sex", 0);
			}
			jsonObject.put("Tel", userProfile.getAvatarUrl());
			jsonObject.put("UserName", userName);
			entity = new StringEntity(jsonObject.toString(), "UTF-8");
			// The log line names only the user; the body, which holds the token, is not logged.
			Log.i(TAG, "update personal data for: " + userName);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		post(url, entity, "text/json", handler);
	}
	
	public void getFlag(AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_flag);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
}
