// Stand-in for the Umeng social-share SDK: the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	RENREN, SMS, DOUBAN, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, TENCENT, SINA, EMAIL
}
