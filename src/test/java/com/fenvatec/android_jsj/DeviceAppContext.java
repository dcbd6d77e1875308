package com.fenvatec.android_jsj;

/**
 * The app as on a device, where onTerminate is never called: Robolectric calls it after every
 * test, and AppContext.onExit would shut the static TaskExecutor down for the tests that follow.
 * robolectric.properties names it as the application of every test.
 */
public class DeviceAppContext extends AppContext {
	@Override
	public void onTerminate() {
	}
}
