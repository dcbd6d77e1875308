/*
 * Parses the category-list response into a one-level CategoryEntry tree for CategoryController.
 * The reply's Body array holds Key/Value pairs. Each pair becomes a child entry whose title is
 * Key, whose code is Value and whose level is the icon CategoryIcons picks for that code. A
 * non-empty result is cached under "top_category" and sent with what 1. An empty array yields
 * EMPTY_RESULT with the raw response as obj.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.CategoryEntry;
import com.fenvatec.android_jsj.util.CategoryIcons;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryHandler extends AsyncHttpResponseHandler {
    final CategoryController controller;
    private final Handler replyHandler;

    CategoryHandler(CategoryController controller, Handler replyHandler) {
        this.controller = controller;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        Message msg = controller.makeMsg(strResult);

        if (msg.what != -2) {
            JSONArray bodyJson;

            try {
                // A missing or non-array Body, or any entry without Key or Value, throws
                // JSONException, so an error message is sent in place of a partial tree.
                bodyJson = new JSONObject(strResult).getJSONArray("Body");

                if (bodyJson != null && bodyJson.length() > 0) {
                    CategoryEntry result = new CategoryEntry();
                    for (int i = 0; i < bodyJson.length(); i++) {
                        String key = bodyJson.getJSONObject(i).getString("Key");
                        String value = bodyJson.getJSONObject(i).getString("Value");
                        CategoryEntry categoryEntry = new CategoryEntry();
                        categoryEntry.setTitle(key);
                        categoryEntry.setCode(value);
                        categoryEntry.setLevel(CategoryIcons.getCategoryIcon(value));
                        categoryEntry.setParent(result);
                        result.addChild(categoryEntry);
                    }
                    // The cache is written before the message is sent, so the entry is already in
                    // place when the receiver handles the result.
                    controller.getAppContext().putCache("top_category", result, false);

                    msg.what = 1;
                    msg.obj = result;
                } else {
                    msg.what = CategoryController.EMPTY_RESULT;
                    msg.obj = strResult;
                }
            } catch (JSONException e) {
                replyHandler
                        .sendMessage(controller
                                .makeErrorMsg(AppException.fromJsonException(e)));
                return;
            }
        }

        replyHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(Throwable e) {
        replyHandler.sendMessage(controller.makeErrorMsg(AppException
                .fromHttpFailure(e)));
    }

}
