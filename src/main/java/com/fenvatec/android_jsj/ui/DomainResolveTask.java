/*
 * Background job, submitted when the splash animation starts, that resolves two API host names and
 * writes the outcome into the shared static flag ApiUrls.debug. The flag becomes true when both
 * lookups succeed and false when either lookup fails.
 */
package com.fenvatec.android_jsj.ui;

import android.util.Log;

import com.fenvatec.android_jsj.util.ApiUrls;

import java.net.InetAddress;
import java.net.UnknownHostException;

class DomainResolveTask implements Runnable {
	private final StartAnimationListener animationListener;

	DomainResolveTask(StartAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	public void run() {

		// getByName blocks on DNS, so this must run off the main thread.
		try {
			// 调用Java提供的方法解析域名
			InetAddress apiAddress = InetAddress.getByName("api.exam-site.example");
			InetAddress updateAddress = InetAddress.getByName("update.exam-site.example");

			Log.i(UIKsbaoStart.TAG, "域名Api解析域名成功："
					+ apiAddress.getHostAddress());
			Log.i(UIKsbaoStart.TAG,
					"域名UpdateApi解析域名成功：" + updateAddress.getHostAddress());

			// This line is reached only after both addresses have resolved.
			ApiUrls.debug = true;
		} catch (UnknownHostException e) {
			ApiUrls.debug = false;
			Log.e(UIKsbaoStart.TAG, "解析域名失败", e);
		}
	}
}
