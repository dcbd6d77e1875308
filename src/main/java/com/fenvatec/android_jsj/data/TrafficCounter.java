/*
 * Counts this app's network bytes, split between Wi-Fi and mobile networks, as lifetime, per-day
 * and per-month totals kept in app config values. init restores the totals and period start times,
 * zeroing any period already ended, then hands the instance to TaskScheduler. Each run samples the
 * UID's received plus sent bytes and adds the growth since the last sample on the same network.
 * Counters are written back after 60 available-network runs once something has changed, and again
 * in destroy. Each write also updates today's mobile KB figure in a month JSON held in config.
 */
package com.fenvatec.android_jsj.data;

import android.content.Context;
import android.net.TrafficStats;
import android.util.Log;

import com.fenvatec.android_jsj.controller.TrafficManager;
import com.fenvatec.android_jsj.util.TaskScheduler;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficCounter extends BaseRequest implements Runnable {

	public static final String TAG = TrafficCounter.class.getName();

	private static final long serialVersionUID19 = 797502348603012777L;

	private long gprsBytes;
	private long wifiBytes;
	private long gprsBytesDay;
	private long wifiBytesDay;

	private long gprsBytesMonth;
	private long wifiBytesMonth;

	/**
	 * These are baselines of the UID byte total for each network; -1 or 0 means there is no
	 * baseline yet, so the next sample only sets it.
	 */
	private long lastGprsTotal = -1;
	private long lastWifiTotal = -1;
	/**
	 * Counts runs since the last save, and only runs made while the network is available.
	 */
	private int tickCount;

	/**
	 * Set when any counter grows and cleared after a save; saving is skipped while it is false.
	 */
	private boolean dirty;

	@Override
	public void init(Context context) {
		super.init(context);

		String countGPRS = getAppContext().getConfigValue("countGPRS");
		String countWIFI = getAppContext().getConfigValue("countWIFI");
		String countGPRSDay = getAppContext().getConfigValue("countGPRSDay");
		String countWIFIDay = getAppContext().getConfigValue("countWIFIDay");
		String countGPRSMonth = getAppContext().getConfigValue(
				"countGPRSMonth");
		String countWIFIMonth = getAppContext().getConfigValue(
				"countWIFIMonth");

		String countByDate = getAppContext().getConfigValue("countByDate");
		String countByMonth = getAppContext().getConfigValue("countByMonth");
		// Period starts are stored as millisecond strings; a missing value is treated as now,
		// which falls within the current day and month.
		Date firstStartDate = new Date(Long.parseLong(countByDate == null ? System
				.currentTimeMillis() + "" : countByDate));
		Date firstStartMonth = new Date(Long
				.parseLong(countByMonth == null ? System.currentTimeMillis()
						+ "" : countByMonth));

		gprsBytes = Long.parseLong(countGPRS == null ? "0" : countGPRS);
		wifiBytes = Long.parseLong(countWIFI == null ? "0" : countWIFI);
		Log.i(TAG, new StringBuilder("Count GPRS: ").append(gprsBytes)
				.append(" WIFI: ").append(wifiBytes).toString());

		Date today = new Date();
		// The day counters are restored only if the stored start falls on today's year, month and
		// day in local time; a start yesterday zeroes them and restarts the day at now. The month
		// counters below follow the same rule using only the year and month.
		if (firstStartDate.getYear() == today.getYear()
				&& firstStartDate.getMonth() == today.getMonth()
				&& firstStartDate.getDate() == today.getDate()) {
			gprsBytesDay = Long.parseLong(countGPRSDay == null ? "0"
					: countGPRSDay);
			wifiBytesDay = Long.parseLong(countWIFIDay == null ? "0"
					: countWIFIDay);
			getAppContext().setConfig("countByDate",
					firstStartDate.getTime() + "");
			Log.i(TAG,
					new StringBuilder("载入流量统计以天计算：GPRS: ").append(gprsBytesDay)
							.append(" wifi: ").append(wifiBytesDay).toString());
		} else {
			gprsBytesDay = 0;
			wifiBytesDay = 0;
			getAppContext().setConfig("countByDate",
					System.currentTimeMillis() + "");
		}

		if (firstStartMonth.getYear() == today.getYear() && firstStartMonth.getMonth() == today.getMonth()) {
			gprsBytesMonth = Long.parseLong(countGPRSMonth == null ? "0"
					: countGPRSMonth);
			wifiBytesMonth = Long.parseLong(countWIFIMonth == null ? "0"
					: countWIFIMonth);
			getAppContext()
					.setConfig("countByMonth", firstStartMonth.getTime() + "");
			Log.i(TAG,
					new StringBuilder("载入流量统计以月计算：GPRS: ")
							.append(gprsBytesMonth).append(" wifi: ")
							.append(wifiBytesMonth).toString());
		} else {
			gprsBytesMonth = 0;
			wifiBytesMonth = 0;
			getAppContext().setConfig("countByMonth",
					System.currentTimeMillis() + "");
		}

		TaskScheduler.schedule(this, 3000);
		saveTrafficJson();
	}

	/**
	 * 重置每天或每月的流量计算
	 */
	public void resetPeriodCounters() {

		String countByDate = getAppContext().getConfigValue("countByDate");
		String countByMonth = getAppContext().getConfigValue("countByMonth");
		Date firstStartDate = new Date(Long.parseLong(countByDate == null ? System
				.currentTimeMillis() + "" : countByDate));
		Date firstStartMonth = new Date(Long
				.parseLong(countByMonth == null ? System.currentTimeMillis()
						+ "" : countByMonth));

		// The day counters reset when Date.getDay() of the stored start differs from now's, and
		// the month counters reset when the year or month differs; each reset stores now as the
		// new period start.
		if (firstStartDate.getDay() != new Date().getDay()) {
			gprsBytesDay = 0;
			wifiBytesDay = 0;
			getAppContext().setConfig("countByDate",
					System.currentTimeMillis() + "");
		}
		if (firstStartMonth.getYear() != new Date().getYear() || firstStartMonth.getMonth() != new Date().getMonth()) {
			gprsBytesMonth = 0;
			wifiBytesMonth = 0;
			getAppContext().setConfig("countByMonth",
					System.currentTimeMillis() + "");
		}
	}

	@Override
	public void destroy(Context context) {
		super.destroy(context);
		// Sampling is cancelled before the final save, and all six counters are written whether or
		// not dirty is set.
		TaskScheduler.cancel(this);

		getAppContext().setConfig("countGPRS", gprsBytes + "");
		getAppContext().setConfig("countWIFI", wifiBytes + "");
		getAppContext().setConfig("countGPRSDay", gprsBytesDay + "");
		getAppContext().setConfig("countWIFIDay", wifiBytesDay + "");
		getAppContext().setConfig("countGPRSMonth", gprsBytesMonth + "");
		getAppContext().setConfig("countWIFIMonth", wifiBytesMonth + "");
		saveTrafficJson();
	}

	public long getGprsBytes() {
		return gprsBytes;
	}

	public long getGprsBytesDay() {
		return gprsBytesDay;
	}

	public long getGprsTotal() {
		return gprsBytes;
	}

	public long getWifiBytes() {
		return wifiBytes;
	}

	@Override
	public void run() {

		// Period rollover is checked before counting, so the first sample in a new day goes to the
		// fresh day counter.
		this.resetPeriodCounters();
		long currentBytes = TrafficStats.getUidRxBytes(getAppContext()
				.getApplicationInfo().uid)
				+ TrafficStats.getUidTxBytes(getAppContext()
						.getApplicationInfo().uid);
		if (this.getAppContext().isNetworkAvailable()) {
			switch (this.getAppContext().getNetworkType()) {
			// Entering Wi-Fi clears the mobile baseline, so returning to mobile starts with a new
			// baseline instead of counting bytes used over Wi-Fi; types 2 and 3 below clear the
			// Wi-Fi baseline the same way.
			case 1: // WIFI
				lastGprsTotal = -1;
				// Without a baseline, or when nothing has changed, the sample only becomes the
				// baseline. Otherwise the growth is added: a baseline of 10000 and a current total
				// of 10500 add 500 to all three Wi-Fi counters.
				if (lastWifiTotal <= 0 || currentBytes == lastWifiTotal) {
					lastWifiTotal = (TrafficStats.getUidRxBytes(getAppContext()
							.getApplicationInfo().uid) + TrafficStats
							.getUidTxBytes(getAppContext().getApplicationInfo().uid));
				} else {
					long diff = currentBytes - lastWifiTotal;
					wifiBytes += diff;
					wifiBytesDay += diff;
					wifiBytesMonth += diff;
					lastWifiTotal = currentBytes;
					dirty = true;
					Log.i(TAG, new StringBuilder("countWIFI: ").append(
							wifiBytes).toString());
				}
				break;
			case 2: // 移动网络
			case 3:
				lastWifiTotal = -1;

				if (lastGprsTotal <= 0 || currentBytes == lastGprsTotal) {
					lastGprsTotal = (TrafficStats.getUidRxBytes(getAppContext()
							.getApplicationInfo().uid) + TrafficStats
							.getUidTxBytes(getAppContext().getApplicationInfo().uid));
				} else {
					long diff = currentBytes - lastGprsTotal;
					gprsBytes += diff;
					gprsBytesDay += diff;
					gprsBytesMonth += diff;
					lastGprsTotal = currentBytes;
					dirty = true;
					Log.i(TAG, new StringBuilder("countGPRS: ").append(
							gprsBytes).toString());
				}
				break;

			}

			tickCount++;

			// Saves only once at least 60 runs have passed with changes pending. If nothing has
			// changed, the count keeps rising and the save happens on the first run that records a
			// change.
			if (tickCount < 60 || !dirty) {
				return;
			}

			getAppContext().setConfig("countGPRS", gprsBytes + "");
			getAppContext().setConfig("countWIFI", wifiBytes + "");
			getAppContext().setConfig("countGPRSDay", gprsBytesDay + "");
			getAppContext().setConfig("countWIFIDay", wifiBytesDay + "");
			getAppContext().setConfig("countGPRSMonth", gprsBytesMonth + "");
			getAppContext().setConfig("countWIFIMonth", wifiBytesMonth + "");
			tickCount = 0;
			dirty = false;
			Log.i(TAG, new StringBuilder("save network count: countGPRS-")
					.append(gprsBytes).append(" countWIFI-").append(wifiBytes)
					.toString());
			saveTrafficJson();
		}
	}

	public void saveTrafficJson() {

		// Without a stored month JSON, TrafficManager.loadMonthTemplate is called instead of
		// recording today's value.
		if (!getAppContext().hasConfig("countGPRSJSON")) {
			TrafficManager tmnManager = new TrafficManager();
			tmnManager.loadMonthTemplate(getAppContext());
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			// The month and day are taken in GMT+8, with MONTH shifted to start at 1; a stored
			// month that differs triggers the template load.
			int month = calendar.get(Calendar.MONTH) + 1;
			int date = calendar.get(Calendar.DAY_OF_MONTH);

			String countGPRSJSON = getAppContext().getConfigValue(
					"countGPRSJSON");

			JSONObject jObject;
			try {
				jObject = new JSONObject(countGPRSJSON);
				if (month != jObject.getInt("month")) {
					TrafficManager tmnManager = new TrafficManager();
					tmnManager.loadMonthTemplate(getAppContext());
				} else {
					JSONArray jArray = jObject.getJSONArray("content");
					// The day of the month indexes the content array from zero, and trafficMany
					// gets today's mobile bytes in whole KB; day 15 updates index 14, and 5000000
					// bytes store 4882.
					JSONObject dayStats = jArray.getJSONObject(date - 1);
					dayStats.put("trafficMany", gprsBytesDay / 1024);

					System.out.println("777     " + jObject.toString());
					getAppContext().setConfig("countGPRSJSON",
							jObject.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
