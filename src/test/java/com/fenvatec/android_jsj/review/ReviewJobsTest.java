/*
 * Drives the app's review screens under Robolectric against the local server at the other end of
 * its requests: each test downloads the question bank, logs in, and then submits, flags or stores
 * papers through ExamService so that the server or the device already holds wrong answers,
 * favourites, statistics or records before a screen is opened. Papers are loaded with ensureTests,
 * graded by giving chosen questions their correct answer and every other question "E", and
 * submitted with submitRecord, with the reply caught on the main looper. Screens are then read
 * through list adapters, the current tab of an ActivityGroup, context menus and confirmation
 * dialogs. The bank must be downloaded and the user logged in before anything is submitted, and
 * lists are read only after waitUntil or settle.
 */
package com.fenvatec.android_jsj.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.bean.TestKind;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.UILearnRecord;
import com.fenvatec.android_jsj.ui.UIMyCollection;
import com.fenvatec.android_jsj.ui.UIStatisticalAnalysis;
import com.fenvatec.android_jsj.ui.UISubjectCenter;
import com.fenvatec.android_jsj.ui.UITestPager;
import com.fenvatec.android_jsj.ui.UITestRanking;
import com.fenvatec.android_jsj.ui.UITheCountdown;
import com.fenvatec.android_jsj.ui.UIWrongRedo;
import com.fenvatec.android_jsj.ui.UIWrongRedoRemoveTest;
import com.fenvatec.android_jsj.ui.UIWrongRedoTestList;
import com.fenvatec.ksbao.service.http.HttpFactory;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Wrong-question review, favourites, rankings, statistics, learn record and countdown, as
 * a logged-in trial user of 计算机基础 whose answers were submitted to the stand-in.
 */
public class ReviewJobsTest extends AccountFixture {

	/**
	 * Looks up the ExamService component on each call; tests use it to load, submit, flag and list
	 * papers the same way the screens do.
	 */
	private static ExamService exams() {
		return (ExamService) AppContext.getInstance().getComponent(ExamService.class);
	}

	/** The question bank on the device, then the fixture user logged in; returns the subject centre. */
	private static UISubjectCenter userWithBank() throws Exception {
		// The bank is downloaded before login, and the centre returned by the download is what the
		// countdown test later reads its menu from.
		UISubjectCenter centre = SubjectBankFixture.downloadBank();
		login();
		return centre;
	}

	/** Loads a paper's questions as the chapter list does (ensureTests). */
	private static ExamPaper loadPaper(int id) {
		// A new paper carries only its id until ensureTests fills its question list; the message
		// handed back through the handler must have what 1 or the test fails here.
		ExamPaper paper = new ExamPaper();
		paper.setId(id);
		assertEquals(1, reply("paper " + id, h -> exams().ensureTests(paper, h)).what);
		return paper;
	}

