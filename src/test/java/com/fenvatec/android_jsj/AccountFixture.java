package com.fenvatec.android_jsj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvatec.android_jsj.common.ImgRightEditText;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.ui.UILogin;

import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A registered and logged-in user for tests whose job needs one: registers an e-mail account at the
 * stand-in through the app's own AccountController.register (as the e-mail registration screen
 * does), then logs in through UILogin as a user would.
 */
public abstract class AccountFixture extends AppTestBase {

	protected static final String EMAIL = "tester@example.com";
	protected static final String PASSWORD = "secret123";

	/** Registers {@code email} with {@code password} at the stand-in, through the app's own code. */
	protected static void register(String email, String password) {
		AccountController accounts = (AccountController) AppContext.getInstance()
				.getComponent(AccountController.class);
		assertEquals("registration of " + email, 1,
				reply("registration", h -> accounts.register("", password, email, "", "", h)).what);
	}

	/** The device is on Wi-Fi (Robolectric's default network is a mobile one the app counts as none). */
	protected static void useWifi() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Types account and password into UILogin and taps 登录; returns the screen. */
	protected static UILogin loginAs(String account, String password) {
		useWifi();
		UILogin login = open(UILogin.class);
		((ImgRightEditText) login.findViewById(R.id.autoCompleteTVName)).setText(account);
		((ImgRightEditText) login.findViewById(R.id.etPassword)).setText(password);
		click(login, R.id.login);
		return login;
	}

	/** Registers the fixture account and logs it in through UILogin; returns the login screen. */
	protected static UILogin login() {
		register(EMAIL, PASSWORD);
		UILogin login = loginAs(EMAIL, PASSWORD);
		waitUntil("login", () -> AppContext.getInstance().getSession().isLoggedIn());
		return login;
	}
}
