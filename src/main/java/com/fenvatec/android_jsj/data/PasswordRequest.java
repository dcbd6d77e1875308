/*
 * Builds password requests on top of AsyncRequest: getFindPassword sends a GET with the name
 * filled into a resource-defined url, and postModifyPassword posts a UTF-8 text/json body holding
 * the value, the key and a fixed Funtion of 1. Responses go to the caller's handler.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRequest extends AsyncRequest {

    private static final String TAG = SubjectRequester.class.getName();

    private static final long SERIAL_VERSION_UID = 4565689876754354567L;

    /**
     * 获取用户密码
     * 
     */
    public void getFindPassword(String name,
            AsyncHttpResponseHandler handler) {
        // Appending an empty string turns a null name into the text null instead of passing null
        // on.
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_find_password,
                name + "");
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }

    /**
     * 修改密码
     * 
     * @param value
     * @param key
     * 
     */
    public void postModifyPassword(String value, String key,
            AsyncHttpResponseHandler handler) {
        String url = ApiUrls.buildUrl(getAppContext(), R.string.post_modify_password);
        Log.i(TAG, "request url: " + url);

        JSONObject output = null;
        StringEntity e = null;
        // On a JSON or encoding error the trace is printed and post still runs with a null entity.
        try {
            output = new JSONObject();
            output.put("Value", value);
            output.put("Key", key);
            output.put("Funtion", 1);

            e = new StringEntity(output.toString(), HTTP.UTF_8);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        post(url, e, "text/json", handler);
    }

}
