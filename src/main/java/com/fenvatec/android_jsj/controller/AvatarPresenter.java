/*
 * Supplies avatar image files to UI Handlers, reading them from the disk cache when they are
 * present and fetching them through AvatarApi when they are not. init must run before any load
 * method because it looks up avatarService. Each load method first clears expired cache entries
 * and resolves a cache File. It then either sends what 1 with that File at once, or hands the File
 * to a download handler that writes it and reports later. downloadAvatar alone keeps track of its
 * in-flight names in pendingUrls.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.data.AvatarApi;
import com.fenvatec.android_jsj.util.DiskCache;
import com.fenvatec.android_jsj.util.FileUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 头像控制器
 * 
 */
public class AvatarPresenter extends BaseController {

	private static final long serialVersionUID = -5916743917952813028L;
	
	static final String TAG = AvatarPresenter.class.getName();
	/**
	 * Holds filenames passed to downloadAvatar whose request is still running. A repeat call for
	 * the same name meanwhile sends nothing to its handler. The set is cleared on destroy.
	 */
	private Set<String> pendingUrls = new HashSet<String>();
	/** 头像相关数据查询 */
	private AvatarApi avatarService;
	@Override
	public void init(Context context) {
		super.init(context);
		avatarService = (AvatarApi) getAppContext().getComponent(AvatarApi.class);
	}

	@Override
	public void destroy(Context context) {
		super.destroy(context);
		pendingUrls.clear();
	}

	/**
	 *
	 * @param handler
	 */
	public void loadAvatarInfo(Handler handler) {
		// The reply goes to AvatarInfoResponseHandler, which sends either the owner's -2 message
		// or the same message with what set to 1.
		avatarService.uploadHeadImage(new AvatarInfoResponseHandler(this, handler));
	}
	/**
	 * 根据文件名下载用户头像，若本地已存在则直接读取。
	 * 
	 * @param filename
	 *            头像文件name
	 * @param handler
	 *            UI线程的Handler
	 */
	public void loadAvatar(String filename, Handler handler) {
		AppContext context = getAppContext();
		// 清除过期头像
		DiskCache.clearExpired(context);
		// loadAvatar and loadCachedAvatar build the same subdirectory path from filename, so a
		// file that a download writes here is the one loadCachedAvatar finds later.
		File file = FileUtil.ensureFile(DiskCache.getPathInSubdir(getAppContext(), "1.jpg", filename), false);
		if (file.exists()) {
			// 本地已有缓存头像
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = file;
			handler.sendMessage(msg);
			Log.d(TAG, "载入用户头像：" + file.getAbsolutePath());
		} else {
			// 下载
			avatarService.getHeadImage(new AvatarDownloadHandler(this, file, handler));
		}
	}
	/**
	 * 只读取本地缓存的头像
	 * @param filename
	 * @param handler
     */
	public void loadCachedAvatar(String filename, Handler handler){
		AppContext context = getAppContext();
		// 清除过期头像
		DiskCache.clearExpired(context);

		Message msg = Message.obtain();
		File file = FileUtil.ensureFile(DiskCache.getPathInSubdir(getAppContext(), "1.jpg", filename), false);
		if (file.exists()) {
			msg.what = 1;
			msg.obj = file;
			Log.d(TAG, "载入用户头像：" + file.getAbsolutePath());
		}else{
			// Unlike loadAvatar, a missing file starts no download. The caller gets what -4 with
			// no obj set.
			msg.what = -4;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 获取用户头像缓存文件
	 * 
	 * @param userId
	 *            用户ID
	 * @return
	 */
	public File getAvatarFile(String userId) {
		File file = FileUtil.ensureFile(DiskCache.getPath(getAppContext(), userId + ".jpg", true), false);
		// Returns null instead of a missing File, so callers must check for null. The path has the
		// same getPath form as downloadAvatar, using userId plus ".jpg".
		if (!file.exists()) {
			return null;
		}
		return file;
	}

	/**
	 * 您的头像下载
	 *
	 * @param handler
	 *            UI线程的Handler
	 */
	public void downloadAvatar(String filename, Handler handler) {
		// 清除过期头像
		DiskCache.clearExpired(getAppContext());
		File file = FileUtil.ensureFile(DiskCache.getPath(getAppContext(), filename + ".jpg", true), false);
		if (file.exists()) {
			// 本地已有缓存头像
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = file;
			handler.sendMessage(msg);
			Log.d(TAG, "载入用户头像：" + file.getAbsolutePath());
		} else {
			// 下载
			if (!pendingUrls.contains(filename)) {
				pendingUrls.add(filename);
				// FileDownloadHandler gets the cache File to fill. The anonymous subclass only
				// adds removing the name from pendingUrls.
				avatarService.getHeadImageByName(filename, new FileDownloadHandler(this, file, handler) {
					@Override
					public void onFinish() {
						// onFinish follows both success and failure, so the name is freed and a
						// later call can retry. If destroy has already cleared the set, this
						// remove does nothing.
						pendingUrls.remove(filename);
					}
				});
			}
		}
	}
}
