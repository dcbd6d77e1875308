/*
 * Intercepts link taps in the about-us web page: a URL starting with the android_asset path plus
 * "4000000000" opens the phone dialer with the text after its last '/', and any other URL loads
 * normally.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AboutUsWebViewClient extends WebViewClient {
	
	final UIAboutUs aboutUs;

	AboutUsWebViewClient(UIAboutUs aboutUs){
		this.aboutUs = aboutUs;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
			//处理点击事件
	{  
		boolean eventHandled = false;
		
		if(url.startsWith("file:///android_asset/4000000000")){
			String num = url.substring(url.lastIndexOf('/')+1);
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+num));
			aboutUs.startActivity(intent);
			eventHandled = true;
		} 
		
		// False hands the URL back to the WebView to load itself.
		return eventHandled;
	}
	
}
