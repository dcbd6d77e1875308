/*
 * Async HTTP callback that turns the user's subject list into maps for display. Every field of
 * each Body item is copied into a map as a string, and the map also holds an ExamSection under the
 * key "Section". A non-empty list is sent as what 1; an empty one is sent as EMPTY_RESULT with the
 * raw reply text as obj. Replies that makeMsg marks -2 pass through unchanged, and JSON or HTTP
 * failures become error messages.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户已开通的科目列表：Body 数组的每一项（Subject 名称、Value 编码、QuoteEName、Time 到期日期……）转为一个 Map，
 * 另以 "Section" 放入对应的科目对象。没有开通的科目时 what=10。
 */
class SubjectListResponseHandler extends AsyncHttpResponseHandler {
    final CategoryController controller;
    private final Handler replyHandler;

    SubjectListResponseHandler(CategoryController controller, Handler replyHandler) {
        this.controller = controller;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        Message msg = controller.makeMsg(strResult);

        if (msg.what != -2) {
            try {
                JSONObject json = new JSONObject(strResult);
                // isNull is true both for a missing Body and for a JSON null, so either case
                // yields an empty list and the EMPTY_RESULT path.
                JSONArray bodyJson = json.isNull("Body") ? new JSONArray() : json.getJSONArray("Body");
                List<Map<String, Object>> subjects = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < bodyJson.length(); i++) {
                    JSONObject item = bodyJson.getJSONObject(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    Iterator<?> keys = item.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        // getString stores non-string values as text, so a number 30 is stored as
                        // "30".
                        map.put(key, item.getString(key));
                    }
                    ExamSection section = new ExamSection();
                    // Subject and Value are required: if either is missing, the whole reply
                    // becomes an error.
                    section.setTitle(item.getString("Subject"));
                    section.setCode(item.getString("Value"));
                    section.setCategoryEname(item.optString("QuoteEName"));
                    // Stored after the copied fields, so an item field named "Section" is
                    // overwritten by the section object.
                    map.put("Section", section);
                    subjects.add(map);
                }
                if (subjects.isEmpty()) {
                    msg.what = CategoryController.EMPTY_RESULT;
                    // In this case obj is the raw reply string rather than a list, so the receiver
                    // must check what before casting.
                    msg.obj = strResult;
                } else {
                    msg.what = 1;
                    msg.obj = subjects;
                }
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
