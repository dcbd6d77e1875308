/*
 * Keeps one month of daily mobile-data counts as a JSON string in the app config.
 * loadMonthTemplate writes a zeroed template for the current month. parseTrafficJson reads the
 * stored JSON into ScoreItem rows and posts them as what 1, writing the template first if the key
 * is missing. hasTrafficData reports whether any row is positive.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ScoreItem;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按天统计的移动网络流量（配置项 countGPRSJSON，由 TrafficCounter 每天写入当天的 KB 数）
 */
public class TrafficManager extends BaseController {
	private static final long serialVersionUID = 5036624170364302215L;

	public static final String KEY_TRAFFIC_JSON = "countGPRSJSON";

	/**
	 * 写入本月的空模板：{"month":当前月份(1-12),"content":[每天一项 {"trafficMany":0}]}
	 */
	public void loadMonthTemplate(AppContext appContext) {
		Calendar calendar = Calendar.getInstance();
		// Month and day count come from the GMT+8 calendar, so in February of a non-leap year the
		// template has 28 entries.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// Calendar.MONTH is zero-based; adding 1 gives 1 to 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		try {
			JSONObject json = new JSONObject();
			json.put("month", month);
			JSONArray content = new JSONArray();
			for (int i = 0; i < days; i++) {
				JSONObject day = new JSONObject();
				day.put("trafficMany", 0);
				content.put(day);
			}
			json.put("content", content);
			appContext.setConfig(KEY_TRAFFIC_JSON, json.toString());
		} catch (JSONException e) {
			// This method has no Handler to report to, so a JSON error is shown directly through
			// the app context.
			AppException.fromJsonException(e).showError(appContext);
		}
	}

	/**
	 * 读出本月每天的流量：每天一项，count 为日期，score 为流量(KB)。完成后发送 what=1
	 */
	public void parseTrafficJson(List<ScoreItem> items, Handler handler) {
		// Only a missing key triggers the template; a stored month from an earlier month is read
		// as it stands.
		if (!getAppContext().hasConfig(KEY_TRAFFIC_JSON)) {
			loadMonthTemplate(getAppContext());
		}
		try {
			JSONObject json = new JSONObject(getAppContext().getConfigValue(KEY_TRAFFIC_JSON));
			JSONArray content = json.getJSONArray("content");
			// Clears the caller's list in place. If a later day entry is malformed, the list is
			// left holding only the days read before it, and an error message is sent.
			items.clear();
			for (int i = 0; i < content.length(); i++) {
				ScoreItem item = new ScoreItem();
				// count is the 1-based day of the month, so the entry at index 0 is day 1.
				item.setCount(i + 1);
				item.setScore(content.getJSONObject(i).getDouble("trafficMany"));
				items.add(item);
			}
			Message msg = Message.obtain();
			msg.what = 1;
			// obj is the same list the caller passed in.
			msg.obj = items;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendMessage(makeErrorMsg(AppException.fromJsonException(e)));
		}
	}

	/**
	 * 是否有一天用过流量
	 */
	public boolean hasTrafficData(List<ScoreItem> items) {
		// An empty list returns false.
		for (ScoreItem item : items) {
			if (item.getScore() > 0) {
				return true;
			}
		}
		return false;
	}
}
