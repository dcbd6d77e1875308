/*
 * Checks the settings screen, the traffic statistics screen and the information station as the
 * user menu and answer screen open them. `tapRow` finds a row in a grid or list by the title
 * resource its item carries and taps it, accepting a guest's 免费试用 prompt when one appears.
 * `openRandomExercise` uses it to reach the answer screen. Settings are read back as AppContext
 * config values once the setup screen has been left with the back key.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.AppTestBase;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.bean.ProgressRecord;
import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import java.util.Calendar;
import java.util.TimeZone;

/** Settings, traffic statistics and the information station, as the user menu opens them. */
public class SettingsJobsTest extends AppTestBase {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void pressBack(android.app.Activity a) {
		// Sends a full down-and-up pair, so handlers acting on either edge of the back key run.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static String loadedUrl(UITestInformation info) {
		PullToRefreshWebView web = (PullToRefreshWebView) info.findViewById(R.id.pull_refresh_webview);
		// The pull-to-refresh wrapper holds the WebView whose last loaded URL is read.
		return shadowOf(web.getRefreshableView()).getLastLoadedUrl();
	}

	private static UISoftwareSetup openSetup() {
		return open(UISoftwareSetup.class, new Intent(RuntimeEnvironment.getApplication(), UISoftwareSetup.class));
	}

