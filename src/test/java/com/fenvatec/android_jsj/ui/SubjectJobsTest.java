/*
 * Robolectric tests for picking a subject from the category tree or by search, and for the subject
 * centre's menus, run with the ExamServer test server through AccountFixture. chooseSubject walks
 * the tree from 其他 through 计算机类 to 计算机基础 and confirms. openCentre then builds UISubjectCenter from
 * the intent that leaves, and most centre tests start there. Each tap reloads the category list,
 * so every tapRow is preceded by waitForRows for the title it needs. A choice is checked both in
 * the session's subject and in the subject_ename and cate_ename config keys.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.TreeNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import stubs.server.ExamServer;

/** Choosing a subject and the subject centre. */
public class SubjectJobsTest extends AccountFixture {

	/** Taps the row with this title in the category list, and waits until the list shows another node. */
	static void tapRow(UISubjectCategory screen, String title) {
		ListView list = (ListView) screen.findViewById(R.id.subjectCatrgory_lvCatrgory);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (title.equals(((TreeNode) list.getAdapter().getItem(i)).getTitle())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				idle();
				return;
			}
		// The message includes the title bar's text, telling which tree level the list was
		// showing.
		throw new AssertionError("no row " + title + " in " + screen.getTitleView().getText());
	}

	/**
	 * The condition is false while the list has no adapter yet, and true once some row's title
	 * equals title exactly.
	 */
	static void waitForRows(UISubjectCategory screen, String title) {
		waitUntil("list " + title, () -> {
			ListView list = (ListView) screen.findViewById(R.id.subjectCatrgory_lvCatrgory);
			if (list.getAdapter() == null)
				return false;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (title.equals(((TreeNode) list.getAdapter().getItem(i)).getTitle()))
					return true;
			return false;
		});
	}

