/*
 * Builds and sends the account calls: login, registration, email, notice, phone, verification
 * codes and migration. Login has two routes. login hands a LoginTask to TaskExecutor, which runs
 * the request on its own blocking client and may store the auth cookie. postLogin posts the same
 * JSON through the shared async client and records the account in the session first. Most URLs
 * come from ApiUrls.buildUrl with a string resource. requestValidation, getVerificationGuid and
 * migrateToNewKsbao format the resource themselves instead. POST bodies are UTF-8 JSON sent as
 * text/json.
 */
package com.fenvatec.android_jsj.data;

import android.content.Context;
import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.fenvatec.android_jsj.util.TaskExecutor;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest extends AsyncRequest {

	private static final long serialVersionUID10 = -3820560754308927861L;
	/**
	 * Package-visible so that LoginTask logs under the same tag.
	 */
	final static String TAG = UserRequest.class.getName();

	@Override
	public void init(Context context) {
		super.init(context);
	}

	public void setUserName(String username) {

	}

	public void login(final UserInfo account,
			final AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.post_login);
		Log.i(TAG, "request url: " + url);
		// Returns at once. The outcome reaches handler later, through LoginTask.
		TaskExecutor.submit(new LoginTask(this, account, url, handler));
	}

	public void postLogin(final UserInfo account,
			final AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.post_login);
		Log.i(TAG, "request url: " + url);
		StringEntity entity = null;
		JSONObject localJSONObject = null;
		try {
			localJSONObject = new JSONObject();
			localJSONObject.put("UserName", account.getUserName());
			localJSONObject.put("Pwd", account.getPassword());
			// LoginCheckCode carries the device id from CommonUtils.getUniqueId, the same value
			// LoginTask sends.
			localJSONObject.put("LoginCheckCode",
					CommonUtils.getUniqueId(getAppContext()));
			entity = new StringEntity(localJSONObject.toString(),
					"UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The account is set in the session before the request is sent, whatever the server later
		// answers.
		getAppContext().getSession().setUser(account);
		post(url, entity, "text/json", handler);
	}

	public void sendEmail(String email, AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.post_sendEmail);
		Log.i(TAG, "request url: " + url);
		StringEntity entity = null;
		JSONObject localJSONObject = null;
		try {
			localJSONObject = new JSONObject();
			localJSONObject.put("Email", email);
			entity = new StringEntity(localJSONObject.toString(),
					"UTF-8");
			Log.i(TAG, localJSONObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If building the body fails, a null entity is still posted.
		post(url, entity, "text/json", handler);

	}

	public void requestValidation(String guid, String code,
			String account, int type,AsyncHttpResponseHandler handler) {
		// The format arguments fill the resource's placeholders in order: guid, code, account,
		// type. This URL does not go through ApiUrls.buildUrl.
		String url = getAppContext().getResources().getString(R.string.get_validation_guid, guid, code,
				account, type);
		get(url, handler);
	}

	public void getNotice(String useraccount, AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_notice, useraccount);
		Log.i(TAG, "request: " + url);
		// This GET alone sends clienttype: 3 as an extra header.
		Header[] headers = {
				new BasicHeader("clienttype", "3") };
		get(url, headers, handler);
	}

	public void getPhone(String useraccount, String action, AsyncHttpResponseHandler handler) {
		// Any exception thrown while building or sending is caught and dropped, so handler gets no
		// callback in that case. The next two methods follow the same pattern.
		try {
			// The account and action are joined with a slash and passed as one format argument.
			// For example, u1 and x give u1/x.
			String params = useraccount + "/" + action;
			String url = ApiUrls.buildUrl(getAppContext(), R.string.get_phone, params);
			Log.i(TAG, "request45: " + url);
			get(url, handler);
		} catch (Exception e) {
		}
	}

	public void setVerificationCode(String phoneNumber, AsyncHttpResponseHandler handler) {
		try {
			String url = ApiUrls.buildUrl(getAppContext(), R.string.set_verification_code, phoneNumber);
			Log.i(TAG, "request45: " + url);
			get(url, handler);
		} catch (Exception e) {
		}
	}

	public void getVerificationCode(int code, AsyncHttpResponseHandler handler) {
		try {
			// The int code is passed as a format argument to the resource string.
			String url = ApiUrls.buildUrl(getAppContext(), R.string.get_verification_code, code);
			Log.i(TAG, "request45: " + url);
			get(url, handler);
		} catch (Exception e) {
		}
	}

	public void getVerificationGuid(AsyncHttpResponseHandler handler) {
		String url = getAppContext().getResources().getString(R.string.get_verification_guid);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}

	public void register(String username, String pwd, String email, String tel,
			String guid, AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.post_reg);
		StringEntity entity = null;
		Log.i(TAG, "request url: " + url);
		JSONObject localJSONObject = null;
		try {
			localJSONObject = new JSONObject();
			localJSONObject.put("UserName", username);
			// This body uses the key Password, while login bodies use Pwd. All keys here,
			// including SafeQuetion, SafeAnswer and Funtion, are sent exactly as spelled.
			localJSONObject.put("Password", pwd);
			localJSONObject.put("SafeQuetion", "");
			// The guid argument goes in LoginCheckCode, whereas the login calls send the device id
			// there.
			localJSONObject.put("LoginCheckCode", guid);
			localJSONObject.put("SafeAnswer", "");
			localJSONObject.put("Tel", tel);
			localJSONObject.put("Email", email);
			localJSONObject.put("Funtion", 2);
			entity = new StringEntity(localJSONObject.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		post(url, entity, "text/json", handler);

	}

	public void logout() {

	}

	public void migrateToNewKsbao(UserInfo mem, AsyncHttpResponseHandler handler) {
		// Only mem's user name is used, and it fills the resource placeholder.
		String url = getAppContext().getResources()
				.getString(R.string.quide_datato_newksbao, mem.getUserName());
		Log.i(TAG, "request: " + url);
		get(url, handler);
		
	}
}
