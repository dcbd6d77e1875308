/*
 * Exercises the profile screens, the security settings with phone binding, and the login screen's
 * own checks against ExamServer. Small helpers read and set text views, fetch the latest alert and
 * drive the nickname dialog. `profile` builds the profile screen and waits until its gender field
 * is filled, which marks the profile as loaded. `phoneBinding` taps the phone row only once both
 * its status text and its click listener are present. `nextThenCode` then runs the two-step
 * submit: the phone number first, then the SMS code that ExamServer recorded for it.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.controller.UserInfoController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ExamServer;

/** Personal centre and profile, security settings and phone binding, and UILogin's own checks. */
public class ProfileJobsTest extends AccountFixture {

	/**
	 * The number that the binding tests bind and unbind; its masked form is 138****2222.
	 */
	private static final String PHONE = "13800002222";

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Opens the nickname dialog of the profile, types {@code name} and taps 修改. */
	private static AlertDialog rename(UIPersonalDataAccording profile, String name) {
		click(profile, R.id.linelyUserName);
		AlertDialog dialog = alert();
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return dialog;
	}

	private static ActivityController<UIPersonalDataAccording> profile(Intent intent) {
		ActivityController<UIPersonalDataAccording> c = Robolectric.buildActivity(UIPersonalDataAccording.class, intent).setup();
		// A non-empty gender text means the profile reply has been applied to the screen.
		waitUntil("profile", () -> text(c.get(), R.id.tvGender).length() > 0);
		return c;
	}

	// ---------------------------------------------------------------- personal centre and profile

