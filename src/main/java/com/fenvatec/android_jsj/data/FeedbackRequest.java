/*
 * Sends feedback requests to endpoints built by ApiUrls from string resources. postFeedback fills
 * a JSON body from the current session's subject and user, the app version and the caller's
 * values, then posts it as UTF-8 text/json, optionally with a Client-Type header.
 * getFeedbackRecord and deleteFeedback are plain GETs. Every response goes to the caller's
 * handler.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends AsyncRequest {

    private static final String TAG = SubjectRequester.class.getName();

    private static final long SERIAL_VERSION_UID = 986855455667633L;

    /**
     * 提交反馈
     * 
     * @param type
     *            为 1 时附加 Client-Type 请求头
     * @param content
     * @param starNum
     * @param model
     */
    public void postFeedback(int type, String content, String starNum,String model ,
            AsyncHttpResponseHandler handler) {
        // The session must already hold a subject and a user; the subject's code and title and the
        // user name go into the body.
        String appEName = getAppContext().getSession().getSubject().getCode();
        String userName = getAppContext().getSession().getUser()
                .getUserName();
        String appCName = getAppContext().getSession().getSubject().getTitle();
        String appVersion = AppContext.getInstance().getVersionName();
        
        String url = ApiUrls.buildUrl(getAppContext(), R.string.post_feedback);
        Log.i(TAG, "request url: " + url);

        Header[] headerArr = null;
        
        JSONObject output = null;
        StringEntity e = null;
        // If building the body throws, the stack trace is printed, e stays null, and post is still
        // called with it.
        try {
            output = new JSONObject();
            output.put("AppCName", appCName);
            output.put("AppEName", appEName);
            output.put("AppVersion", appVersion);
            output.put("Content", content);
            output.put("StarNum", starNum);
            output.put("UserName", userName);
            output.put("MODEL", model);
            output.put("phone", "");

            e = new StringEntity(output.toString(), HTTP.UTF_8);
            Log.i(TAG, output.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // For any other type headerArr stays null when passed to post.
        if (type == 1) {
            BasicHeader header = new BasicHeader("Client-Type",
                    "Entitled_Revised_Wrong");
            headerArr = new Header[] { header };
        }
        post(url, headerArr, e, "text/json",
                handler);
    }

    public void getFeedbackRecord(AsyncHttpResponseHandler handler) {

        // Takes no arguments beyond the resource, so the record query carries nothing from the
        // session.
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_feedback_record);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }

    public void deleteFeedback(String kind, String id,
            AsyncHttpResponseHandler handler) {
        // kind and id are joined by a slash into one argument, so kind 2 and id 15 give 2/15.
        String param = kind + "/" + id;
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_feedback_delete,
                param);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
}
