// Stand-in for the Umeng social-share SDK: hands out share services that share nothing and only
// log what they were asked.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor, type);
	}
}
