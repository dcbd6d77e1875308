/*
 * Base class for components that AppContext installs. Subclasses override init and destroy. The
 * context reference is set only by install, so getAppContext returns null before install and again
 * after deserialization, because the field is transient.
 */
package com.fenvatec.android_jsj.core;

import java.io.Serializable;

import android.content.Context;

import com.fenvatec.android_jsj.AppContext;

/**
 * 全局组件：由 AppContext 安装/卸载，install 调用 init，uninstall 调用 destroy
 */
public abstract class AppComponent implements Serializable {
	private static final long serialVersionUID = 1L;

	private transient AppContext appContext;

	public void install(AppContext appContext) {
		// Stored before init runs, so init overrides can already call getAppContext.
		this.appContext = appContext;
		init(appContext);
	}

	public void uninstall(AppContext appContext) {
		destroy(appContext);
	}

	public void init(Context context) {
	}

	public void destroy(Context context) {
	}

	public AppContext getAppContext() {
		return appContext;
	}
}
