/*
 * Robolectric tests of where the app goes at launch and what the web shell does. They cover the
 * launcher routing on stored config keys, the first-run guide's two exits, and the web shell's
 * page load, script bridges and back key. Each test seeds config through the AppContext singleton
 * and opens a screen. It then checks the intent that screen started, the toast or dialog it
 * showed, or the config it wrote. startApp and openWebShell build the two entry states most tests
 * begin from. callJs invokes a registered bridge object directly by reflection, in place of a page
 * script.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.AppTestBase;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.util.Md5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** Routing from the launcher, the first-run guide and the web shell. */
public class StartJobsTest extends AppTestBase {

	/** Kept for the tests that name it: robolectric.properties now makes DeviceAppContext every test's app. */
	public static class DeviceApp extends com.fenvatec.android_jsj.DeviceAppContext {
	}

	/**
	 * Shorthand for the singleton that holds both the stored config the tests seed and the session
	 * they assert on.
	 */
	private static AppContext app() {
		return AppContext.getInstance();
	}

	/** The launcher after its splash (or its fast path): the screen it started, and itself finishing. */
	private static Intent startApp() {
		UIKsbaoStart start = open(UIKsbaoStart.class);
		// Advancing the main looper three seconds lets any post delayed within that span run, so
		// the launcher has handed off before the finishing check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(start.isFinishing());
		// If the launcher started nothing this is null, and the callers' getComponent() would
		// throw.
		return shadowOf(start).getNextStartedActivity();
	}

	/** Calls a bridge object's method the way the page's JavaScript does through WebView. */
	private static void callJs(WebView web, String name, Object... args) throws Exception {
		// getJavascriptInterface gives the object registered under this name with
		// addJavascriptInterface, or null when none was, which the next assertion reports.
		Object bridge = shadowOf(web).getJavascriptInterface(name);
		assertNotNull("no JS interface " + name, bridge);
		// The first public @JavascriptInterface method whose parameter count equals args.length is
		// invoked, so the caller must pass exactly as many arguments as that method takes, e.g.
		// one string for "demo" and none for "WXLogin".
		for (Method m : bridge.getClass().getMethods())
			if (m.isAnnotationPresent(JavascriptInterface.class) && m.getParameterCount() == args.length) {
				// setAccessible lets the invoke go through even when the bridge's class itself is
				// not public, such as a nested or anonymous class.
				m.setAccessible(true);
				m.invoke(bridge, args);
				// Idling after the call lets work the bridge posted to the main thread run before
				// the caller asserts.
				idle();
				return;
			}
		throw new AssertionError("no @JavascriptInterface method on " + name);
	}

