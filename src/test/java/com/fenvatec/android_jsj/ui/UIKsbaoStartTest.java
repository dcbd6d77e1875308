/*
 * Checks the launcher's first-run path on the plain Robolectric runner, without AppTestBase. After
 * three seconds of main-looper time, the launcher must have started the first-run guide, be
 * finishing, and have stored some value under firsk_start.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenvatec.android_jsj.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UIKsbaoStartTest {

	@Test
	public void firstStartShowsSplashThenOpensTheGuide() {
		ActivityController<UIKsbaoStart> controller = Robolectric.buildActivity(UIKsbaoStart.class).setup();
		UIKsbaoStart start = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(UIFirstStart.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		// hasConfig checks only that the key exists, not its value.
		assertTrue(AppContext.getInstance().hasConfig("firsk_start"));
	}
}
