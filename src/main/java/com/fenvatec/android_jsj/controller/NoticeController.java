/*
 * Reads and edits the notice list kept in two config values. "notice_conetent" holds a JSON object
 * with keys notice_content0, notice_content1 and so on, and "notice_time" holds the matching
 * notice_time0, notice_time1 keys. Both methods build a list of maps with noticeContent and
 * noticeTime entries and post it with what 1, or post what -1 when there are no notices. No
 * network is involved. On a JSONException the error is shown through AppException, and the message
 * is still sent with what as Message.obtain left it.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeController extends BaseController {
    private static final long serialVersionUID = 7660761312853709904L;

    /**
     * Runs synchronously on the caller's thread; the result message is queued to msgHandler before
     * the method returns.
     */
    public void loadNotices(Handler msgHandler) {
        Message msg = Message.obtain();
        try {
            if (getAppContext().hasConfig("notice_conetent")) {
                String result = null;
                JSONObject jsonObject = null;
                result = getAppContext().getConfigValue("notice_conetent");
                jsonObject = new JSONObject(result);

                result = null;
                JSONObject jsonData = null;
                result = getAppContext().getConfigValue("notice_time");
                jsonData = new JSONObject(result);

                List<Map<String, String>> send_msg_list = new ArrayList<Map<String, String>>();
                // The count comes from the number of content keys, so the keys must run from 0 to
                // n-1 with no gaps, and the time object needs a key for every index, or getString
                // throws.
                for (int i = 0; i < jsonObject.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();

                    String chatContent = jsonObject.getString("notice_content"
                            + String.valueOf(i));
                    map.put("noticeContent", chatContent);
                    String noticeTime = jsonData.getString("notice_time"
                            + String.valueOf(i));
                    map.put("noticeTime", noticeTime);
                    send_msg_list.add(map);
                }
                // 有消息缓存
                if (send_msg_list.size() > 0) {
                    msg.what = 1;
                    msg.obj = send_msg_list;
                } else {
                    // 没有消息缓存
                    msg.what = -1;
                }
            } else {
                // 没有消息缓存
                msg.what = -1;
            }
        } catch (JSONException e) {
            AppException.fromJsonException(
                    e).showError(getAppContext());
        }
        msgHandler.sendMessage(msg);
    }

    /**
     * 删除消息
     *
     * @param position   要删除的消息位置
     * @param msgHandler 接收剩余消息列表的 Handler
     */
    public void removeNotice(int position, Handler msgHandler) {
        Message msg = Message.obtain();
        try {
            String result = null;
            JSONObject jsonObject = null;
            result = getAppContext().getConfigValue("notice_conetent");
            System.out.println(result);
            jsonObject = new JSONObject(result);

            result = null;
            JSONObject contactTimeJsonObject = null;
            result = getAppContext().getConfigValue("notice_time");
            System.out.println(result);
            contactTimeJsonObject = new JSONObject(result);

            // 将后面的消息依次前移一位
            for (int i = 0; i < jsonObject.length(); i++) {
                // For example, with three notices and position 1, index 1 takes the values of
                // index 2, and index 2 is skipped as the last. notice_content2 and notice_time2
                // are then removed, which leaves indexes 0 and 1.
                if (i >= position && i != jsonObject.length() - 1) {
                    jsonObject.put(
                            "notice_content" + String.valueOf(i),
                            jsonObject.getString("notice_content"
                                    + String.valueOf(i + 1)));
                    contactTimeJsonObject.put(
                            "notice_time"
                                    + String.valueOf(i),
                            contactTimeJsonObject
                                    .getString("notice_time"
                                            + String.valueOf(i + 1)));
                }
            }
            // The length is read after the shift, which only overwrote existing keys, so length -
            // 1 still names the last index. On an empty object it names index -1, a key that is
            // not present.
            jsonObject.remove("notice_content"
                    + String.valueOf(jsonObject.length() - 1));
            contactTimeJsonObject.remove("notice_time"
                    + String.valueOf(contactTimeJsonObject.length() - 1));
            // 有消息缓存
            if (jsonObject.length() > 0) {
                List<Map<String, String>> send_msg_list = new ArrayList<Map<String, String>>();

                for (int i = 0; i < jsonObject.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();

                    String chatContent = jsonObject.getString("notice_content"
                            + String.valueOf(i));
                    map.put("noticeContent", chatContent);
                    String noticeTime = contactTimeJsonObject
                            .getString("notice_time"
                                    + String.valueOf(i));
                    map.put("noticeTime", noticeTime);
                    send_msg_list.add(map);
                }
                msg.what = 1;
                msg.obj = send_msg_list;
            } else {
                // 没有消息缓存
                msg.what = -1;
            }
            // Both configs are written back even when the list is now empty, so a later
            // loadNotices finds an empty object and reports what -1.
            getAppContext().setConfig("notice_conetent",
                    jsonObject.toString());
            getAppContext().setConfig("notice_time",
                    contactTimeJsonObject.toString());
        } catch (JSONException e) {
            AppException.fromJsonException(
                    e).showError(getAppContext());
        }
        msgHandler.sendMessage(msg);
    }

}
