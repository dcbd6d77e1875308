/*
 * Async HTTP callback for a keyword search. Each Body item becomes a standalone ExamSection with
 * no parent node, and the resulting list is sent back with what set to
 * CategoryController.EMPTY_RESULT. Replies that makeMsg marks -2 pass through unchanged, and JSON
 * or HTTP failures become error messages.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.TreeNode;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按关键字查找科目：Body 为 Key(科目名称)/Value(科目编码)/QuoteEName(分类编码) 数组，结果以 what=10 返回科目列表（可以为空）。
 */
class SeriesListResponseHandler extends AsyncHttpResponseHandler {
    final CategoryController controller;
    private final Handler replyHandler;

    SeriesListResponseHandler(CategoryController controller, Handler replyHandler) {
        this.controller = controller;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        Message msg = controller.makeMsg(strResult);

        if (msg.what != -2) {
            try {
                JSONArray bodyJson = new JSONObject(strResult).getJSONArray("Body");
                List<TreeNode> results = new ArrayList<TreeNode>();
                for (int i = 0; i < bodyJson.length(); i++) {
                    JSONObject item = bodyJson.getJSONObject(i);
                    ExamSection section = new ExamSection();
                    section.setTitle(item.getString("Key"));
                    section.setCode(item.getString("Value"));
                    // optString returns "" when QuoteEName is absent, whereas a missing Key or
                    // Value throws and fails the whole reply.
                    section.setCategoryEname(item.optString("QuoteEName"));
                    results.add(section);
                }
                // what is EMPTY_RESULT after every successful parse, whether there are matches or
                // none, so the receiver must use the list's size to tell them apart.
                msg.what = CategoryController.EMPTY_RESULT;
                msg.obj = results;
            } catch (JSONException e) {
                replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromJsonException(e)));
                return;
            }
        }

        replyHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(Throwable e) {
        replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromHttpFailure(e)));
    }

}
