/*
 * Coordinates content updates for the current subject. checkUpdate posts the subject code, the app
 * version code, client type 2 and the local database's max batch id to the CheckUpdateRequest
 * component, and UpdateCheckHandler answers through the caller's Handler. downloadPackages chains
 * DownloadStartHandler and DownloadProgressHandler to fetch the chosen packages. applyUpdate and
 * finishUpdate then switch and reopen the local database through LocalDbManager. init must run
 * first to fetch both components; destroy and cancelDownload cancel the pending requests.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.fenvatec.android_jsj.bean.DownloadTask;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.UpdateInfo;
import com.fenvatec.android_jsj.data.CheckUpdateRequest;
import com.fenvatec.android_jsj.data.LocalDbManager;
import com.fenvatec.android_jsj.ui.UISubjectCategory;
import com.fenvatec.android_jsj.util.FileUtil;
import com.fenvatec.android_jsj.util.TaskScheduler;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateController extends BaseController {

	public static String TAG = UpdateController.class.getName();

	// ================================================================================
	// 定义
	// ================================================================================

	private static final long serialVersionUID = -9034705527497992005L;

	// 消息
	public static final int MSG_NO_UPDATE = 1000;
	/**
	 * These are sent by UpdateCheckHandler. The download codes below come from
	 * DownloadStartHandler and DownloadProgressHandler, where arg1 carries speed in KB per tick or
	 * bytes of one read, and arg2 the byte total.
	 */
	public static final int MSG_UPDATE_AVAILABLE = 1001;

	// 消息
	/** 通知消息：开始下载（回调） */
	public static final int MSG_DOWNLOAD_START = 100;
	/** 通知消息：下载失败（回调） */
	public static final int MSG_DOWNLOAD_START_FAILED = -100;
	/** 通知消息：每秒下载平均速度更新（回调） */
	public static final int MSG_PROGRESS = 110;
	/** 通知消息：成功下载字节数增加（回调） */
	public static final int MSG_DOWNLOAD_BYTES = 120;
	/** 通知消息：全部下载完成（回调） */
	public static final int MSG_DOWNLOAD_DONE = 130;
	/** 通知消息：下载失败（回调） */
	public static final int MSG_DOWNLOAD_FAILED = 140;

	// ================================================================================
	// 组件
	// ================================================================================

	CheckUpdateRequest updateService;

	/**
	 * Supplies the local batch id for checkUpdate and performs the database switch in applyUpdate
	 * and finishUpdate.
	 */
	private LocalDbManager dbService;

	/**
	 * DownloadProgressHandler sets this when the first download of a batch starts. It is kept here
	 * so cancelDownload can stop it.
	 */
	Runnable progressTicker;

	// ================================================================================
	// 生命周期
	// ================================================================================

	public void init(Context context) {
		super.init(context);
		updateService = (CheckUpdateRequest) getAppContext().getComponent(CheckUpdateRequest.class);
		dbService = (LocalDbManager) getAppContext().getComponent(LocalDbManager.class);
	}

	public void destroy(Context context) {
		super.destroy(context);
		if (updateService != null) {
			updateService.cancelAll();
		}
	}

	// ================================================================================
	// 方法
	// ================================================================================

	/**
	 * 检查更新
	 */
	public void checkUpdate(Handler handler) {
		System.out.println("session:"+getAppContext().getSession());
		System.out.println("getSubject:"+(getAppContext().getSession() != null ? getAppContext().getSession().getSubject() : null));
		// With no session or no subject, no request is made; UISubjectCategory is launched
		// instead.
		if(getAppContext().getSession() != null&&getAppContext().getSession().getSubject() != null)
		{

			System.out.println("subject DB:"+getAppContext().getSession().getSubject().getDescription());
			
			// Request parameters are a list of {key, value} maps that TextUtil.toJsonString
			// serializes into the request body.
			List<Map<String, Object>> params = new ArrayList<Map<String, Object>>();

			Map<String, Object> ename = new HashMap<String, Object>();
			ename.put("key", "app_ename");
			ename.put("value", getAppContext().getSession().getSubject().getCode());
			params.add(ename);
			
			Map<String, Object> appVersion = new HashMap<String, Object>();
			appVersion.put("key", "app_version");
			appVersion.put("value", getAppContext().getVersionCode());
			params.add(appVersion);
			
			Map<String, Object> clientType = new HashMap<String, Object>();
			clientType.put("key", "client_type");
			clientType.put("value",2);
			params.add(clientType);

			Map<String, Object> maxBatchID = new HashMap<String, Object>();
			maxBatchID.put("key", "max_batchid");
			// -1 when the local database is unavailable or unreadable; see getMaxBatchId.
			maxBatchID.put("value", getMaxBatchId());
			params.add(maxBatchID);
			
			String reqContent = TextUtil.toJsonString(getAppContext(), params);

			updateService.postCheckUpdate(reqContent, new UpdateCheckHandler(this, handler));

			System.out.println(getAppContext().getSession().getSubject().getCode());
			System.out.println(getAppContext().getVersionCode());
			System.out.println(getMaxBatchId());
		}else{
			Intent intent = new Intent(getAppContext(),UISubjectCategory.class);
			
			launch(intent);
		}
	}

	/**
	 * 获取最大批次
	 */
	private int getMaxBatchId() {
		int batchId;
		if (!dbService.isDbAvailable()) {
			batchId = -1;
		} else {
			try {
				batchId = dbService.getBatchId();
			} catch (Exception e) {
				ExamSection subject = getAppContext().getSession().getSubject();
				FileUtil.deleteFile(subject.getDescription());
				subject.setUnlocked(true);
				Log.e(TAG, "读取数据错误，删除出问题的DB: " + subject.getDescription(), e);

				batchId = -1;
			}
		}
		// Availability is checked again after the read, so if the failure left the database
		// unavailable the result is -1 either way. An available database with batch id 12 returns
		// 12.
		return dbService.isDbAvailable() ? batchId : -1;
	}

	/**
	 * 下载软件包
	 */
	public void downloadPackages(final List<DownloadTask> packages, final Handler handler) {
		// The progress handler is built first because the start handler gives it to every download
		// it starts.
		DownloadProgressHandler downloadHandler = new DownloadProgressHandler(this, packages, handler);
		DownloadStartHandler startHandler = new DownloadStartHandler(this, handler, packages, downloadHandler);
		updateService.startBatchDownload(packages, startHandler);
	}

	/**
	 * 取消下载
	 */
	public void cancelDownload() {
		updateService.cancelAll();
		// Also stops the speed ticker that DownloadProgressHandler stored in progressTicker.
		TaskScheduler.cancel(progressTicker);
	}

	/**
	 * 切换数据库
	 */
	public void applyUpdate(String newFileName) {
		// Call finishUpdate afterwards so the database is closed and reopened.
		dbService.updateDb(newFileName);
	}

	/**
	 * 释放旧DB
	 */
	public void finishUpdate() {
		// Close then open: the database handle is reopened after applyUpdate.
		dbService.closeDb();
		dbService.openDb();
	}

	// ================================================================================
	// 内实现
	// ================================================================================

	class UpdateComparator implements Comparator {
		public int compare(Object lhs, Object rhs) {
			return comparePackages((UpdateInfo) lhs, (UpdateInfo) rhs);
		}

		/**
		 * Only the first item's type picks the base: 3 for type 1, 2 for type 6, 1000 for other
		 * types. For type 4 the base is near Integer.MIN_VALUE when forced and near
		 * Integer.MAX_VALUE otherwise. The batch ids then move it by one, for example type 1 with
		 * batch 5 against batch 3 gives 3 + 1 = 4. So for every type except forced type 4 the
		 * result is positive, whatever the second item is.
		 */
		public int comparePackages(UpdateInfo first, UpdateInfo second) {
			int max_batchid_base = first.getMaxBatchId();
			int max_batchid_reminder = second.getMaxBatchId();

			int type = first.getPackageType();
			int retValue = 1000;
			switch (type) {
			case 1:
				retValue = 3;
				break;
			case 4:
				// The one-step margin keeps the later ±1 inside int range: MAX_VALUE-1 can become
				// MAX_VALUE, and MIN_VALUE+1 can become MIN_VALUE.
				retValue = (first.isForced() ? Integer.MIN_VALUE + 1 : Integer.MAX_VALUE - 1);
				break;
			case 6:
				retValue = 2;
				break;
			default:
				break;
			}

			if (max_batchid_reminder < max_batchid_base)
				retValue++;
			else if (max_batchid_reminder > max_batchid_base)
				retValue--;

			return retValue;
		}
	}

}
