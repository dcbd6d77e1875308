/*
 * Drives the account screens end to end under Robolectric, with ExamServer answering the app's
 * requests: login on Wi-Fi and on mobile data, automatic login and logout, phone and e-mail
 * registration, password recovery and change, and the WeChat entry. Each test fills views by id
 * with type, taps through click, then uses waitUntil to wait for state the app sets
 * asynchronously: the session, config values, toasts, alert messages or the next started intent.
 * smsStep and registerPhone chain the phone registration's two submits on one activity. Captchas
 * and SMS codes are read back from ExamServer by the guid or number the app just used.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.ksbao.service.http.HttpFactory;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ExamServer;

public class AccountJobsTest extends AccountFixture {

	/**
	 * ExamServer.getSmsCode is asked for the code sent to this number, so every step of a phone
	 * flow must type this same value.
	 */
	private static final String PHONE = "13800001111";

	private static AppContext app() {
		return AppContext.getInstance();
	}

	/**
	 * Works for any TextView subclass under the id, so it fills EditText and AutoCompleteTextView
	 * fields alike; an id missing from the layout makes setText throw a NullPointerException.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns null when no AlertDialog has been shown, so waitUntil conditions that compare it
	 * with a string stay false instead of throwing; a dialog without a message gives the text
	 * "null" through String.valueOf.
	 */
	private static String alertText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/**
	 * getNextStartedActivity removes the intent it returns from the activity's queue, so a second
	 * call gives the following intent or null; code that only needs to look uses
	 * peekNextStartedActivity instead.
	 */
	private static Intent lastStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void loginStoresTheUserAndOpensTheSubjectChoice() throws Exception {
		UILogin login = login();
		assertEquals(EMAIL, app().getSession().getUser().getUserName());
		assertEquals(EMAIL, app().getConfigValue("username"));
		assertEquals(PASSWORD, app().getConfigValue("password"));
		assertEquals("true", app().getConfigValue("auto_login"));
		// A successful login from the login screen goes on to the subject category choice.
		assertEquals(UISubjectCategory.class.getName(), lastStarted(login).getComponent().getClassName());
	}

	/** On mobile data whose connection names no APN, logging in from the login screen succeeds. */
	@Test
	public void loginOnMobileDataWithoutAnApnName() throws Exception {
		// The account is registered before the screen opens, so only the network differs from the
		// plain login test.
		register(EMAIL, PASSWORD);
		UILogin login = open(UILogin.class);
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are detailed state, type, subtype, availability and state: a connected,
		// available mobile network with subtype 0 and no extra info, hence no APN name.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		type(login, R.id.autoCompleteTVName, EMAIL);
		type(login, R.id.etPassword, PASSWORD);
		click(login, R.id.login);
		// Checked right after the click: this network must not be reported as 没有网络, while the
		// login itself finishes later and is awaited below.
		assertFalse("没有网络", ShadowToast.showedToast("没有网络"));
		waitUntil("login", () -> app().getSession().isLoggedIn());
		assertEquals(EMAIL, app().getSession().getUser().getUserName());
	}

	@Test
	public void autoLoginAtStartThenLogoutFromThePersonalCentre() throws Exception {
		login();
		// Cookie of the first login; a different cookie after the next start shows that the start
		// logged in again by itself.
		String firstCookie = HttpFactory.getCookie();
		UISubjectCenter centre = SubjectBankFixture.startSubjectCentre();
		waitUntil("auto-login", () -> !firstCookie.equals(HttpFactory.getCookie()));
		waitUntil("logged in", () -> app().getSession().isLoggedIn());
		SubjectBankFixture.onTop(centre); // where the first start's update check answers, 2 s after it starts
		// Advances the main looper's clock by two seconds so the delayed update-check answer is
		// delivered; without it centre.updating would stay true.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the update check's answer", () -> !centre.updating);

		UIPersonalCenter personal = SubjectBankFixture.openPersonalCentre(centre);
		TextView name = (TextView) personal.findViewById(R.id.textView_name);
		// Waits until the profile name has been filled in before quitting.
		waitUntil("profile shown", () -> name.getText().length() > 0);
		click(personal, R.id.quit_login);
		// quit_login only asks for confirmation; the positive button of the latest alert performs
		// the logout, and idle() lets that work run before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(app().getSession().isLoggedIn());
		// Logout also turns auto_login off, which is why the restart below stays logged out.
		assertEquals("false", app().getConfigValue("auto_login"));
		assertTrue(personal.isFinishing());

		SubjectBankFixture.startSubjectCentre(); // the next start does not log in again
		// Runs pending work after the restart, so the logged-out assertion cannot pass merely
		// because nothing has run yet.
		settle();
		assertFalse(app().getSession().isLoggedIn());
	}

	/** Opens UIRegisterPhone and passes its first step (number, password, captcha) to the SMS code. */
	private static UIRegisterPhone smsStep(String phone) {
		useWifi();
		UIRegisterPhone reg = open(UIRegisterPhone.class);
		// The screen requests a captcha once it opens; the newest guid selects which captcha text
		// ExamServer.getCaptcha returns.
		waitUntil("captcha", () -> ExamServer.getLastCaptchaGuid() != null);
		// On this screen registPass_etPass takes the phone number, registPass_etPassword the
		// password and etVerification the captcha.
		type(reg, R.id.registPass_etPass, phone);
		type(reg, R.id.registPass_etPassword, PASSWORD);
		type(reg, R.id.etVerification, ExamServer.getCaptcha(ExamServer.getLastCaptchaGuid()));
		click(reg, R.id.registPass_btnSubmit);
		Button submit = (Button) reg.findViewById(R.id.registPass_btnSubmit);
		// The same submit button is relabelled 注册 once the first step passes; no new activity
		// starts, so that label marks the SMS step.
		waitUntil("SMS step", () -> "注册".equals(submit.getText().toString()));
		return reg;
	}

	/** Registers {@code phone} through UIRegisterPhone: captcha, SMS code, then the automatic login. */
	private static UIRegisterPhone registerPhone(String phone) {
		UIRegisterPhone reg = smsStep(phone);
		// In the SMS step registPass_etConfirimPass holds the code ExamServer sent to the number,
		// and the second submit registers.
		type(reg, R.id.registPass_etConfirimPass, ExamServer.getSmsCode(phone));
		click(reg, R.id.registPass_btnSubmit);
		// Success is judged by the 注册成功 toast; callers check the session themselves.
		waitUntil("registered and logged in", () -> ShadowToast.showedToast("注册成功"));
		return reg;
	}

	@Test
	public void registerByPhoneThenLogsInAndTheNumberIsTaken() throws Exception {
		UIRegisterPhone reg = registerPhone(PHONE);
		assertTrue(app().getSession().isLoggedIn());
		// After a phone registration the stored username is the number.
		assertEquals(PHONE, app().getConfigValue("username"));
		// Registration ends by starting the login screen, whose intent is still queued on reg.
		assertEquals(UILogin.class.getName(), lastStarted(reg).getComponent().getClassName());

		UIRegisterPhone again = open(UIRegisterPhone.class);
		type(again, R.id.registPass_etPass, PHONE);
		type(again, R.id.registPass_etPassword, PASSWORD);
		// A fixed captcha is typed with no captcha wait; the only outcome checked is the 已被占用
		// alert for the number registered above.
		type(again, R.id.etVerification, "ABCD");
		click(again, R.id.registPass_btnSubmit);
		waitUntil("refused", () -> "已被占用".equals(alertText()));
	}

	/** Letters typed as the SMS code of the phone registration are refused with an error message. */
	@Test
	public void registerByPhoneRefusesLettersAsTheSmsCode() throws Exception {
		UIRegisterPhone reg = smsStep(PHONE);
		// Letters in the SMS code field; the refusal is asserted right after the click with no
		// wait, and the screen must stay open with no session.
		type(reg, R.id.registPass_etConfirimPass, "abcdef");
		click(reg, R.id.registPass_btnSubmit);
		assertEquals("验证码输入错误", alertText());
		assertFalse(reg.isFinishing());
		assertFalse(app().getSession().isLoggedIn());
	}

	@Test
	public void findPasswordByPhoneThenTheNewPasswordLogsIn() throws Exception {
		UIRegisterPhone reg = registerPhone(PHONE);
		shadowOf(reg).getNextStartedActivity(); // the login screen it opens
		UIFindPassword find = open(UIFindPassword.class);
		// UIFindPassword fetches its own captcha once it opens, read back by the newest guid.
		waitUntil("captcha", () -> ExamServer.getLastCaptchaGuid() != null);
		type(find, R.id.etContent, PHONE);
		type(find, R.id.etVerification, ExamServer.getCaptcha(ExamServer.getLastCaptchaGuid()));
		// btnBack submits on this screen; for a registered phone number the next screen is
		// UIFindPhone.
		click(find, R.id.btnBack);
		// Only peeks, so the intent stays queued for follow(find) to start the reset screen.
		waitUntil("UIFindPhone", () -> shadowOf(find).peekNextStartedActivity() != null
				&& UIFindPhone.class.getName().equals(shadowOf(find).peekNextStartedActivity().getComponent().getClassName()));
		UIFindPhone reset = (UIFindPhone) follow(find);
		type(reset, R.id.etSMS, ExamServer.getSmsCode(PHONE));
		type(reset, R.id.etNewPassword, "newpass99");
		click(reset, R.id.btnBack);
		waitUntil("修改成功", () -> "修改成功".equals(alertText()));

		loginAs(PHONE, "newpass99");
		// Either signal of a finished login is accepted.
		waitUntil("login", () -> ShadowToast.showedToast("登录成功") || app().getSession().isLoggedIn());
	}

	@Test
	public void findPasswordOfAnUnknownAccountSaysNotRegistered() throws Exception {
		useWifi();
		UIFindPassword find = open(UIFindPassword.class);
		waitUntil("captcha", () -> ExamServer.getLastCaptchaGuid() != null);
		// A number never registered here; the reply is the 尚未注册 alert.
		type(find, R.id.etContent, "13912345678");
		type(find, R.id.etVerification, ExamServer.getCaptcha(ExamServer.getLastCaptchaGuid()));
		click(find, R.id.btnBack);
		waitUntil("not registered", () -> "您输入的手机号码尚未注册".equals(alertText()));
	}

	@Test
	public void findPasswordByEmailSendsTheResetMail() throws Exception {
		// Registered first, unlike the unknown-number case, so the recovery goes on to send a
		// mail.
		register(EMAIL, PASSWORD);
		useWifi();
		UIFindPassword find = open(UIFindPassword.class);
		waitUntil("captcha", () -> ExamServer.getLastCaptchaGuid() != null);
		type(find, R.id.etContent, EMAIL);
		type(find, R.id.etVerification, ExamServer.getCaptcha(ExamServer.getLastCaptchaGuid()));
		click(find, R.id.btnBack);
		// ExamServer keeps the last mail per address; the started intent is read only after the
		// mail exists.
		waitUntil("reset mail", () -> ExamServer.getLastMail(EMAIL) != null);
		Intent web = lastStarted(find);
		assertEquals(UIEmail.class.getName(), web.getComponent().getClassName());
		assertEquals(EMAIL, web.getStringExtra("Email"));
	}

	@Test
	public void changePasswordLogsOutAndTheNewPasswordLogsIn() throws Exception {
		login();
		UISecuritySettings settings = open(UISecuritySettings.class);
		// The password row opens UIChangePassword, which follow() starts from the settings screen.
		click(settings, R.id.linelyPassword);
		UIChangePassword change = (UIChangePassword) follow(settings);
		type(change, R.id.etOldPassword, PASSWORD);
		type(change, R.id.etNewPassword, "newpass99");
		type(change, R.id.etConfirmPassword, "newpass99");
		click(change, R.id.btnSubmit);
		waitForToast("修改成功");
		// Changing the password ends the session, and the login screen's intent carries clearPass.
		assertFalse(app().getSession().isLoggedIn());
		Intent toLogin = lastStarted(change);
		assertTrue(toLogin.getBooleanExtra("clearPass", false));

		// The new password must log in.
		loginAs(EMAIL, "newpass99");
		waitUntil("login", () -> app().getSession().isLoggedIn());
	}

	@Test
	public void registerByEmailThenSendTheValidationMailAndOpenWebmail() throws Exception {
		useWifi();
		UILogin login = open(UILogin.class);
		click(login, R.id.tvFeedback); // 立即注册
		UITabRegistered tabs = (UITabRegistered) follow(login);
		GridView tabBar = (GridView) tabs.findViewById(R.id.tabGrid_gvTopBar);
		// TAB_PASS is passed as both position and id to select the e-mail tab; idle() lets that
		// tab's activity start inside the LocalActivityManager.
		tabBar.performItemClick(null, UITabRegistered.TAB_PASS, UITabRegistered.TAB_PASS);
		idle();
		Activity reg = tabs.getLocalActivityManager().getCurrentActivity(); // the e-mail tab
		String mail = "new@qq.com";
		type(reg, R.id.registPass_etPass, mail);
		type(reg, R.id.registPass_etPassword, PASSWORD);
		type(reg, R.id.registPass_etConfirimPass, PASSWORD);
		// Empties reg's queue so the peek below can only see the intent that the submit starts.
		while (shadowOf(reg).getNextStartedActivity() != null)
			; // the login screen's first-run tutorial
		click(reg, R.id.registPass_btnSubmit);
		waitUntil("UIEmailValidation", () -> shadowOf(reg).peekNextStartedActivity() != null);
		UIEmailValidation validation = (UIEmailValidation) follow(reg);
		assertEquals(mail, validation.getIntent().getStringExtra("Email"));

		click(validation, R.id.bt_set);
		// The toast is checked right after the click, before the mail has reached ExamServer.
		assertEquals("发送成功，请登录邮箱进行验证", ShadowToast.getTextOfLatestToast());
		waitUntil("mail", () -> ExamServer.getLastMail(mail) != null);
		Button send = (Button) validation.findViewById(R.id.bt_set);
		assertTrue(send.getText().toString().startsWith("请等待("));
		// 61 s of main-looper time lets the countdown that began with 请等待( run out, after which
		// the label offers a resend.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新发送邮件", send.getText().toString());

		click(validation, R.id.bt_jump);
		Intent web = shadowOf(validation).getNextStartedActivity();
		assertEquals(UIEmail.class.getName(), web.getComponent().getClassName());
		assertEquals("http://mail.qq.com", web.getStringExtra("Theur"));
	}

	@Test
	public void weixinLoginWithoutWeixinInstalledOpensNothing() throws Exception {
		UIWeixinLogin weixin = open(UIWeixinLogin.class);
		// Without WeChat installed the button starts no activity.
		click(weixin, R.id.weixin_login);
		assertEquals(null, shadowOf(weixin).getNextStartedActivity());
		// WeChat calls back into WXEntryActivity; the stand-in hands it no response
		com.talvedex.paydemo.wxapi.WXEntryActivity entry = open(com.talvedex.paydemo.wxapi.WXEntryActivity.class);
		// Opened directly with no response to handle, WXEntryActivity shows no toast and starts
		// nothing.
		assertEquals(null, ShadowToast.getLatestToast());
		assertEquals(null, shadowOf(entry).getNextStartedActivity());
	}
}
