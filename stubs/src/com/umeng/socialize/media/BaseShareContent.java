// Stand-in for the Umeng social-share SDK (called under its obfuscated names): the content for
// one platform (title, text, image, link), held only to be logged.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
	private String title;
	private String text;
	private UMImage image;
	private String targetUrl;

	/** Title. */
	public void a(String title) {
		this.title = title;
	}

	/** Text. */
	public void e(String text) {
		this.text = text;
	}

	/** Image. */
	public void a(UMImage image) {
		this.image = image;
	}

	/** Link opened from the share. */
	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[title=" + title + ", text=" + text + ", image=" + image
				+ ", url=" + targetUrl + "]";
	}
}
