/*
 * Async HTTP callback that fills curNode, a category node, with its subjects and sends the node
 * back as what 1. Each Body item becomes an ExamSection child that links back to curNode and
 * carries curNode's code. The filled node is then cached in the app context under that code.
 * Replies that makeMsg marks -2 pass through unchanged, and JSON or HTTP failures become error
 * messages.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.TreeNode;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类下的科目列表：Body 为 Key(科目名称)/Value(科目编码) 数组，科目作为子节点挂到所选分类下，并以分类编码缓存。
 */
class QuoteListResponseHandler extends AsyncHttpResponseHandler {
    final CategoryController controller;
    private final TreeNode curNode;
    private final Handler replyHandler;

    QuoteListResponseHandler(CategoryController controller, TreeNode curNode, Handler replyHandler) {
        this.controller = controller;
        this.curNode = curNode;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        Message msg = controller.makeMsg(strResult);

        if (msg.what != -2) {
            try {
                JSONArray bodyJson = new JSONObject(strResult).getJSONArray("Body");
                // Replaces any earlier children so a reload does not duplicate them. Because this
                // happens before the items are read, a bad item partway through leaves curNode
                // holding only the children added so far, and nothing is cached.
                curNode.setChildren(new ArrayList<TreeNode>());
                for (int i = 0; i < bodyJson.length(); i++) {
                    JSONObject item = bodyJson.getJSONObject(i);
                    ExamSection section = new ExamSection();
                    section.setTitle(item.getString("Key"));
                    section.setCode(item.getString("Value"));
                    // 科目所属分类的编码
                    section.setCategoryEname(curNode.getCode());
                    // The parent link lets a section be traced back to its category node.
                    section.setParent(curNode);
                    curNode.addChild(section);
                }
                // Keyed by the category code, so a later reply for the same category replaces this
                // entry.
                controller.getAppContext().putCache(curNode.getCode(), curNode, false);

                msg.what = 1;
                // obj is the same node the caller passed in, filled in place rather than copied.
                msg.obj = curNode;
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