	/** Taps a home-grid or user-menu row; a guest's first tap only shows the trial prompt (免费试用). */
	private static void tapRow(AbsListView list, int titleRes, java.util.function.Function<Object, Integer> idOf) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// idOf maps each adapter item to its title resource id, because grid items and menu
			// items store it differently.
			if (idOf.apply(list.getAdapter().getItem(i)) == titleRes) {
				// Remembers the latest dialog so that a newly shown trial prompt can be told apart
				// from an older dialog.
				Dialog before = latestDialog();
				list.performItemClick(null, i, i);
				idle();
				// Only a new AlertDialog whose positive button reads 免费试用 counts as the trial
				// prompt; accepting it and tapping the row again opens the screen.
				if (latestDialog() != before && latestDialog() instanceof AlertDialog
						&& "免费试用".contentEquals(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
					((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					list.performItemClick(null, i, i);
					idle();
				}
				return;
			}
		}
		throw new AssertionError("no row " + titleRes);
	}

	private static UITestPager openRandomExercise(UISubjectCenter centre) throws Exception {
		GridView grid = (GridView) centre.findViewById(R.id.gridview);
		tapRow(grid, R.string.home_random_exercises, o -> ((ProgressRecord) o).getFinishedCount());
		waitUntil("practice", () -> shadowOf(centre).peekNextStartedActivity() != null);
		UITestPager pager = (UITestPager) follow(centre);
		shadowOf(pager).getNextStartedActivity(); // the first-use page guide
		return pager;
	}

	@Test
	public void settingsFromTheAnswerScreenAreStoredAndApplied() throws Exception {
		UISubjectCenter centre = SubjectBankFixture.downloadBank();
		UITestPager pager = openRandomExercise(centre);
		click(pager, R.id.custom_title_right_btn);
		// The title's right button opens a popup window, and its setting button opens the setup
		// screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_t_setting).performClick();
		UISoftwareSetup setup = (UISoftwareSetup) follow(pager);
		// Opened from the answer screen, the setup hides the clear-data row.
		assertEquals(View.GONE, setup.findViewById(R.id.lay_clearData).getVisibility());
		assertEquals("当前字体大小为：中（默认）", text(setup, R.id.current_font_size));

		// saving the picker without a change keeps the size shown
		click(setup, R.id.lay_font_size);
		click(follow(setup), R.id.FrontSize_btnSave);
		assertEquals("当前字体大小为：中（默认）", text(setup, R.id.current_font_size));

		click(setup, R.id.lay_font_size);
		UIFontSize picker = (UIFontSize) follow(setup);
		// Radio 5 is expected to be stored below as font_size_flag 5 with font_size 24.
		click(picker, R.id.fontsize_radio5);
		click(picker, R.id.FrontSize_btnSave);
		assertTrue(picker.isFinishing());
		assertEquals("当前字体大小为：超大", text(setup, R.id.current_font_size));
		click(setup, R.id.lay_chang_liang_screen);
		click(setup, R.id.lay_night_mode);
		assertEquals("当前设置为：屏幕常亮", text(setup, R.id.current_chang_liang_screen));
		assertEquals("当前模式：夜间", text(setup, R.id.current_night_mode));

		pressBack(setup);
		assertTrue(setup.isFinishing());
		// The values are checked only after leaving, because leaving the setup is when they are
		// stored.
		AppContext app = AppContext.getInstance();
		assertEquals("24", app.getConfigValue("font_size"));
		assertEquals("5", app.getConfigValue("font_size_flag"));
		assertEquals("true", app.getConfigValue("night_mode"));
		assertEquals("true", app.getConfigValue("chang_liang_screen"));
		// the open answer screen shows the question in the new size and night colours
		TextView question = (TextView) pager.findViewById(R.id.itemTestPagerSub_tvTitle);
		// Dividing by scaledDensity turns the pixel size back into sp for the comparison with 24.
		assertEquals(24f, question.getTextSize() / pager.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(Color.parseColor("#366ba6"), question.getCurrentTextColor());
	}

	@Test
	public void clearingTheBankFromTheUserMenuDownloadsItAgain() throws Exception {
		UISubjectCenter centre = SubjectBankFixture.downloadBank();
		// The subject's description is used as the bank's database file path, which is checked for
		// existence before and after the clear.
		String db = AppContext.getInstance().getSession().getSubject().getDescription();
		ListView menu = (ListView) centre.findViewById(R.id.userMenu_lvMore);
		tapRow(menu, R.string.umenu_setting, o -> (Integer) ((Map<?, ?>) o).get("id"));
		UISoftwareSetup setup = (UISoftwareSetup) follow(centre);

		click(setup, R.id.lay_clearData);
		AlertDialog confirm = (AlertDialog) latestDialog();
		assertEquals(View.VISIBLE, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		// Clearing deletes the database file and finishes the setup screen, which starts the
		// update screen.
		assertFalse(new File(db).exists());
		assertTrue(setup.isFinishing());

		UIUpdate update = (UIUpdate) follow(setup);
		// Polls for a new alert whose positive button reads 开始更新; the null check skips alerts that
		// have no such button.
		waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != confirm
				&& ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
				&& "开始更新".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
		SubjectBankFixture.startUpdate("更新成功");
		assertTrue(new File(db).exists());
	}

	@Test
	public void restoreDefaultsOnlyAfterYes() throws Exception {
		UISoftwareSetup setup = openSetup();
		// The first restore is accepted so the screen starts from the defaults, then night mode is
		// switched on so there is something to restore.
		click(setup, R.id.lay_restore_the_default);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		click(setup, R.id.lay_night_mode);

		click(setup, R.id.lay_restore_the_default);
		AlertDialog confirm = (AlertDialog) latestDialog();
		// Declining leaves night mode on.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("当前模式：夜间", text(setup, R.id.current_night_mode));

		click(setup, R.id.lay_restore_the_default);
		confirm = (AlertDialog) latestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("当前模式：白天", text(setup, R.id.current_night_mode));
		assertEquals("当前字体大小为：中（默认）", text(setup, R.id.current_font_size));

		// leaving stores the defaults
		pressBack(setup);
		assertEquals("18", AppContext.getInstance().getConfigValue("font_size"));
		assertEquals("false", AppContext.getInstance().getConfigValue("night_mode"));
	}

	@Test
	public void trafficStatisticsShowsOneBarPerDayFromTheRecords() throws Exception {
		// Dates are taken in GMT+8; otherDay is a day other than today, so today's usage stays
		// 0KB.
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		int otherDay = now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		// an earlier day's record, as TrafficCounter stores it
		JSONArray content = new JSONArray();
		for (int d = 1; d <= days; d++)
			content.put(new JSONObject().put("trafficMany", d == otherDay ? 2048 : 0));
		AppContext.getInstance().setConfig("countGPRSJSON",
				new JSONObject().put("month", now.get(Calendar.MONTH) + 1).put("content", content).toString());

		UISoftwareSetup setup = openSetup();
		click(setup, R.id.lay_flow_count);
		UINetworkStatistics stats = (UINetworkStatistics) follow(setup);
		idle();
		assertEquals("已使用流量：0KB", text(stats, R.id.trafficStatistics_tvToday));
		LinearLayout bars = (LinearLayout) stats.findViewById(R.id.Layout2);
		// Expects one bar for each day of the month.
		assertEquals(days, bars.getChildCount());
		assertEquals(View.GONE, stats.findViewById(R.id.traffic_prompt).getVisibility());
		assertEquals("false", AppContext.getInstance().getConfigValue("gprs_on"));
	}

	@Test
	public void trafficStatisticsPromptsWhenNothingWasUsed() {
		// With no stored records, the prompt is shown.
		UINetworkStatistics stats = open(UINetworkStatistics.class);
		idle();
		assertEquals(View.VISIBLE, stats.findViewById(R.id.traffic_prompt).getVisibility());
	}

	@Test
	public void informationStationOpensEachPage() throws Exception {
		UIInformationChoose choose = open(UIInformationChoose.class);
		click(choose, R.id.imageView_information);
		UITestInformation info = (UITestInformation) follow(choose);
		assertEquals("http://www.exam-site.example/", loadedUrl(info));

		click(choose, R.id.imageView_product);
		info = (UITestInformation) follow(choose);
		assertEquals("http://www.software-vendor.example/", loadedUrl(info));
	}
}
