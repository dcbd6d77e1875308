/*
 * Robolectric tests for the question-bank update flow and for the about and help screens, most
 * starting from a subject centre built by SubjectBankFixture. The update steps are read off
 * whichever AlertDialog was shown last: the offer, the mobile-data question, the abort question,
 * or the result message. menu locates a side-menu item by its string id in
 * CommonUtils.getUserMenuData and clicks that position. If the trial prompt blocks the click, menu
 * accepts it and clicks once more. find gathers views of one type, used for the help screen's tabs
 * and pages.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.AppTestBase;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.bean.ExamResult;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Checking for and applying the question bank update; about and help. */
public class UpdateJobsTest extends AppTestBase {

	private static AlertDialog dialog() {
		// Returns the most recently shown AlertDialog, or null if none was shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String button(AlertDialog d, int which) {
		return String.valueOf(d.getButton(which).getText());
	}

	private static void mobileData(Activity a) {
		// Makes the active network a connected mobile one, so the update asks before downloading.
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Taps an item of the subject centre's side menu (past the trial prompt, with 免费试用). */
	private static Activity menu(UISubjectCenter centre, int item) throws Exception {
		// The list is assumed to hold rows in the order getUserMenuData returns them; an id absent
		// from that data runs the loop past the end and throws.
		List<Map<String, Object>> items = CommonUtils.getUserMenuData(AppContext.getInstance());
		int index = 0;
		while ((Integer) items.get(index).get("id") != item)
			index++;
		ListView list = centre.findViewById(R.id.userMenu_lvMore);
		list.performItemClick(null, index, 0);
		idle();
		// Only when nothing was started and the latest dialog's message begins with 试用版 is it
		// accepted and the click repeated; any other dialog is left as it is.
		if (shadowOf(centre).peekNextStartedActivity() == null && dialog() != null
				&& String.valueOf(shadowOf(dialog()).getMessage()).startsWith("试用版")) {
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			list.performItemClick(null, index, 0);
			idle();
		}
		return follow(centre);
	}

	/**
	 * Depth-first; adds v and every descendant that is an instance of type to out, in tree order,
	 * and returns out.
	 */
	private static List<View> find(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v))
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	@Test
	public void subjectCentreCheckOffersTheBankAndAsksBeforeMobileData() throws Exception {
		UISubjectCenter centre = SubjectBankFixture.startSubjectCentre();
		mobileData(centre);
		UIUpdate update = SubjectBankFixture.waitForUpdateDialog(centre);

		AlertDialog offer = dialog();
		assertEquals("题库更新", String.valueOf(shadowOf(offer).getTitle()));
		// The offer lists 计算机基础 batch 1, and its negative button reads 暂不更新.
		assertTrue(String.valueOf(shadowOf(offer).getMessage()).startsWith("更新内容：\n  1.计算机基础题库（第1批"));
		assertEquals("暂不更新", button(offer, DialogInterface.BUTTON_NEGATIVE));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog ask = dialog();
		// Accepting on mobile data brings up the no-Wi-Fi question, with 继续 to go on.
		assertEquals(centre.getString(R.string.alert_no_wifi), String.valueOf(shadowOf(ask).getMessage()));
		assertEquals("继续", button(ask, DialogInterface.BUTTON_POSITIVE));
		// Declining there finishes UIUpdate before any download, so the bank file named by
		// getDescription does not exist.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(update.isFinishing());
		assertFalse(new File(AppContext.getInstance().getSession().getSubject().getDescription()).exists());
	}

	@Test
	public void downloadAppliesTheBankThenChaptersReadFromItAndNothingIsNewer() throws Exception {
		UISubjectCenter centre = SubjectBankFixture.startSubjectCentre();
		UIUpdate update = SubjectBankFixture.waitForUpdateDialog(centre);
		SubjectBankFixture.startUpdate("更新成功");
		// The size must read 大小, a number and M; the progress must read exactly 100.0 %.
		assertTrue(((TextView) update.findViewById(R.id.download_size)).getText().toString().matches("大小 [0-9.]+ M"));
		assertEquals("已下载 100.0 %", ((TextView) update.findViewById(R.id.download_percent)).getText().toString());
		waitUntil("update applied", () -> !latestDialog().isShowing());

		// A non-empty chapter tree shows the applied bank is the one read.
		ExamResult chapters = ((ExamService) AppContext.getInstance().getComponent(ExamService.class)).loadChapterTree();
		assertFalse(chapters.getChildren().isEmpty());

		// the about screen's update row opens UIUpdate the same way; About then shows the last check's result
		open(UIUpdate.class);
		// A second check right after applying finds nothing newer, and About then reports the same
		// state.
		waitUntil("已经是最新版本", () -> dialog() != null && "已经是最新版本".equals(String.valueOf(shadowOf(dialog()).getMessage())));
		assertEquals("已是最新版本", ((TextView) open(UIAboutUs.class).findViewById(R.id.version_right)).getText().toString());
	}

