/*
 * Issues two GETs outside ApiUrls: getWxAccessToken completes the WeChat OAuth token url with the
 * caller's code and grant_type=authorization_code, and getWxAppSign appends the caller's query
 * text to a fixed url.
 */
package com.fenvatec.android_jsj.data;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class WeChatRequest extends AsyncRequest {

    private static final long SERIAL_VERSION_UID = 1L;

    /**
     * 获取用户访问令牌
     * 
     * @param responser
     * @param code
     *            微信code值
     */
    public void getWxAccessToken(final AsyncHttpResponseHandler responser,
            String code) {
        String wxurl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=";
        // code is appended without URL encoding.
        wxurl += code;
        wxurl += "&grant_type=authorization_code";

        get(wxurl, responser);
    }

    public void getWxAppSign(
    		final AsyncHttpResponseHandler responser, String WAJson) {
        // WAJson goes after the question mark unchanged, so it must already be a formatted query
        // string.
        String url = "http://203.0.113.10:8096/WxAppSign.aspx?" + WAJson;

        get(url, responser);
    }
}
