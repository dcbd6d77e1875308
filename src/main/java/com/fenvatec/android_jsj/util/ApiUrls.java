package com.fenvatec.android_jsj.util;

import android.content.Context;

import com.fenvatec.android_jsj.R;

/**
 * API请求地址配置
 */
public class ApiUrls {

    /**
     * Base path that the base_url resource is expected to match, as used by buildUrl.
     */
    public static String BASE_URL = "http://203.0.113.10:8023/API/";

    public static boolean debug = false;

    public static String QUERY_URL = "http://203.0.113.10:63123/api/1.0/json/query";

    /**
     * 构建请求地址
     *
     * @param context 上下文
     * @param resId   地址格式的字符串资源id
     * @param params  格式参数
     * @return 完整请求地址
     */
    public static String buildUrl(final Context context, int resId, Object... params) {
        StringBuffer url = new StringBuffer();
        if (ApiUrls.debug) {
            url.append(context.getString(R.string.base_url));
        } else {
            url.append(context.getString(R.string.base_url));
        }
        // The formatted path is appended to the base_url resource.
        url.append(context.getString(resId, params));
        return url.toString();
    }

}
