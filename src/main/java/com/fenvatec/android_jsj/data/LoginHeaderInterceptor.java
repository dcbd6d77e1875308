/*
 * Runs on each request the login client sends. It removes any header with the given name and sets
 * a fixed user-agent just before sending.
 */
package com.fenvatec.android_jsj.data;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class LoginHeaderInterceptor implements HttpRequestInterceptor {
	final LoginTask task;

	LoginHeaderInterceptor(LoginTask task) {
		this.task = task;
	}

	public void process(HttpRequest request, HttpContext context) {
		request.removeHeaders("gyoarazujo");
		request.setHeader("user-agent", "android-exampleclient");
	}

}
