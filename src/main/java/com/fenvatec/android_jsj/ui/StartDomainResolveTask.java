/*
 * Background task that resolves the service and upgrade host names and logs their addresses.
 * ApiUrls.debug becomes true only when both lookups succeed, and false when either one throws
 * UnknownHostException.
 */
package com.fenvatec.android_jsj.ui;

import android.util.Log;

import com.fenvatec.android_jsj.util.ApiUrls;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 域名解析任务
 *
 */
class StartDomainResolveTask implements Runnable {
	
	final SplashAnimationListener animationListener;
	
	StartDomainResolveTask(SplashAnimationListener animationListener) {
		this.animationListener = animationListener;
	}
	
	@Override
	public void run() {
		try {
			InetAddress address = InetAddress.getByName("service-host.example");
			InetAddress updateAddress = InetAddress.getByName("upgrade-host.example");
			Log.i(UIStart.TAG, "域名Api解析域名成功：" + address.getHostAddress());
			Log.i(UIStart.TAG, "域名UpdateApi解析域名成功：" + updateAddress.getHostAddress());
			
			// This is set only after both lookups, so if the second lookup fails, the catch block
			// sets the flag to false.
			ApiUrls.debug = true;
		} catch (UnknownHostException ex) {
			ApiUrls.debug = false;
			Log.e(UIStart.TAG, "解析域名失败", ex);
		}
	}
}
