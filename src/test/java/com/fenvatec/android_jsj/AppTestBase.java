package com.fenvatec.android_jsj;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import com.fenvatec.android_jsj.common.ExamViewUtils;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.fenvatec.android_jsj.util.TaskExecutor;
import com.fenvatec.ksbao.service.http.HttpFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.server.ExamServer;

/**
 * Runs each test against a fresh backend stand-in, and drives screens as a user would: the app's
 * HTTP client answers on its own threads and posts to the main looper, so the helpers here idle
 * the looper until what the user waits for is there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startServer() throws Exception {
		ExamServer.start();
		ExamServer.resetForTest();
		// The update query falls back to the fixed address the code names while the host names
		// are not resolved yet: point that setting at the stand-in on this machine.
		ApiUrls.QUERY_URL = "http://update.exam-site.example:63123/api/1.0/json/query";
		// The tab screens (ActivityGroup) start their tabs through LocalActivityManager;
		// Robolectric's ActivityThread has no system context for the SDK-sandbox check a device
		// makes there.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
				(FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// A fresh start of the app: ActivityStack, the trial start count, the question images
		// already requested and the config store (kept with the first test's files) are static, so
		// those of an earlier test in this JVM would count.
		AppConfig.testStartCount = 0;
		ReflectionHelpers.setStaticField(AppFileStore.class, "instance", null);
		((java.util.Set<?>) ReflectionHelpers.getStaticField(ExamViewUtils.class, "loadingUrls")).clear();
		try {
			ActivityStack.getInstance().finishAll();
		} catch (NullPointerException noScreenYet) {
		}
	}

	@After
	public void stopServer() throws Exception {
		// The replies to this test's own requests come in while the stand-in still answers, so
		// that none lands in the next test (the HTTP threads and the task thread are static).
		settle();
		ExamServer.stop();
	}

	/** Idles the main looper until the requests and background tasks started so far are done (at most 10 s). */
	protected static void settle() throws Exception {
		ThreadPoolExecutor http = ReflectionHelpers.getField(
				HttpFactory.getAsyncHttpClientWithCookie(AppContext.getInstance()), "threadPool");
		Future<?> tasks = TaskExecutor.getExecutor().isShutdown() ? null : TaskExecutor.getExecutor().submit(() -> {
		});
		long end = System.currentTimeMillis() + 10000;
		while ((http.getActiveCount() > 0 || !http.getQueue().isEmpty() || tasks != null && !tasks.isDone())
				&& System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	/** Idles the main looper (and lets background requests finish) until the condition holds. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Calls the app's code with a handler on the main looper and waits for its reply; returns a copy of that message. */
	protected static Message reply(String what, Consumer<Handler> call) {
		Message[] got = { null };
		call.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got[0] = Message.obtain(m);
			}
		});
		waitUntil(what, () -> got[0] != null);
		return got[0];
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the activity that {@code from} started last, as the system would. */
	protected static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
		idle();
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}
}