	@Test
	public void aboutShowsVersionUpdateStateDialConfirmAndTheAboutText() throws Exception {
		UISubjectCenter centre = SubjectBankFixture.startSubjectCentre();
		UIAboutUs about = (UIAboutUs) menu(centre, R.string.umenu_above);
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.myId)).getText().toString());
		// The about screen starts from a fresh centre and shows the app version v1.0, with the
		// question-bank row reading 已是最新版本.
		assertEquals("已是最新版本", ((TextView) about.findViewById(R.id.question_right)).getText().toString());
		WebView web = about.findViewById(R.id.wv_aboutUs);
		waitUntil("about text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("客服热线"));

		click(about, R.id.phone_item);
		// The phone row asks before dialing; its positive button starts ACTION_CALL with a tel:
		// URI of the same number.
		assertEquals("拨号提示", String.valueOf(shadowOf(dialog()).getTitle()));
		assertEquals("是否拨打电话：000-0000-0000", String.valueOf(shadowOf(dialog()).getMessage()));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000-0000-0000", String.valueOf(call.getData()));
		click(about, R.id.daily);
		Activity version = follow(about);
		assertEquals("v1.0", ((TextView) version.findViewById(R.id.gray_msg_version)).getText().toString());
	}

	@Test
	public void helpShowsFiveTabsEachWithItsImage() throws Exception {
		UISubjectCenter centre = SubjectBankFixture.startSubjectCentre();
		UIHelp help = (UIHelp) menu(centre, R.string.umenu_help);
		idle();
		List<String> tabs = new ArrayList<String>();
		for (View v : find(help.findViewById(R.id.help_tabs), TextView.class, new ArrayList<View>()))
			tabs.add(((TextView) v).getText().toString());
		// Tab labels must match exactly and in this order.
		assertEquals(List.of("下载与安装", "登录", "注册", "充值", "题库升级"), tabs);
		List<String> urls = new ArrayList<String>();
		for (View v : find(help.findViewById(R.id.help_pager), WebView.class, new ArrayList<View>()))
			urls.add(shadowOf((WebView) v).getLastLoadedUrl());
		// containsAll lets the pages load in any order, and extra URLs pass.
		assertTrue(urls.containsAll(List.of("file:///android_asset/help_img/download_install.png",
				"file:///android_asset/help_img/user_login.png", "file:///android_asset/help_img/user_register.png",
				"file:///android_asset/help_img/how_to_buy.png", "file:///android_asset/help_img/db_upload.png")));
		// Each URL is turned back into an asset path and opened, so an image missing from assets
		// fails the test.
		for (String url : urls)
			assertNotNull(help.getAssets().open(url.substring("file:///android_asset/".length())));
	}

	@Test
	public void aPackageThatCannotBeUnpackedSaysUpdateFailedAndIsDropped() throws Exception {
		UISubjectCenter centre = SubjectBankFixture.startSubjectCentre();
		SubjectBankFixture.waitForUpdateDialog(centre);
		// left by an earlier, interrupted download of another package: the app resumes after it
		String db = AppContext.getInstance().getSession().getSubject().getDescription();
		// The zip is named after SubjectBankFixture.SUBJECT plus _1 and placed beside the bank;
		// its 64 bytes cannot be unpacked.
		File zip = new File(new File(db).getParentFile(), SubjectBankFixture.SUBJECT + "_1.zip");
		java.nio.file.Files.write(zip.toPath(), new byte[64]);

		SubjectBankFixture.startUpdate("更新失败，请稍后重试");
		// After the failure message the bad package is deleted.
		assertFalse(zip.exists());
	}

	@Test
	public void skippingOrLeavingTheUpdateClosesIt() throws Exception {
		UISubjectCenter centre = SubjectBankFixture.startSubjectCentre();
		UIUpdate update = SubjectBankFixture.waitForUpdateDialog(centre);
		// The negative button on the offer skips the update and finishes UIUpdate.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(update.isFinishing());
		// the check found the whole bank missing, a forced update
		assertEquals("有更新", ((TextView) open(UIAboutUs.class).findViewById(R.id.version_right)).getText().toString());

		// Opening UIUpdate directly runs the check again and shows the same offer.
		UIUpdate again = open(UIUpdate.class);
		waitUntil("update dialog", () -> dialog() != null && "题库更新".equals(String.valueOf(shadowOf(dialog()).getTitle())));
		// Back while the offer is up replaces it with the 中止下载 question; confirming finishes the
		// screen.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("中止下载", String.valueOf(shadowOf(dialog()).getTitle()));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(again.isFinishing());
	}
}
