package com.fenvatec.android_jsj;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * android-async-http 1.4.4, the last version whose handler API the app's handlers fit, gives each
 * reply to the main thread through a Handler that holds the app's response handler only weakly:
 * a garbage collection between the reply and the main looper's turn drops the reply unseen. Under
 * the tests' load that happens now and then, so this shadow (robolectric.properties) keeps the
 * response handler reachable for as long as its Handler is, as later versions of the library do.
 */
@Implements(className = ResponderHandlerShadow.RESPONDER_HANDLER, isInAndroidSdk = false)
public class ResponderHandlerShadow {

	static final String RESPONDER_HANDLER = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler";

	@RealObject
	private Object realHandler;

	private AsyncHttpResponseHandler responder;

	@Implementation
	@SuppressWarnings("unchecked")
	protected void __constructor__(AsyncHttpResponseHandler responder) throws ClassNotFoundException {
		this.responder = responder;
		Shadow.invokeConstructor((Class<Object>) Class.forName(RESPONDER_HANDLER), realHandler,
				ClassParameter.from(AsyncHttpResponseHandler.class, responder));
	}
}
