/*
 * Shows today's mobile data use as text and a horizontal bar chart of per-day values. onCreate
 * stores "false" under the "gprs_on" config, gets a TrafficCounter and a TrafficManager, shows a
 * loading dialog and calls showUsage. showUsage writes today's total and asks the TrafficManager
 * to fill dailyStats and report to this activity's ActivityHandler. On message 1, handleMessage
 * works out the current day, draws the bars, shows or hides the prompt and posts a scroll
 * runnable. Any message cancels the dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ScoreItem;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.TrafficManager;
import com.fenvatec.android_jsj.data.TrafficCounter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class UINetworkStatistics extends BaseActivity {
	
	
	//每日流量数据
	private List<ScoreItem> dailyStats = new ArrayList<ScoreItem>();
	
	

	//今日流量
	private TextView todayView;
	private ProgressDialog progressDialog;
	private TrafficManager statisticsService;
	HorizontalScrollView scrollView;
	private TextView promptView;
	
	/**
	 * Holds the TrafficCounter, which gives the live byte count for today; statisticsService holds
	 * the TrafficManager that parses the daily list.
	 */
	private TrafficCounter trafficManager;
	private Handler handler = new ActivityHandler(this);
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_network_statistics);
		getContext().setConfig("gprs_on", "false");
		
		trafficManager = (TrafficCounter) getContext().getComponent(TrafficCounter.class);
		statisticsService = (TrafficManager) getContext().getComponent(TrafficManager.class);
		
		progressDialog = CommonUtils.showLoadingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
		
		
		
		showUsage();
	}
	/**
	 * 画出详细信息
	 */
	private void showUsage() {
		
		todayView = (TextView) findViewById(R.id.trafficStatistics_tvToday);
		promptView = (TextView) findViewById(R.id.traffic_prompt);
		scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		
		/* 今天流量 */
		long data = trafficManager.getGprsBytesDay();
		// From 0.99 MB up (about 1014 KB) the value is shown in MB; below that it is whole KB by
		// integer division, so 512000 bytes shows as "500KB".
		double mb = (data/1024.0)/1024.0;
		if(mb>=0.99){
			todayView.setText("已使用流量："+TextUtil.formatDouble(mb,".##")+"MB");
		}else{
			todayView.setText("已使用流量："+data/1024+"KB");
		}
		
		statisticsService.parseTrafficJson(dailyStats, handler);
	}
	@Override
	public void handleMessage(Message msg) {
		
		if(msg.what == 1){
			Calendar calendar;
			calendar =Calendar.getInstance() ;
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

			// Set before drawBars, which compares each item's count with this day of the month to
			// pick the highlighted bar.
			today = calendar.get(Calendar.DATE);
			drawBars();
			// The prompt is hidden if today's live counter reaches at least 1 KB or hasTrafficData
			// accepts the list.
			if((trafficManager.getGprsBytesDay()/1024) > 0
					|| statisticsService.hasTrafficData(dailyStats)){
				promptView.setVisibility(View.GONE);
			}else{
				promptView.setVisibility(View.VISIBLE);
			}
			new Handler().postDelayed(new NetworkStatisticsScrollRunnable(this),10L);
		}
		if(progressDialog.isShowing()){
			progressDialog.cancel();
		}
	}
	/**
	 * Day of month in GMT+8; it is 0 until the first message with what 1.
	 */
	int today ;
	/**
	 * 画方块
	 */
	public void drawBars() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.Layout2);
		
		for (int i = 0; i < dailyStats.size(); i++) {
			RelativeLayout rel = new RelativeLayout(this);
			TextView tv = new TextView(this);
			int id = 1;
			// Every cell's label gets id 1; the ABOVE rule is resolved inside each cell's own
			// RelativeLayout, where that id is unique.
			tv.setId(id);
			tv.setWidth(CommonUtils.dpToPx(this,20.0F));
			tv.setHeight(CommonUtils.dpToPx(this, 34.0F));
			tv.setTextSize(13f);
			tv.setGravity(Gravity.CENTER_HORIZONTAL
					+ Gravity.CENTER_VERTICAL);
			tv.setTextColor(getResources().getColor(R.color.traffic_word));
			tv.setText(String.valueOf(dailyStats.get(i).getCount()));

			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			rel.addView(tv, p);

			TextView progress = new TextView(this);
			int t = computeBarHeight(dailyStats.get(i).getScore());
			// The item whose count equals today gets the orange background, and its height comes
			// from the live counter in KB instead of the stored score.
			if(today==dailyStats.get(i).getCount()){
				progress.setBackgroundResource(R.drawable.traffic_progress_orange);
				t = computeBarHeight(trafficManager.getGprsBytesDay()/1024);
			}else{
				progress.setBackgroundResource(R.drawable.traffic_progress_blue);
			}
			progress.setHeight(t);
			progress.setWidth(CommonUtils.dpToPx(this,10.0F));
			RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			pr.addRule(RelativeLayout.ABOVE, id);
			pr.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			// The -7 bottom margin overlaps the label by 7 px, matching the 7 px that
			// computeBarHeight adds to every bar.
			pr.setMargins(0, 0, 0, -7);
			// A zero-height bar is not added, but the cell with its label still is, so the columns
			// stay in line.
			if(t!=0){
				rel.addView(progress, pr);
			}
			layout.addView(rel);
			
		}
	}

	/*** 按数律分配高度*/
	public int computeBarHeight(double score) {
		// The scale's maximum starts at today's live KB and is raised to the largest score in
		// dailyStats. Any score passed in from the list is therefore at most max, so the division
		// below never divides by zero.
		double max = trafficManager.getGprsBytesDay()/1024;
		if (score > 1) {
			for (Iterator<ScoreItem> iterator = dailyStats.iterator(); iterator
					.hasNext();) {
				ScoreItem scoreItem = iterator.next();
				if (max <scoreItem.getScore()) {
					max = scoreItem.getScore();
				}
			}
			// This is about 44% of the screen height. For a 1280 px screen, 1280 - 711.1 = 568.9,
			// truncated to 568.
			int widthInt = (int) (getWindowManager().getDefaultDisplay().getHeight()
					- getWindowManager().getDefaultDisplay().getHeight()/1.8);

			// With max 2000 KB and score 500: x = 568/2000 = 0.284, and the height is (int)142 + 7
			// = 149 px.
			double x = widthInt / max; // 1K对应多少像素
			int height = (int) (score * x) + 7;// 方块高
			System.out.println("dfsld     "+score+"   "+height+"   "+widthInt+"  "+x);
			return height;
		}
		// A score of 1 or less gets no bar.
		return 0;
	}
	/**
	 * 填充标题
	 */

	private void initTitle() {
		
		TextView titleView = getTitleView();
		titleView.setText("");
		titleView.append("流量统计");
	}
	
	
}
