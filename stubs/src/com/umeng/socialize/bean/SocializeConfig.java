// Stand-in for the Umeng social-share SDK (called under its obfuscated names): share settings
// that are only logged, since nothing is ever shared.
package com.umeng.socialize.bean;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.sso.QZoneSsoHandler;

import java.util.Arrays;

public class SocializeConfig {
	private static final String TAG = "SocializeConfig(stand-in)";

	/** Removes platforms from the share panel. */
	public void c(SHARE_MEDIA... platforms) {
		Log.i(TAG, "remove platforms " + Arrays.toString(platforms));
	}

	/** Orders the platforms of the share panel. */
	public void b(SHARE_MEDIA... platforms) {
		Log.i(TAG, "platform order " + Arrays.toString(platforms));
	}

	/** Adds the QQ platform with its app id. */
	public void a(Context context, String appId, String appKey, String targetUrl) {
		Log.i(TAG, "add QQ platform appId=" + appId);
	}

	/** Adds the QZone platform through its sign-on handler. */
	public void d(QZoneSsoHandler handler) {
		Log.i(TAG, "add QZone platform " + handler);
	}

	/** Adds the WeChat platform; its title is set on the answer. */
	public Platform a(Context context, String appId, String targetUrl) {
		Log.i(TAG, "add WeChat platform appId=" + appId + " url=" + targetUrl);
		return new Platform("WeChat");
	}

	/** Adds the WeChat-circle platform; its title is set on the answer. */
	public Platform b(Context context, String appId, String targetUrl) {
		Log.i(TAG, "add WeChat circle platform appId=" + appId + " url=" + targetUrl);
		return new Platform("WeChat circle");
	}

	/** A platform just added, whose share title can be set. */
	public static class Platform {
		private final String name;

		Platform(String name) {
			this.name = name;
		}

		/** Share title on WeChat. */
		public void c(String title) {
			Log.i(TAG, name + " title: " + title);
		}

		/** Share title on the WeChat circle. */
		public void d(String title) {
			Log.i(TAG, name + " title: " + title);
		}
	}
}