	/** From the category screen to "计算机基础", confirmed in the dialog: the screen it opened. */
	static Intent chooseSubject() {
		UISubjectCategory screen = open(UISubjectCategory.class);
		waitForRows(screen, "其他");
		tapRow(screen, "其他");
		waitForRows(screen, "计算机类");
		tapRow(screen, "计算机类");
		waitForRows(screen, "计算机基础");
		tapRow(screen, "计算机基础");
		// A leaf subject raises a confirm dialog instead of opening another list; its positive
		// button makes the choice.
		AlertDialog confirm = (AlertDialog) latestDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void chooseASubjectByCategoryOpensItsCentre() {
		Intent next = chooseSubject();
		assertEquals(UISubjectCenter.class.getName(), next.getComponent().getClassName());
		assertEquals("JSJ_JC", AppContext.getInstance().getSession().getSubject().getCode());
		// The remember box is left at its default here, and the choice lands in subject_ename as
		// well as in the session.
		assertEquals("JSJ_JC", AppContext.getInstance().getConfigValue("subject_ename"));
	}

	@Test
	public void searchGivesItsThreeMessages() {
		UISubjectCategory screen = open(UISubjectCategory.class);
		waitForRows(screen, "其他");
		EditText keyword = (EditText) screen.findViewById(R.id.subjectCatrgory_etKeyword);
		// Three rejections in order: one character is too short, "计算 机" contains a space, and "天文"
		// passes validation but the server finds nothing.
		keyword.setText("计");
		click(screen, R.id.subjectCatrgory_btnSearch);
		assertEquals("关键字不能少于2个汉字", ShadowToast.getTextOfLatestToast());
		keyword.setText("计算 机");
		click(screen, R.id.subjectCatrgory_btnSearch);
		assertEquals("关键字不能包含特殊字符和空格", ShadowToast.getTextOfLatestToast());
		keyword.setText("天文");
		click(screen, R.id.subjectCatrgory_btnSearch);
		waitForToast("抱歉，没有查到您所要的数据！");
		// A keyword with hits lists the matching subjects as rows in the same list.
		keyword.setText("网络");
		click(screen, R.id.subjectCatrgory_btnSearch);
		waitForRows(screen, "计算机网络");
		// the hit keeps its category, and its bank goes under it
		tapRow(screen, "计算机网络");
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// cate_ename comes from the search hit's own category, JSJ, though no category row was
		// tapped.
		assertEquals("JSJ", AppContext.getInstance().getConfigValue("cate_ename"));
		// The bank path asserted below is built as ks_data/<cate_ename>/<subject code>.db, here
		// ks_data/JSJ/JSJ_WL.db.
		SubjectBankFixture.sdcard();
		Robolectric.buildActivity(UISubjectCenter.class, shadowOf(screen).getNextStartedActivity()).setup();
		assertTrue(AppContext.getInstance().getSession().getSubject().getDescription().endsWith("/ks_data/JSJ/JSJ_WL.db"));
	}

	@Test
	public void categoryBackGoesUpThenAsksToExitAndUncheckedChoiceIsForgotten() {
		UISubjectCategory screen = open(UISubjectCategory.class);
		waitForRows(screen, "其他");
		tapRow(screen, "其他");
		waitForRows(screen, "计算机类");
		// This screen is driven with ACTION_UP back events, so the behaviour checked here follows
		// key-up.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// From 计算机类 the first back returns to the root list, and at the root the second asks to
		// exit.
		screen.dispatchKeyEvent(back);
		waitForRows(screen, "其他");
		screen.dispatchKeyEvent(back);
		assertTrue(hasText(latestDialog().getWindow().getDecorView(), screen.getString(R.string.app_exit_alert)));
		latestDialog().dismiss();

		// An older subject_ename is stored so the test can show that confirming with the box
		// unchecked removes the key rather than keeping the old value.
		AppContext.getInstance().setConfig("subject_ename", "YY_JC");
		tapRow(screen, "其他");
		waitForRows(screen, "计算机类");
		tapRow(screen, "计算机类");
		waitForRows(screen, "计算机网络");
		tapRow(screen, "计算机网络");
		AlertDialog confirm = (AlertDialog) latestDialog();
		CheckBox remember = findCheckBox(confirm.getWindow().getDecorView());
		// Unchecked, the choice still switches the session to JSJ_WL, but subject_ename is removed
		// from config.
		remember.setChecked(false);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("JSJ_WL", AppContext.getInstance().getSession().getSubject().getCode());
		assertFalse(AppContext.getInstance().hasConfig("subject_ename"));
	}

	@Test
	public void categoriesWithoutTheServerShowTheNoNetworkAlert() {
		// With the server stopped the category load fails, and the screen shows its no-network
		// panel.
		ExamServer.stop();
		UISubjectCategory screen = open(UISubjectCategory.class);
		waitUntil("no-network alert", () -> screen.findViewById(R.id.errorAlert_linelyNoNetWork).getVisibility() == View.VISIBLE);
	}

	/**
	 * Depth-first; returns the first CheckBox found or null. In the confirm dialog that is the
	 * remember box.
	 */
	static CheckBox findCheckBox(View v) {
		if (v instanceof CheckBox)
			return (CheckBox) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				CheckBox c = findCheckBox(((ViewGroup) v).getChildAt(i));
				if (c != null)
					return c;
			}
		return null;
	}

	/** The subject centre as it opens after a subject was confirmed on the category screen. */
	static UISubjectCenter openCentre() {
		// sdcard() runs before chooseSubject and setup, so what it prepares exists when the centre
		// starts.
		SubjectBankFixture.sdcard();
		return Robolectric.buildActivity(UISubjectCenter.class, chooseSubject()).setup().get();
	}

