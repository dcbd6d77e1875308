/*
 * Resolves the app's storage locations and keeps key/value settings in a Properties file named
 * config inside the private "config" directory from Context.getDir. External-storage paths come
 * from static methods that need no instance. The image directory and the config operations go
 * through the singleton, which keeps the AppContext passed to its first getInstance call. Every
 * config change reloads the whole file, applies the change and rewrites the whole file.
 */
package com.fenvatec.android_jsj;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import com.fenvatec.android_jsj.util.TextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppFileStore {
	public static final String TEMP_DIR_NAME = "temp";
	public static final String SDCARD_DIR_NAME = "ks_data";
	private static final String CONFIG_NAME = "config"; //子目录

	private static AppFileStore instance;
	private AppContext appContext;

	/**
	 * Later calls ignore their argument and return the instance bound to the first AppContext.
	 */
	public static AppFileStore getInstance(AppContext appContext) {
		if (instance == null) {
			instance = new AppFileStore();
			instance.appContext = appContext;
		}
		return instance;
	}

	/**
	 * 判断当前sdcard是否存在
	 */
	public static boolean isSdcardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取sdcard的可用容量
	 * 
	 * @return 可用容量，单位Mb
	 */
	@SuppressWarnings("deprecation")
	public static long getSdcardAvailableMb() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = sf.getBlockSize();// 每个block的大小
		// Both counts are long, so the product is computed without int overflow. Example: 262144
		// free blocks of 4096 bytes is 1073741824 bytes, which is 1024 MB after the two divisions,
		// rounded down.
		long availCount = sf.getAvailableBlocks();// 可用的block数目

		// 返回当前可用容量，单位Mb
		return availCount * blockSize / 1024 / 1024;
	}

	/**
	 * 获取当前sdcard上的应用专用路径 (末尾附带了"／"符号)
	 */
	public static String getSdcardDataDir() {
		// Returns null when external storage is not mounted; otherwise it creates the directory if
		// needed, as a side effect.
		String ret = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			StringBuilder sb = new StringBuilder();
			// 追加到sdcard跟路径
			sb.append(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			// 追加常量应用程序目录名
			sb.append(File.separator).append(SDCARD_DIR_NAME)
					.append(File.separator);

			ret = sb.toString();
			// 创建该文件夹
			File file = new File(ret);
			if (!file.exists())
				file.mkdirs();
		}
		return ret;
	}

	/**
	 * 获取应用程序的图片缓存目录，其实是放在/data/data下的，注意删除 （附带 / 后缀）
	 */
	public 	String getImageDir() {
		String name = appContext.getFilesDir().getAbsolutePath();
		// Needs a session with a current subject, whose code names the folder; code A1 gives
		// <filesDir>/A1_Imgs/. The folder itself is not created here.
		String accountId = appContext.getSession().getSubject().getCode();
		
		File fimg = new File(name, accountId + "_Imgs");
		return new StringBuilder().append(fimg.getAbsolutePath()).append(File.separator).toString();
	}

	/**
	 * 获取在当前SD卡上的应用专用临时文件目录
	 * 
	 * @see #getSdcardDataDir()
	 */
	public static String getTempDir() {
		// Returns null whenever getSdcardDataDir does, and the temp folder is not created. The
		// data dir already ends in a separator, and another one is appended before temp.
		String dataDir = getSdcardDataDir();
		if (dataDir == null)
			return null;
		StringBuilder sb = new StringBuilder();
		sb.append(dataDir).append(File.separator)
				.append(TEMP_DIR_NAME).append(File.separator);

		return sb.toString();
	}

	public static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 获取配置项值
	 */
	public String getConfigValue(String key) {
		String ret = null;

		Properties props = loadConfig();
		if (props != null) {
			ret = props.getProperty(key);
		}
		return ret;
	}

	/**
	 * 加载config file到Propertes对象
	 */
	public synchronized Properties loadConfig() {
		// Never returns null: a missing or unreadable file, or any other exception, is swallowed.
		// The result is whatever was loaded so far, which is empty on first run.
		Properties properties = new Properties();
		FileInputStream fis = null;

		try {
			File dir = appContext.getDir("config", Context.MODE_PRIVATE);
			fis = new FileInputStream(dir.getPath() + File.separator
					+ CONFIG_NAME);
			properties.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return properties;
	}

	/**
	 * 将Properties保存入 config file
	 */
	private synchronized void saveConfig(Properties props) {
		FileOutputStream fos = null;
		try {
			File dir = appContext.getDir("config", Context.MODE_PRIVATE);
			File conf = new File(dir, CONFIG_NAME);
			// FileOutputStream truncates the file, so the stored Properties replace its whole
			// previous content.
			fos = new FileOutputStream(conf);

			props.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 合并 配置文件
	 */
	public void mergeConfig(Properties props) {
		Properties current = loadConfig();
		// Incoming keys override existing ones; keys absent from props are kept.
		current.putAll(props);
		saveConfig(current);
	}

	/**
	 * 更新一个配置项
	 */
	public void setConfig(String key, String val) {
		// Blank keys and null values are ignored without any signal to the caller.
		if (TextUtil.isBlank(key)||val==null)
			return;

		Properties current = loadConfig();
		current.setProperty(key, val);
		saveConfig(current);
	}

	/**
	 * 删除配置项
	 */
	public void removeConfig(String... key) {
		// The file is rewritten even when none of the keys existed.
		Properties current = loadConfig();
		for (String s : key)
			current.remove(s);
		saveConfig(current);
	}

}