	/** Answers every question of the paper, right only for the given AIDs, and submits it as UITestPager.submitPaper does. */
	private static void submit(int paperId, Integer... right) throws Exception {
		ExamPaper paper = loadPaper(paperId);
		// A question whose getTimeLimit value is among the given ids gets its correct answer;
		// every other one gets "E". For example, submit(111, 1001) leaves one question of paper
		// 111 right and four wrong, which the wrong-redo tabs then show as 共4题.
		for (Question q : paper.getTopicList())
			q.setUserAnswer(Arrays.asList(right).contains(q.getTimeLimit()) ? q.getCorrectAnswer() : "E");
		// All three times are set to now, which is why the by-day tab of the wrong-redo screen
		// shows today's date as its only row.
		paper.setReplyStartTime(new Date());
		paper.setReplyEndTime(new Date());
		paper.setReplyDate(new Date());
		// The one-element array lets the anonymous handler pass the message out; Message.obtain
		// copies it because the looper recycles the original once handleMessage returns.
		Message[] got = { null };
		exams().submitRecord(paper, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got[0] = Message.obtain(m);
			}
		});
		// Polls until the handler has run, then requires what 1, the value the test takes as a
		// successful submission.
		waitUntil("submission", () -> got[0] != null);
		assertEquals(1, got[0].what);
	}

	/**
	 * The review screens are ActivityGroups that host one activity per tab; this returns the one
	 * showing now, so after a tab is tapped the caller has to call it again to reach the new tab's
	 * activity.
	 */
	private static Activity tab(Activity group) {
		return ((android.app.ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Rows of these lists are maps; keys such as "Subject" and "TestNum" give the texts shown in
	 * the row.
	 */
	private static String cell(AdapterView<?> list, int row, String key) {
		return (String) ((Map<?, ?>) list.getAdapter().getItem(row)).get(key);
	}

	/**
	 * Lists load asynchronously, so this waits for an adapter with exactly the expected count; a
	 * count that never matches fails the test by timeout.
	 */
	private static ListView waitForRows(Activity screen, int listId, int rows) {
		ListView list = (ListView) screen.findViewById(listId);
		waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** Long-presses a row and picks a context-menu entry, as the list's context menu would. */
	private static void contextMenu(Activity screen, ListView list, int row, int item) {
		// Position and id are both taken as the row index; overriding getMenuInfo lets
		// onContextItemSelected see the row just as a real long-press would supply it, with item
		// as the chosen entry's id.
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list.getChildAt(row), row, row);
		screen.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		idle();
	}

	private static void confirm(String message) {
		// The message is checked before the positive button is pressed, so an unexpected dialog
		// fails the test instead of being confirmed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void wrongRedoTabsCountTheSubmittedWrongAnswers() throws Exception {
		userWithBank();
		// With four wrong answers all in 第一章, the second chapter row shows 共0题 and tapping it only
		// shows a toast.
		submit(111, 1001); // 1 right, 4 wrong in 第一章

		UIWrongRedo redo = open(UIWrongRedo.class);
		ListView chapters = waitForRows(tab(redo), R.id.uiWrongReDoSub_listView, 2);
		assertEquals("第一章 计算机概述", cell(chapters, 0, "Subject"));
		assertEquals("共4题", cell(chapters, 0, "TestNum"));
		assertEquals("共0题", cell(chapters, 1, "TestNum"));
		chapters.performItemClick(null, 1, 1);
		assertEquals("该章节目前没有错题", ShadowToast.getTextOfLatestToast());

		// Tab 1 groups wrong questions by the day they were answered and tab 2 by how many times
		// they were answered wrong; one submission gives a single row in each.
		GridView tabs = (GridView) redo.findViewById(R.id.tabGrid_gvTopBar);
		tabs.performItemClick(null, 1, 1);
		ListView days = waitForRows(tab(redo), R.id.uiWrongReDoSub_listView, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), cell(days, 0, "Subject"));
		assertEquals("共4题", cell(days, 0, "TestNum"));
		tabs.performItemClick(null, 2, 2);
		ListView times = waitForRows(tab(redo), R.id.uiWrongReDoSub_listView, 1);
		assertEquals("答错1次", cell(times, 0, "Subject"));
		assertEquals("共4题", cell(times, 0, "TestNum"));
	}

	@Test
	public void wrongQuestionsOpenAndAreRemovedOneByOneOrChecked() throws Exception {
		userWithBank();
		submit(111, 1001);
		UIWrongRedo redo = open(UIWrongRedo.class);
		Activity chapters = tab(redo);
		// The first chapter opens a test list with its four wrong questions on one page, so both
		// page buttons report the edge of the list.
		waitForRows(chapters, R.id.uiWrongReDoSub_listView, 2).performItemClick(null, 0, 0);
		UIWrongRedoTestList list = (UIWrongRedoTestList) follow(chapters);
		ListView tests = waitForRows(list, R.id.testList_lvTests, 4);
		assertEquals("1/1页", ((TextView) list.findViewById(R.id.testList_btnPageNum)).getText().toString());
		click(list, R.id.testList_btnPrePage);
		assertEquals("这已经是第一页", ShadowToast.getTextOfLatestToast());
		click(list, R.id.testList_btnNextPage);
		assertEquals("这已是最后一页", ShadowToast.getTextOfLatestToast());

		// Tapping row 1 starts the pager at index 1 with the whole list as one paper, so row 1 and
		// topic 1 are the same question.
		tests.performItemClick(null, 1, 1);
		Intent pager = shadowOf(list).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("index", -1));
		ExamPaper paper = (ExamPaper) pager.getSerializableExtra("examPaper");
		assertEquals(1003, paper.getTopicList().get(1).getTimeLimit());

		// Entry 1 removes a single question after confirmation (4 rows to 3); the batch screen
		// then checks two of the three and leaves 1, which the chapter tab reflects as 共1题.
		contextMenu(list, tests, 0, 1); // 移除试题
		confirm("你确定要移除错题吗？（移除后将不可恢复）");
		waitForRows(list, R.id.testList_lvTests, 3);

		click(list, R.id.allTitleTwoBtn_btnBatchRemov);
		UIWrongRedoRemoveTest remove = (UIWrongRedoRemoveTest) follow(list);
		ListView checks = waitForRows(remove, R.id.removeTest_lvTests, 3);
		for (int row = 0; row < 2; row++)
			checks.performItemClick(checks.getAdapter().getView(row, null, checks), row, row);
		click(remove, R.id.removeTest_btnRemove);
		waitForRows(remove, R.id.removeTest_lvTests, 1);

		((GridView) redo.findViewById(R.id.tabGrid_gvTopBar)).performItemClick(null, 0, 0); // back to 按章节
		ListView left = waitForRows(tab(redo), R.id.uiWrongReDoSub_listView, 2);
		waitUntil("one wrong left", () -> "共1题".equals(cell(left, 0, "TestNum")));
	}

	@Test
	public void favouritesListTheirChaptersAndAreRemoved() throws Exception {
		userWithBank();
		loadPaper(111); // in the papers' questions the user taps 收藏, as the pager does
		exams().setFlagged(true, 1001);
		exams().setFlagged(true, 2001);
		settle(); // the stand-in has both before the list asks
		UIMyCollection favourites = open(UIMyCollection.class);
		ListView chapters = waitForRows(favourites, R.id.my_collection_list, 2);
		assertEquals("第一章 计算机概述", cell(chapters, 0, "Subject"));
		assertEquals("共1题", cell(chapters, 0, "TestNum"));

		chapters.performItemClick(null, 0, 0);
		UIWrongRedoTestList list = (UIWrongRedoTestList) follow(favourites);
		ListView tests = waitForRows(list, R.id.testList_lvTests, 1);
		tests.performItemClick(null, 0, 0);
		ExamPaper paper = (ExamPaper) shadowOf(list).getNextStartedActivity().getSerializableExtra("examPaper");
		assertEquals(TestKind.FavTest.getCode(), paper.getTestKind());

		contextMenu(list, tests, 0, 1);
		// The app pauses 500 ms between the cancel and the reload, which takes no time under
		// Robolectric: one request at a time keeps their order, as the pause does on a device.
		AsyncHttpClient client = HttpFactory.getAsyncHttpClientWithCookie(AppContext.getInstance());
		// The client's own pool is read by reflection so the finally block can put it back,
		// keeping the single-thread pool from leaking into later requests.
		ThreadPoolExecutor requests = ReflectionHelpers.getField(client, "threadPool");
		client.setThreadPool((ThreadPoolExecutor) Executors.newFixedThreadPool(1));
		try {
			confirm("你确定要取消该题的收藏吗？（取消后将不可恢复）");
			assertEquals("收藏取消成功", ShadowToast.getTextOfLatestToast());
			waitUntil("list closed", list::isFinishing);
		} finally {
			client.setThreadPool(requests);
		}
		// Cancelling the only favourite of 第一章 closes its list and reloads the chapters, leaving
		// only 第二章 at the top.
		waitForRows(favourites, R.id.my_collection_list, 1);
		assertEquals("第二章 计算机系统组成", cell(chapters, 0, "Subject"));
	}

	@Test
	public void rankingsShowPagesOfTwentyAndTheTrialMessage() throws Exception {
		userWithBank();
		for (int paper : new int[] { 111, 112, 121, 211, 221 })
			submit(paper); // all wrong: 22 questions
		exams().setFlagged(true, 2001);
		settle();

		UITestRanking ranking = open(UITestRanking.class);
		TextView page = (TextView) tab(ranking).findViewById(R.id.text_page);
		// Twenty-two wrong questions in pages of 20 give two pages; a trial user's swipe to page 2
		// is undone and answered with the trial dialog.
		waitUntil("ranking", () -> " 1/2".equals(page.getText().toString()));
		ViewPager pages = (ViewPager) tab(ranking).findViewById(R.id.pagerTankingSub_lvTests);
		pages.setCurrentItem(1);
		idle();
		assertEquals(0, pages.getCurrentItem());
		assertEquals("试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		((GridView) ranking.findViewById(R.id.tabGrid_gvTopBar)).performItemClick(null, 1, 1);
		// The second tab ranks favourites; the one flagged question fits on a single page, " 1/1".
		TextView favPage = (TextView) tab(ranking).findViewById(R.id.text_page);
		waitUntil("collection ranking", () -> " 1/1".equals(favPage.getText().toString()));
	}

	@Test
	public void statisticsShowOverallAndChaptersOnlyWhenLoggedIn() throws Exception {
		SubjectBankFixture.downloadBank();
		// Without login the statistics screen never sets an adapter on its list.
		UIStatisticalAnalysis guest = open(UIStatisticalAnalysis.class);
		idle();
		assertEquals(null, ((ListView) guest.findViewById(R.id.listviewstatistics)).getAdapter());

		login();
		// Five done of 22 in all gives 22.7%, two right of five done gives 40.0%, and five of
		// 第一章's 13 gives 38.5%; the loop opens the screen twice so a second visit must show the
		// same figures.
		submit(111, 1001, 1002); // 5 of 13 done in 第一章, 2 right; 22 in all
		for (int visit = 0; visit < 2; visit++) {
			UIStatisticalAnalysis stats = open(UIStatisticalAnalysis.class);
			ListView rows = waitForRows(stats, R.id.listviewstatistics, 3);
			assertEquals(Arrays.asList("总进度", "22.7%", "40.0%"), row(rows, 0));
			assertEquals(Arrays.asList("第一章 计算机概述", "38.5%", "40.0%"), row(rows, 1));
			assertEquals(Arrays.asList("第二章 计算机系统组成", "0.0%", "0.0%"), row(rows, 2));
		}
	}

	private static java.util.List<String> row(ListView list, int i) {
		// Builds the row's view directly from the adapter and returns its title, progress and
		// accuracy texts in that order.
		View v = list.getAdapter().getView(i, null, list);
		return Arrays.asList(((TextView) v.findViewById(R.id.viewtitle)).getText().toString(),
				((TextView) v.findViewById(R.id.viewprogress)).getText().toString(),
				((TextView) v.findViewById(R.id.viewaccuracyrate)).getText().toString());
	}

	@Test
	public void learnRecordKeepsALeftPaperReopensAndDeletesIt() throws Exception {
		userWithBank();
		// The paper is built by hand in Exercise mode with one answer, so leaving it with Back
		// offers 残忍离开 and keeps it as a learn record.
		ExamPaper paper = loadPaper(111);
		paper.setMode(ExamMode.Exercise);
		paper.setTestKind(TestKind.ChapterTest.getCode());
		paper.getTopicList().get(0).setUserAnswer("A"); // one question answered, then the user leaves
		Intent intent = new Intent(AppContext.getInstance(), UITestPager.class);
		intent.putExtra("examPaper", paper);
		intent.putExtra("examMode", ExamMode.Exercise);
		UITestPager pager = open(UITestPager.class, intent);
		pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("残忍离开", leave.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(pager.isFinishing());

		while (shadowOf(pager).getNextStartedActivity() != null)
			; // the screens the pager opened on its way
		UILearnRecord record = open(UILearnRecord.class);
		ListView rows = waitForRows(record, R.id.lv_record, 1);
		rows.performItemClick(null, 0, 0);
		// Reopening the record is asynchronous; the stored paper comes back in Browse mode with
		// its one answered question.
		waitUntil("paper reopened", () -> shadowOf(record).peekNextStartedActivity() != null);
		Intent again = shadowOf(record).getNextStartedActivity();
		assertEquals(UITestPager.class.getName(), again.getComponent().getClassName());
		assertEquals(1, ((ExamPaper) again.getSerializableExtra("examPaper")).getDoneTopics().size());
		assertEquals(ExamMode.Browse, again.getSerializableExtra("examMode"));

		// The long-click listener is called directly; confirming the deletion hides the list and
		// empties the stored records.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		confirm("你确定删除该记录吗？");
		assertEquals(View.GONE, rows.getVisibility());
		assertEquals(0, exams().listStored().size());
	}

	/** Touches a day of the month shown {@code months} after this one, as a finger on the calendar. */
	private static void tapDay(View calendar, int months, int day) {
		// Index counts cells from Sunday of the first week: a month starting on a Wednesday
		// (DAY_OF_WEEK 4) puts day 10 at index 4 - 1 + 10 - 1 = 12, column 5 of week row 1. The
		// calendar is split into seven columns and seven rows, and y is offset by 1.5 rows, so
		// week row 0 lands at the centre of the second seventh of the height.
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.add(Calendar.MONTH, months);
		int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
		float x = (index % 7 + 0.5f) * calendar.getWidth() / 7f;
		float y = (index / 7 + 1.5f) * calendar.getHeight() / 7f;
		// A down and an up at the same time and point make a tap, not a drag.
		long t = SystemClock.uptimeMillis();
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	@Test
	public void countdownRefusesPastDatesAndShowsTheDaysLeftInTheSubjectCentre() throws Exception {
		UISubjectCenter centre = userWithBank();
		ListView menu = (ListView) centre.findViewById(R.id.userMenu_lvMore);
		// The countdown row is found by its "id" value rather than by a fixed position in the
		// menu.
		int countdownRow = 0;
		while (!Integer.valueOf(R.string.umenu_the_countdown).equals(((Map<?, ?>) menu.getAdapter().getItem(countdownRow)).get("id")))
			countdownRow++;
		menu.performItemClick(null, countdownRow, countdownRow);
		// Peeking keeps the intent for receiveResult below, while follow consumes it to open the
		// countdown screen.
		Intent toCountdown = shadowOf(centre).peekNextStartedActivity();
		UITheCountdown countdown = (UITheCountdown) follow(centre);
		View calendar = countdown.findViewById(R.id.calendar);
		assertTrue("calendar laid out", calendar.getWidth() > 0);

		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if (today > 1) { // on the 1st no day before today is shown
			tapDay(calendar, 0, today - 1);
			assertEquals("不能选择已经过去的日期", ShadowToast.getTextOfLatestToast());
			assertTrue(!countdown.isFinishing());
		}
		click(countdown, R.id.ivCalendarRight); // next month
		// The first of next month is accepted: it is stored under "the_countown" as yyyy-MM-dd and
		// the screen finishes with result code 80.
		tapDay(calendar, 1, 1);
		Calendar exam = Calendar.getInstance();
		exam.set(Calendar.DAY_OF_MONTH, 1);
		exam.add(Calendar.MONTH, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(exam.getTime()),
				AppContext.getInstance().getConfigValue("the_countown"));
		assertTrue(countdown.isFinishing());
		assertEquals(80, shadowOf(countdown).getResultCode());

		// Delivering result 80 makes the centre refresh its menu, so the list is fetched again
		// before the row is read.
		shadowOf(centre).receiveResult(toCountdown, 80, null);
		idle();
		menu = (ListView) centre.findViewById(R.id.userMenu_lvMore);
		TextView row = (TextView) menu.getAdapter().getView(countdownRow, null, menu).findViewById(R.id.itomMenuList_tvContent);
		// Days are rounded, and the pattern accepts that count or one less, so the test holds
		// however the app counts the part day; for example, 31.6 days rounds to 32, and both 32
		// and 31 pass.
		long days = Math.round((exam.getTimeInMillis() - System.currentTimeMillis()) / 86400000.0);
		assertTrue(row.getHint().toString(), row.getHint().toString().matches("距离考试：(" + days + "|" + (days - 1) + ")天"));
	}
}
