// Stand-in for the Umeng social-share SDK (called under its obfuscated names): shares nothing,
// only logs the content it is given and the request to open the share panel.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
	private static final String TAG = "UMSocialService(stand-in)";

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService(String descriptor, RequestType type) {
		this.descriptor = descriptor;
		Log.i(TAG, "service " + descriptor + " (" + type + ")");
	}

	/** The share settings (platforms, their order and accounts). */
	public SocializeConfig a() {
		return config;
	}

	/** Text to share. */
	public void a(String text) {
		Log.i(TAG, descriptor + " share text: " + text);
	}

	/** Media (image or platform content) to share. */
	public void a(UMediaObject media) {
		Log.i(TAG, descriptor + " share media: " + media);
	}

	/** Opens the share panel: there is none here. */
	public void a(Activity activity, boolean forceShow) {
		Log.i(TAG, descriptor + " open share panel requested (forceShow=" + forceShow + "), nothing shown");
	}
}
