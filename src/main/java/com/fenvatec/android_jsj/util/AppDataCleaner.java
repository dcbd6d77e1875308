/*
 * Empties the app's private storage one area at a time: shared preferences, databases, the files
 * directory and the cache directory, each through its own static method.
 */
package com.fenvatec.android_jsj.util;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据：SharedPreferences、数据库、files、缓存
 */
public class AppDataCleaner {

	/** 清除 /data/data/包名/shared_prefs */
	public static void clearPreferences(Context context) {
		deleteChildren(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
	}

	/** 清除 /data/data/包名/databases */
	public static void clearDatabases(Context context) {
		// Each database the context lists is removed through the context rather than by deleting
		// its files.
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
	}

	/** 清除 /data/data/包名/files */
	public static void clearFiles(Context context) {
		deleteChildren(context.getFilesDir());
	}

	/** 清除 /data/data/包名/cache */
	public static void clearCache(Context context) {
		deleteChildren(context.getCacheDir());
	}

	private static void deleteChildren(File dir) {
		// A missing path or a plain file leaves nothing to do, and listFiles returns null when the
		// directory cannot be read.
		if (dir == null || !dir.isDirectory())
			return;
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			FileUtil.deleteRecursive(file.getPath());
		}
	}
}
