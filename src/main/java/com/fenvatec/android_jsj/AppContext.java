/*
 * Application subclass that acts as the process-wide hub. onCreate stores the static instance that
 * getInstance returns, installs the default uncaught-exception handler, and installs
 * TrafficCounter into a registry that keeps one AppComponent per class. Values are cached in a
 * weak in-memory map layered over DiskCache, configuration calls are delegated to the AppFileStore
 * singleton, and the Session is loaded lazily from DiskCache on first use. onExit stops the
 * scheduler and executor, uninstalls every registered component and empties the memory cache;
 * onTerminate calls it.
 */
package com.fenvatec.android_jsj;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.fenvatec.android_jsj.core.AppComponent;
import com.fenvatec.android_jsj.core.Session;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.data.TrafficCounter;
import com.fenvatec.android_jsj.util.DiskCache;
import com.fenvatec.android_jsj.util.TaskExecutor;
import com.fenvatec.android_jsj.util.TaskScheduler;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

public class AppContext extends Application {

	private static final String TAG = AppContext.class.getName();

	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;
	public static final int NETWORK_CMNET = 3;

	/**
	 * Null until onCreate runs, so getInstance cannot be relied on before the application has been
	 * created.
	 */
	private static AppContext instance; // 全局
	/**
	 * Keyed by component class, so each class has at most one installed instance; Hashtable
	 * rejects null keys and values.
	 */
	private Map<Class, AppComponent> components = new Hashtable<Class, AppComponent>(); // 全局组件
	/**
	 * WeakHashMap holds its keys weakly, so an entry can vanish once no other strong reference to
	 * its key exists; getCache then falls back to DiskCache.
	 */
	private Map<String, Object> cache = new WeakHashMap<String, Object>(); // 内存缓存

	private ExamPaper user;
	private Session session;

	private boolean updating; // 是否有待安装的更新
	private boolean refreshing; // 更新数据库时刷新中
	private boolean needRestart; // 更新后需重启
	private boolean notify = true; // 是否显示通知
	private boolean dataLoaded; // 科目数据是否已加载
	private boolean resultStoreEnabled = true; // 是否保存做题历史

	public AppContext() {
		super();
	}

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so getInstance already returns this object while the rest of onCreate
		// runs.
		instance = this;
		// 设置未捕获异常
		Thread.setDefaultUncaughtExceptionHandler(AppException.createDefault());
		// 注册默认组件
		registerDefaultComponents();