	@Test
	public void personalCentreOpensTheProfileWhereNicknameAndGenderChange() throws Exception {
		login();
		UISubjectCenter subjects = SubjectBankFixture.startSubjectCentre();
		// Waits until the session is logged in before the personal centre is opened.
		waitUntil("auto-login", () -> AppContext.getInstance().getSession().isLoggedIn());
		UIPersonalCenter centre = SubjectBankFixture.openPersonalCentre(subjects);
		waitUntil("nickname", () -> "IDSKAO".equals(text(centre, R.id.textView_name)));
		assertEquals(EMAIL, text(centre, R.id.textView_username));

		click(centre, R.id.lay_chang_liang_bg);
		// Builds the profile from the intent the centre started, so it sees the same extras.
		ActivityController<UIPersonalDataAccording> pc = profile(shadowOf(centre).getNextStartedActivity());
		UIPersonalDataAccording profile = pc.get();
		assertEquals(EMAIL, text(profile, R.id.tvAccount));
		assertEquals("男", text(profile, R.id.tvGender));

		AlertDialog dialog = rename(profile, "小明");
		waitForToast("修改成功");
		assertEquals("小明", text(profile, R.id.tvNickname));
		// A valid name closes the dialog, unlike the refused names in
		// nicknameChecksKeepTheDialogOpen.
		assertFalse(dialog.isShowing());

		click(profile, R.id.linelyGender);
		UIGender gender = (UIGender) follow(profile);
		click(gender, R.id.btn_woman);
		assertTrue(gender.isFinishing());
		// back on the profile, which reloads on every resume
		waitUntil("女", () -> {
			pc.pause().resume();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of dropping it.
				Thread.currentThread().interrupt();
			}
			idle();
			return "女".equals(text(profile, R.id.tvGender));
		});
		assertEquals("小明", text(profile, R.id.tvNickname));
		UserInfoController users = (UserInfoController) AppContext.getInstance().getComponent(UserInfoController.class);
		// Reads the profile straight from the controller's reply to check what the server kept.
		UserProfile stored = (UserProfile) reply("stored profile", users::loadUserInfo).obj;
		assertEquals("", stored.getRealName()); // neither change touched the birthday
	}

	@Test
	public void nicknameChecksKeepTheDialogOpen() throws Exception {
		login();
		UIPersonalDataAccording profile = profile(new Intent(AppContext.getInstance(), UIPersonalDataAccording.class)).get();
		// Eleven characters exceed the ten-character limit; each rename reopens the dialog, and
		// all three refusals leave it showing with the nickname still empty.
		AlertDialog dialog = rename(profile, "一二三四五六七八九十一");
		assertEquals("昵称长度应在1-10个汉字之间", ShadowToast.getTextOfLatestToast());
		rename(profile, "小 明");
		assertEquals("不能使用空格", ShadowToast.getTextOfLatestToast());
		rename(profile, "小明!");
		assertEquals("格式错误，不能使用特殊字符", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("", text(profile, R.id.tvNickname));
	}

	@Test
	public void regionPicksAProvinceThenACity() throws Exception {
		login();
		UIRegion region = open(UIRegion.class);
		ListView provinces = (ListView) region.findViewById(R.id.listview_province);
		assertEquals(34, provinces.getAdapter().getCount());
		// Position 4 of the 34 provinces is expected to be 河北省, which is passed on as
		// provincename.
		provinces.performItemClick(null, 4, 4);
		assertTrue(region.isFinishing());
		UICityList cities = (UICityList) follow(region);
		assertEquals("河北省", cities.getIntent().getStringExtra("provincename"));
		ListView list = (ListView) cities.findViewById(R.id.listview_city);
		assertEquals("石家庄", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());
	}

	@Test
	public void avatarIsPickedCroppedUploadedAndShown() throws Exception {
		login();
		UIPersonalDataAccording profile = profile(new Intent(AppContext.getInstance(), UIPersonalDataAccording.class)).get();
		click(profile, R.id.image_headportrait);
		shadowOf(alert()).clickOnItem(0); // 选择本地图片
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Returning a picked image makes the profile start the crop action next.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap head = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
		// The crop result carries a 90 by 90 bitmap in the data extra; after the upload, the head
		// image is expected at width 90.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
		waitUntil("uploaded head shown", () -> headWidth(profile) == 90);
		// shown again from where the upload put it
		UIPersonalDataAccording again = profile(new Intent(AppContext.getInstance(), UIPersonalDataAccording.class)).get();
		waitUntil("head shown again", () -> headWidth(again) == 90);
	}

	private static int headWidth(Activity a) {
		android.graphics.drawable.Drawable d = ((ImageView) a.findViewById(R.id.image_headportrait)).getDrawable();
		// Zero stands for no drawable yet, so the polls keep waiting.
		return d == null ? 0 : d.getIntrinsicWidth();
	}

	// ---------------------------------------------------------------- security settings and phone binding

	/** Opens the phone row of the security settings once its binding status has loaded. */
	private static UIPhoneBinding phoneBinding(String shown) throws Exception {
		UISecuritySettings settings = open(UISecuritySettings.class);
		// Waits for both the status text and the row's click listener, since the row can only be
		// tapped after the status has loaded.
		waitUntil("phone " + shown, () -> shown.equals(text(settings, R.id.tvPhone))
				&& settings.findViewById(R.id.linelyPhone).hasOnClickListeners());
		click(settings, R.id.linelyPhone);
		return (UIPhoneBinding) follow(settings);
	}

	private static void nextThenCode(UIPhoneBinding binding, String step) {
		type(binding, R.id.etPhone, PHONE);
		click(binding, R.id.btnSubmit);
		// The button text changes to the second-step label once the code is sent, and ExamServer
		// must hold a code for the number.
		waitUntil(step, () -> step.equals(text(binding, R.id.btnSubmit)) && ExamServer.getSmsCode(PHONE) != null);
		type(binding, R.id.etVerificationCode, ExamServer.getSmsCode(PHONE));
		click(binding, R.id.btnSubmit);
		// The binding screen finishes only when the code is accepted.
		waitUntil("done", binding::isFinishing);
	}

	@Test
	public void securitySettingsBindThenUnbindAPhone() throws Exception {
		login();
		UIPhoneBinding bind = phoneBinding("未绑定");
		assertEquals("请输入你要绑定的手机号码", bind.phoneEdit.getHint().toString());
		nextThenCode(bind, "确认");

		// a code sent to another number does not unbind this one
		UIPhoneBinding other = phoneBinding(PHONE);
		type(other, R.id.etPhone, "13900003333");
		click(other, R.id.btnSubmit);
		waitUntil("code to the other number", () -> ExamServer.getSmsCode("13900003333") != null);
		type(other, R.id.etPhone, PHONE);
		// The number is switched back after the code went to the other number, so the submit is
		// refused with 请先验证手机号.
		type(other, R.id.etVerificationCode, ExamServer.getSmsCode("13900003333"));
		click(other, R.id.btnSubmit);
		waitForToast("请先验证手机号");

		UIPhoneBinding unbind = phoneBinding(PHONE);
		// Once a phone is bound, the screen shows the account and the masked number.
		assertEquals(EMAIL + "已绑定手机号138****2222", text(unbind, R.id.tvPhoneBinding));
		nextThenCode(unbind, "解除绑定");
		phoneBinding("未绑定");
	}

	@Test
	public void phoneBindingRefusesAnEmptyPhoneAnEmptyCodeAndAWrongCode() throws Exception {
		login();
		UIPhoneBinding bind = phoneBinding("未绑定");
		click(bind, R.id.btnSubmit);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

		type(bind, R.id.etPhone, PHONE);
		click(bind, R.id.btnSubmit);
		waitUntil("确认", () -> "确认".equals(text(bind, R.id.btnSubmit)));
		click(bind, R.id.btnSubmit);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// A one-digit code does not match the code sent to the number, so the screen stays open.
		type(bind, R.id.etVerificationCode, "1");
		click(bind, R.id.btnSubmit);
		waitForToast("验证码错误");
		assertFalse(bind.isFinishing());
	}

	// ---------------------------------------------------------------- UILogin's own checks

	@Test
	public void loginChecksEachFieldTheNetworkAndThePassword() throws Exception {
		UILogin login = open(UILogin.class);
		// Each row gives the name, the password and the expected toast; the last case leaves EMAIL
		// in the name field for the network check below.
		String[][] cases = { { "", PASSWORD, "请输入通行证" }, { EMAIL, "", "请输入密码" },
				{ "a b@example.com", PASSWORD, "用户名不可以有空格" }, { EMAIL, "sec ret", "密码不可以有空格" } };
		for (String[] c : cases) {
			type(login, R.id.autoCompleteTVName, c[0]);
			type(login, R.id.etPassword, c[1]);
			click(login, R.id.login);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, login shows an alert instead of calling the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(login, R.id.etPassword, PASSWORD);
		click(login, R.id.login);
		assertEquals("网络无法连接，请检查网络配置。", String.valueOf(shadowOf(alert()).getMessage()));

		// The account and Wi-Fi are set up only here, so the wrong-password attempt is the first
		// one to reach the server.
		register(EMAIL, PASSWORD);
		useWifi();
		type(login, R.id.etPassword, "wrong99");
		click(login, R.id.login);
		waitForToast("通行证或密码错误");
		// A wrong password clears the password field and leaves the session logged out.
		assertEquals("", text(login, R.id.etPassword));
		assertFalse(AppContext.getInstance().getSession().isLoggedIn());
	}
}