	/**
	 * Depth-first search for a TextView whose whole text equals text exactly;
	 * SubjectJobsTest.hasText matches substrings instead.
	 */
	private static boolean hasText(android.view.View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()))
			return true;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (hasText(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/**
	 * True if any captured log message, at any tag or level, contains text.
	 */
	private static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void versionNewOpensWebShellWithStoredLoginRestored() {
		// With firsk_start set to false the launcher skips the guide that UIKsbaoStartTest sees
		// when the key is absent.
		app().setConfig("firsk_start", "false");
		app().setConfig("version", "new");
		app().setConfig("subject_name", "计算机基础");
		app().setConfig("subject_ename", "JSJ_JC");
		app().setConfig("cate_ename", "JSJ");
		app().setConfig("auto_login", "true");
		app().setConfig("username", "alice");
		app().setConfig("password", "secret");

		Intent next = startApp();
		assertEquals(UINewKsbaoSub.class.getName(), next.getComponent().getClassName());
		assertEquals("JSJ_JC", next.getStringExtra("appename"));
		// Before routing, the launcher has copied config into the session: subject_ename became
		// the subject code, subject_name the title, and username with auto_login the user.
		assertEquals("JSJ_JC", app().getSession().getSubject().getCode());
		assertEquals("计算机基础", app().getSession().getSubject().getTitle());
		assertEquals("alice", app().getSession().getUser().getUserName());
		assertTrue(app().getSession().getUser().isAutoLogin());
	}

	@Test
	public void versionOldOpensCategoryChoiceThenTheStoredSubjectsCentre() {
		app().setConfig("firsk_start", "false");
		app().setConfig("version", "old");
		// With version=old and no stored subject, the launch routes to category choice.
		assertEquals(UISubjectCategory.class.getName(), startApp().getComponent().getClassName());

		app().setConfig("subject_name", "计算机基础");
		app().setConfig("subject_ename", "JSJ_JC");
		app().setConfig("cate_ename", "JSJ");
		// Once the three subject keys are stored, the same old-version launch goes straight to the
		// subject centre.
		assertEquals(UISubjectCenter.class.getName(), startApp().getComponent().getClassName());
		assertEquals("JSJ_JC", app().getSession().getSubject().getCode());
	}

	@Test
	public void guideStartButtonAndBackOpenTheNewVersion() {
		UIFirstStart guide = open(UIFirstStart.class);
		click(guide, R.id.btnStart);
		assertEquals(UINewKsbaoSub.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// Starting from the guide stores version=new, which is the key the first test shows
		// routing to the web shell.
		assertEquals("new", app().getConfigValue("version"));

		// The key is removed so the later check proves the back key writes it again, rather than
		// reading the value the button left.
		app().removeConfig("version");
		guide = open(UIFirstStart.class);
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(UINewKsbaoSub.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertEquals("new", app().getConfigValue("version"));
	}

	/**
	 * Builds the intent the launcher sends to the shell: the user as msgobj and the subject code
	 * as appename. Only the user name is set, so any password the shell uses has to come from
	 * config.
	 */
	private static UINewKsbaoSub openWebShell() {
		UserInfo user = new UserInfo();
		user.setUserName("alice");
		Intent intent = new Intent(app(), UINewKsbaoSub.class);
		intent.putExtra("msgobj", user);
		intent.putExtra("appename", "JSJ_JC");
		return open(UINewKsbaoSub.class, intent);
	}

	@Test
	public void webShellLoadsThePortalWithTheStoredLogin() {
		// The password lives only in config; the URL must carry it as the lower-case hex MD5 of
		// its bytes.
		app().setConfig("password", "secret");
		UINewKsbaoSub sub = openWebShell();
		String url = shadowOf((WebView) sub.findViewById(R.id.webView)).getLastLoadedUrl();
		// ac=9019 must open the query string; the other parameters are matched anywhere, so their
		// order is free.
		assertTrue(url, url.startsWith("http://portal.example/?ac=9019"));
		assertTrue(url, url.contains("username=alice"));
		assertTrue(url, url.contains("password=" + Md5Util.toMd5Hex("secret".getBytes()).toLowerCase()));
		assertTrue(url, url.contains("appename=JSJ_JC"));
	}

	@Test
	public void demoBridgeSwitchesToTheOldVersion() throws Exception {
		UINewKsbaoSub sub = openWebShell();
		// Calling the demo bridge with "true" stores version=old, starts category choice and
		// finishes the shell.
		callJs((WebView) sub.findViewById(R.id.webView), "demo", "true");
		assertEquals("old", app().getConfigValue("version"));
		assertEquals(UISubjectCategory.class.getName(),
				shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sub.isFinishing());
	}

	@Test
	public void wxLoginBridgeAsksWeChat() throws Exception {
		UINewKsbaoSub sub = openWebShell();
		callJs((WebView) sub.findViewById(R.id.webView), "WXLogin");
		// The only outcome checked is a log line naming the SendAuth request class.
		assertTrue(logged("sendReq com.tencent.mm.sdk.modelmsg.SendAuth"));
	}

	@Test
	public void payBridgeRefusesEmptyArgumentsAndLoadsPricesOtherwise() throws Exception {
		UINewKsbaoSub sub = openWebShell();
		WebView web = (WebView) sub.findViewById(R.id.webView);
		// Only appName is empty here, which is enough for the empty-argument toast.
		callJs(web, "NewWXPay", "{\"appName\":\"\",\"orderID\":\"1\",\"dayType\":\"1\",\"appEName\":\"JSJ_JC\"}");
		assertEquals("参数为空无法支付", ShadowToast.getTextOfLatestToast());

		// This call differs from the first only in a filled appName.
		callJs(web, "NewWXPay", "{\"appName\":\"计算机基础\",\"orderID\":\"1\",\"dayType\":\"1\",\"appEName\":\"JSJ_JC\"}");
		// the prices arrive, then the WeChat check: the stand-in has no WeChat installed
		waitForToast("您还没有安装微信。");
	}

	@Test
	public void videoBridgeOpensThePlayer() throws Exception {
		UINewKsbaoSub sub = openWebShell();
		// The URL given to the bridge reaches the player unchanged as the video extra.
		callJs((WebView) sub.findViewById(R.id.webView), "Video", "http://portal.example/v.mp4");
		Intent next = shadowOf(sub).getNextStartedActivity();
		assertEquals(UIVideo.class.getName(), next.getComponent().getClassName());
		assertEquals("http://portal.example/v.mp4", next.getStringExtra("video"));
	}

	@Test
	public void backOffTheHomePageGoesBackInThePage() {
		UINewKsbaoSub sub = openWebShell();
		WebView web = (WebView) sub.findViewById(R.id.webView);
		// Loading a page other than the home page gives the WebView a page to go back from.
		web.loadUrl("http://portal.example/phone/html/exam.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// On the home page these two presses would give the hint toast and then the settings
		// sheet, as the next test shows.
		sub.dispatchKeyEvent(back);
		sub.dispatchKeyEvent(back);
		idle();
		// the page goes back; neither the hint nor the settings sheet comes up
		assertTrue(!"再按back键一次弹出设置".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!hasText(latestDialog().getWindow().getDecorView(), "清除数据"));
	}

	@Test
	public void backTwiceOnTheHomePageOpensTheActionSheet() {
		UINewKsbaoSub sub = openWebShell();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// On the home page the first back only shows the hint toast; the second opens the action
		// sheet.
		sub.dispatchKeyEvent(back);
		assertEquals("再按back键一次弹出设置", ShadowToast.getTextOfLatestToast());
		sub.dispatchKeyEvent(back);
		idle();
		android.app.Dialog sheet = latestDialog();
		assertNotNull("no ActionSheet", sheet);
		assertTrue(sheet.isShowing());
		assertTrue(hasText(sheet.getWindow().getDecorView(), "清除数据"));
	}
}
