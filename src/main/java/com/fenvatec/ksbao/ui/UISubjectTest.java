/*
 * Instrumentation test that launches UISubjectCenter and checks that the session user holds a
 * token.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.test.ActivityInstrumentationTestCase2;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.ui.UISubjectCenter;

public class UISubjectTest extends ActivityInstrumentationTestCase2<UISubjectCenter> {
	private Activity ui;
	private AppContext ctx;
	
	public UISubjectTest() {
		super(UISubjectCenter.class);
	}
	protected void setUp() throws Exception {
		super.setUp();
		ui =  getActivity();
		// The cast requires the app's Application to be an AppContext.
		ctx = (AppContext)ui.getApplication();
	}
	public void testSubject()
	{
		// A null user makes this throw rather than fail the assertion.
		assertNotNull(ctx.getSession().getUser().getToken());
	}

}
