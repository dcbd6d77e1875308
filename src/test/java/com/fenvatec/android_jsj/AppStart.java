package com.fenvatec.android_jsj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvatec.android_jsj.ui.UIKsbaoStart;
import com.fenvatec.android_jsj.util.ApiUrls;

import org.junit.Test;
import stubs.server.ExamServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: creates the launcher under Robolectric, steps it through its splash
 * and prints what each screen that it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ExamServer.start();
		// the fixed address the code names for the update query: point it at the stand-in
		ApiUrls.QUERY_URL = "http://update.exam-site.example:63123/api/1.0/json/query";
		Activity screen = Robolectric.buildActivity(UIKsbaoStart.class).setup().get();
		for (int step = 0; step < 4 && screen != null; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			print(screen);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				// a screen that waits for the user: press Back as a user would
				screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(screen).getNextStartedActivity();
			}
			if (next == null)
				break;
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			screen = Robolectric.buildActivity(cls, next).setup().get();
		}
		ExamServer.stop();
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof WebView && ((WebView) view).getUrl() != null)
			System.out.println(indent + "[web] " + ((WebView) view).getUrl());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent);
		}
	}
}