		Log.i(TAG, "初始化 Context...");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// Only the in-memory map is dropped; persisted DiskCache entries stay and getCache reloads
		// them on demand.
		cache.clear();
		Log.i(TAG, "OnLowMemory, clear cache...");
	}

	public void onExit() {
		TaskScheduler.stop();
		TaskExecutor.shutdown();

		// 卸载组件
		uninstallComponents();
		// 清空缓存
		cache.clear();

		Log.i(TAG, "App onExit...");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		onExit();
		Log.i(TAG, "结束 Context...");
	}

	/**
	 * 注册默认组件
	 */
	private void registerDefaultComponents() {
		installComponents(TrafficCounter.class);
	}

	/**
	 * 获取组件，不存在时创建
	 */
	public <T extends AppComponent> T getComponent(
			Class<? extends AppComponent> clsComponent) {
		// Returns the registered instance if there is one; otherwise it creates, installs and
		// registers a new one. That result is null if instantiation fails, and the next call tries
		// again.
		if (components.containsKey(clsComponent)) {
			return (T) components.get(clsComponent);
		}
		return (T) createComponent(clsComponent);
	}

	/**
	 * Classes that are already registered are skipped, so passing the same class again never
	 * installs a second instance.
	 */
	public void installComponents(
			Class<? extends AppComponent>... componentClasses) {
		for (Class<? extends AppComponent> component : componentClasses) {
			if (!hasComponent(component)) {
				createComponent(component);
			}
		}
	}

	/**
	 * Class.newInstance needs an accessible no-argument constructor. install runs before the
	 * instance is registered, and only the two reflection exceptions are caught, so an exception
	 * from install propagates and leaves the class unregistered. A reflection failure returns
	 * null.
	 */
	public AppComponent createComponent(Class<? extends AppComponent> clazz) {
		try {
			AppComponent component = clazz.newInstance();
			component.install(this);
			components.put(clazz, component); // 添加到组件列表
			return component;
		} catch (InstantiationException e) {
			Log.e(TAG, "组件实例化错误", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "组件实例化错误", e);
		}
		return null;
	}

	public boolean hasComponent(Class<? extends AppComponent> clazz) {
		return components.containsKey(clazz);
	}

	/**
	 * Does nothing for an unregistered class; uninstall runs before the entry is removed, so an
	 * exception from uninstall leaves it registered.
	 */
	public void removeComponent(Class<? extends AppComponent> clazz) {
		if (components.containsKey(clazz)) {
			AppComponent component = components.get(clazz);
			component.uninstall(this); // 执行组件的卸载
			components.remove(clazz);
		}
	}

	// 卸载组件
	private void uninstallComponents() {
		// Each uninstall is guarded separately so one failing component does not stop the rest.
		// The map is cleared only after the loop, because removing entries while iterating its key
		// set would break the iteration.
		for (Class clazz : components.keySet()) {
			try {
				AppComponent component = components.get(clazz);
				component.uninstall(this); // 执行组建的卸载
			} catch (Exception ex) {
				Log.e(TAG, "uninstComponent", ex);
			}
		}
		components.clear();
	}

	/**
	 * 检测当前系统声音是否为正常模式
	 */
	public boolean isRingerNormal() {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Silent and vibrate modes both give false.
		if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			return true;
		}
		return false;
	}

	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as available.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * 获取网络类型
	 * 
	 * @return 0：没有网络 1：WIFI网络 2：WAP网络 3：NET网络
	 */
	public int getNetworkType() {
		// 0 covers both no active network and an active network that is neither mobile nor Wi-Fi.
		// Examples: mobile with extra info "CMNET" gives NETWORK_CMNET (3), mobile with any other
		// extra info gives NETWORK_MOBILE (2), and Wi-Fi gives NETWORK_WIFI (1).
		int netType = 0;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null)
			return netType;

		int nType = ni.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = ni.getExtraInfo();
			netType = NETWORK_MOBILE;
			if (!TextUtil.isBlank(extraInfo)) {
				// The APN name is compared case-insensitively. Mobile with blank extra info counts
				// as NETWORK_MOBILE.
				if (extraInfo.toLowerCase().equals("cmnet"))
					netType = NETWORK_CMNET;
				else
					netType = NETWORK_MOBILE;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NETWORK_WIFI;
		}
		return netType;
	}

	/**
	 * 获取当前的应用安装包信息，如果有错误，返回一个空的PackageInfo
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "程序包名无法找到", e);
		}
		// Never returns null, so callers can read fields without a check; after a failed lookup
		// the fields keep their defaults.
		if (info == null)
			info = new PackageInfo();

		return info;
	}

	// 设置内存缓存，persistent为true时同时持久化保存
	public void putCache(String key, Object value, boolean persistent) {
		// The disk write comes first; the memory copy is stored whether or not persistent is set.
		if (persistent)
			DiskCache.put(this, key, value);

		cache.put(key, value);
	}

	public Object getCache(String key) {
		Object val = cache.get(key);
		if (val == null) {
			// 内存中没有时从持久化存储读取
			val = DiskCache.get(this, key);
			// The disk result goes into memory even when it is null, so hasCache reports true for
			// that key afterwards.
			cache.put(key, val);
		}
		return val;
	}

	/**
	 * 判断内存缓存中是否存在该键
	 */
	public boolean hasCache(String key) {
		// Checks memory only; hasStoredValue checks the persisted copy.
		return cache.containsKey(key);
	}

	/**
	 * 是否有存入值
	 */
	public boolean hasStoredValue(String key) {
		return DiskCache.exists(this, key);
	}

	public void removeCache(String key) {
		// Removes only the memory entry; a persisted copy remains, and getCache will load it
		// again.
		cache.remove(key);
	}

	public void clearCache(boolean isSdcard) {
		cache.clear();
		if (isSdcard)
			DiskCache.clearAll(this);
	}

	public boolean hasConfig(String key) {
		// Reads the whole config file on every call, as the other config accessors also do.
		Properties props = getConfig();
		return props.containsKey(key);
	}

	public void saveConfig(Properties props) {
		AppFileStore.getInstance(this).mergeConfig(props);
	}

	public Properties getConfig() {
		return AppFileStore.getInstance(this).loadConfig();
	}

	/**
	 * 更新一个配置项
	 */
	public void setConfig(String key, String val) {
		AppFileStore.getInstance(this).setConfig(key, val);
	}

	/**
	 * 获取配置项值
	 */
	public String getConfigValue(String key) {
		return AppFileStore.getInstance(this).getConfigValue(key);
	}

	/**
	 * 删除某些配置项
	 */
	public void removeConfig(String... keys) {
		AppFileStore.getInstance(this).removeConfig(keys);
	}

	public String getSdcardDataDir() {
		return AppFileStore.getSdcardDataDir();
	}

	public String getImageDir() {
		return AppFileStore.getInstance(this).getImageDir();
	}

	public String getTempDir() {
		return AppFileStore.getTempDir();
	}

	public Session getSession() {
		// Loaded once and then kept in the field; setSession replaces it without writing anything
		// to DiskCache.
		if (session == null) {
			if(DiskCache.exists(this, "session", true)){
			
			session=(Session) DiskCache.get(this, "session", true);
			// A stored entry that reads back as null falls back to a new Session. A loaded one is
			// marked as not modified.
			if(session==null)
				session = new Session();
			else
				session.setModified(false);
			}else{
				session = new Session();
			}
		}
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	/* 获取应用的版本名称 */
	public String getVersionName() {
		String version = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = info.versionName;
			// A null or empty versionName becomes "", and "" is also returned when the lookup
			// fails.
			if (TextUtils.isEmpty(version))
				version = "";
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "获取当前程序版本名称", e);
		}
		return version;
	}

	/* 获取应用的版本号 */
	public int getVersionCode() {
		int version = 0;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			// 0 means the lookup failed.
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "获取当前代码版本号", e);
		}
		return version;
	}

	/**
	 * Returns the ExamPaper stored by setCurrentPaper, or null until one is set.
	 */
	public ExamPaper getCurrentPaper() {
		return user;
	}

	public void setCurrentPaper(ExamPaper user) {
		this.user = user;
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public void setNeedRestart(boolean needRestart) {
		this.needRestart = needRestart;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}

	public boolean isResultStoreEnabled() {
		return resultStoreEnabled;
	}

	public void setResultStoreEnabled(boolean resultStoreEnabled) {
		this.resultStoreEnabled = resultStoreEnabled;
	}

	/**
	 * 标题后缀：当前用户未激活时标明试用
	 */
	public String getTitleSuffix() {
		// Returns an empty suffix only for a logged-in session whose user is activated. In every
		// other case, including when there is no user, it returns the bracketed suffix.
		UserInfo user = getSession().getUser();
		if (getSession().isLoggedIn() && user != null && user.isActivated())
			return "";
		return "(试用)";
	}

}