	/**
	 * Today plus fromToday days as yyyy-MM-dd in the default time zone. The long literal keeps the
	 * product from overflowing int: 200 days is 17,280,000,000 ms, past int's roughly 2.1 billion.
	 */
	static String day(int fromToday) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
	}

	static void tapMenu(UISubjectCenter centre, String name) {
		ListView menu = (ListView) centre.findViewById(R.id.userMenu_lvMore);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (name.equals(((Map<?, ?>) menu.getAdapter().getItem(i)).get("name"))) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
				idle();
				return;
			}
		throw new AssertionError("no menu item " + name);
	}

	@Test
	public void centreShowsSubjectCountdownAndFirstUseTutorial() {
		// the_countown set 30 days ahead should show up as a row hint containing 30天.
		AppContext.getInstance().setConfig("the_countown", day(30));
		UISubjectCenter centre = openCentre();
		assertTrue(String.valueOf(centre.getTitle()), centre.getTitle().toString().contains("计算机基础"));

		ListView menu = (ListView) centre.findViewById(R.id.userMenu_lvMore);
		boolean countdown = false;
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			TextView row = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.itomMenuList_tvContent);
			// Every row is checked and the results ORed, so the countdown may sit on any row.
			countdown |= String.valueOf(row.getHint()).contains("30天");
		}
		assertTrue("countdown of 30 days shown", countdown);

		// On first use the centre starts the tutorial for a result with request code 1000; tapping
		// its image returns result code 1000 and stores tutorial=1.
		ShadowActivity.IntentForResult tutorial = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(UITutorial.class.getName(), tutorial.intent.getComponent().getClassName());
		assertEquals(1000, tutorial.requestCode);
		UITutorial screen = open(UITutorial.class, tutorial.intent);
		click(screen, R.id.ivTutorial);
		assertEquals(1000, shadowOf(screen).getResultCode());
		assertEquals("1", AppContext.getInstance().getConfigValue("tutorial"));
	}

	@Test
	public void gridItemOpensItsScreen() throws Exception {
		UISubjectCenter centre = SubjectBankFixture.downloadBank();
		useWifi();
		// Drains every intent recorded so far, such as the tutorial, so the assertion below sees
		// only what the second grid tap starts.
		while (shadowOf(centre).getNextStartedActivity() != null)
			;
		GridView grid = (GridView) centre.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		idle();
		// a guest gets the trial prompt once; the next tap opens the screen
		latestDialog().dismiss();
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		idle();
		assertEquals(UISelectChapter.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void slidingMenuOpensLoginSettingsAndShare() {
		useWifi();
		UISubjectCenter centre = openCentre();
		while (shadowOf(centre).getNextStartedActivity() != null)
			;
		// The left title button opens the sliding menu and starts the tutorial with the extra
		// tutorial=sliding.
		centre.getLeftButton().performClick();
		idle();
		assertTrue(centre.getSlidingMenu().isMenuShowing());
		assertEquals("sliding", shadowOf(centre).getNextStartedActivity().getStringExtra("tutorial"));

		click(centre, R.id.umenu_login);
		assertEquals(UILogin.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		tapMenu(centre, "软件设置");
		// Settings is tapped twice: the first tap only brings up the prompt being dismissed.
		latestDialog().dismiss(); // the guest's trial prompt, shown once
		tapMenu(centre, "软件设置");
		assertEquals(UISoftwareSetup.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		tapMenu(centre, "分享");
		// Sharing is checked only through the log line it writes.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("open share panel requested")));
	}

	@Test
	public void loggedInMenuShowsUserSubjectsRenewalAndSwitches() {
		// JSJ_JC expires in 3 days and JSJ_WL in 200, so only JSJ_JC is close enough to raise the
		// renewal prompt awaited below.
		register(EMAIL, PASSWORD);
		ExamServer.grantSubjectForTest(EMAIL, "JSJ_JC", day(3));
		ExamServer.grantSubjectForTest(EMAIL, "JSJ_WL", day(200));
		loginAs(EMAIL, PASSWORD);
		waitUntil("login", () -> AppContext.getInstance().getSession().isLoggedIn());

		UISubjectCenter centre = openCentre();
		waitUntil("renewal prompt", () -> latestDialog() != null && latestDialog().isShowing()
				&& hasText(latestDialog().getWindow().getDecorView(), "到期，请尽快续费"));
		latestDialog().dismiss();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.umenu_dlogin).getVisibility());
		waitUntil("user name", () -> EMAIL.equals(((TextView) centre.findViewById(R.id.userMenu_tvUserName)).getText().toString()));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.imageView_head).getVisibility());
		while (shadowOf(centre).getNextStartedActivity() != null)
			;
		tapMenu(centre, "意见反馈");
		assertEquals(UIFeedback.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		tapMenu(centre, "充值记录");
		assertEquals(UIMyAccount.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		ListView subjects = (ListView) centre.findViewById(R.id.userMenu_lvSubject);
		assertEquals(2, subjects.getAdapter().getCount());
		// The row whose Value is JSJ_WL is picked whatever order the two subjects come in;
		// confirming switches the session and retitles the centre.
		int other = "JSJ_WL".equals(((Map<?, ?>) subjects.getAdapter().getItem(0)).get("Value")) ? 0 : 1;
		subjects.performItemClick(subjects.getAdapter().getView(other, null, subjects), other, other);
		idle();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("JSJ_WL", AppContext.getInstance().getSession().getSubject().getCode());
		assertTrue(String.valueOf(centre.getTitle()), centre.getTitle().toString().contains("计算机网络"));
	}

	/**
	 * Substring match, so a fragment of a longer message such as the renewal text is found.
	 */
	static boolean hasText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
