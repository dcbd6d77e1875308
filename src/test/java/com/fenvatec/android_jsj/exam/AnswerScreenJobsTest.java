/*
 * Drives the answer screen (UITestPager) through its real views under Robolectric: a test reaches
 * a paper through the chapter list or the home grid, taps option views found by their tags, and
 * reads back the grading text, answer bar and analysis. The static helpers chain together:
 * openFromList taps rows and accepts the 免费试用 dialog to get a pager, choose and write answer one
 * page, and leave backs out of a paper to the chapter list so the next paper can be opened. Loops
 * over getNextStartedActivity empty a screen's queue of started screens so that follow then takes
 * the one the next tap starts. The backend is the stubbed ExamServer, which one test stops to
 * check the error path.
 */
package com.fenvatec.android_jsj.exam;

import static com.fenvatec.android_jsj.exam.PracticeJobsTest.choiceText;
import static com.fenvatec.android_jsj.exam.PracticeJobsTest.dialogSaying;
import static com.fenvatec.android_jsj.exam.PracticeJobsTest.go;
import static com.fenvatec.android_jsj.exam.PracticeJobsTest.page;
import static com.fenvatec.android_jsj.exam.PracticeJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.ui.UIChapterListView;
import com.fenvatec.android_jsj.ui.UIImageBrowse;
import com.fenvatec.android_jsj.ui.UIInformationChoose;
import com.fenvatec.android_jsj.ui.UIPageScan;
import com.fenvatec.android_jsj.ui.UISelectExam;
import com.fenvatec.android_jsj.ui.UISubjectCenter;
import com.fenvatec.android_jsj.ui.UITestPager;
import com.fenvatec.android_jsj.ui.UITestResult;
import com.fenvatec.android_jsj.ui.UITopicprompt;
import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubs.server.ExamServer;

/** The answer screen: question types, its settings and guides, the simulated exam, images and web pages. */
public class AnswerScreenJobsTest extends AccountFixture {


	/**
	 * A bare back key-down, handed straight to a screen's onKeyDown.
	 */
	static KeyEvent back() {
		return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	}

	/** In the open chapter list: taps rows down to a paper, confirms the trial dialog, returns the questions. */
	static UITestPager openFromList(UIChapterListView list, String... path) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.chapterCategory_listView);
		// Clearing the dialog record first keeps the wait below from matching a trial dialog left
		// over from an earlier paper.
		ShadowAlertDialog.reset();
		for (String name : path)
			tapRow(rows, name);
		// Only a latest dialog whose positive button reads 免费试用 ends the wait; any other dialog
		// shown in between is not accepted.
		waitUntil("trial dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "免费试用".equals(String
				.valueOf(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return (UITestPager) follow(list);
	}

	/** Leaves an answered paper as a trial user (残忍离开) and goes {@code up} levels up the chapter list. */
	static UIChapterListView leave(UITestPager pager, int up) {
		// The latest dialog after back is taken to be the leave dialog, and its positive button is
		// 残忍离开.
		pager.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The chapter list still under the pager is taken from ActivityStack; each back key below
		// moves it one level up.
		UIChapterListView list = (UIChapterListView) ActivityStack.getInstance().find(UIChapterListView.class);
		for (int i = 0; i < up; i++)
			list.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		return list;
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Types into a fill-in / short-answer page and taps 提交答案; the answer bar shows the key and the analysis. */
	static void write(UITestPager pager, int i, String answer, String key, String analysis) {
		// Turns to question i first, so the page looked up next is the one on screen.
		go(pager, i);
		View page = page(pager, i);
		ViewGroup options = (ViewGroup) page.findViewById(R.id.itemTestPagerSub_lltOption);
		// The text field is the first child of the first row in the option area, a layout that
		// fill-in and short-answer pages both use here.
		EditText field = (EditText) ((ViewGroup) options.getChildAt(0)).getChildAt(0);
		field.setText(answer);
		page.findViewById(R.id.itemTestPagerSub_btnSubmit).performClick();
		// After submitting, the answer bar shows the key and analysis with their prefixes, e.g.
		// key 中央处理器 reads 正确答案：中央处理器.
		assertEquals(View.VISIBLE, page.findViewById(R.id.itemTestPagerSub_lltAnswer).getVisibility());
		assertEquals("正确答案：" + key, text(page, R.id.itemTestPagerSub_tvAnswer));
		assertEquals("解析：" + analysis, text(page, R.id.itemTestPagerSub_tvAnalyze));
	}

	static View choose(UITestPager pager, int i, String option) {
		go(pager, i);
		View page = page(pager, i);
		// Each option view carries its letter as its tag, so choose(pager, 3, "A") taps option A
		// of the fourth page.
		page.findViewWithTag(option).performClick();
		return page;
	}

	/** A3 (shared stem), TK (fill in), PD (judgement), JD (short answer) and B (shared options), each graded or shown with its analysis. */
	@Test
	public void eachQuestionTypeIsAnsweredWithItsAnalysis() throws Exception {
		UITestPager pager = PracticeJobsTest.openPaper("第二章", "第一节", "硬件系统 练习");
		// Pages 3 and 4 share one A3 stem, so both show the 主频3.0GHz material while being graded
		// separately: A is right on 3 and wrong on 4, whose key is B.
		View a3 = choose(pager, 3, "A");
		assertEquals("您答对了", choiceText(a3));
		assertTrue(text(a3, R.id.itemTestPagerSub_tvMakings).contains("主频3.0GHz"));
		a3 = choose(pager, 4, "A");
		assertTrue(text(a3, R.id.itemTestPagerSub_tvMakings).contains("主频3.0GHz"));
		assertEquals("您的选择：A（答错了）", choiceText(a3));
		assertEquals("正确答案：B", text(a3, R.id.itemTestPagerSub_tvAnswer));
		assertEquals("解析：题中8GB为内存容量。", text(a3, R.id.itemTestPagerSub_tvAnalyze));
		write(pager, 5, "CPU", "中央处理器", "即CPU。");

		// One level up from the papers of 第二章 第一节 is that chapter's sections, hence the path
		// starting at 第二节.
		UIChapterListView list = leave(pager, 1);
		pager = openFromList(list, "第二节", "软件系统 练习");
		assertEquals("您答对了", choiceText(choose(pager, 2, "B")));
		write(pager, 3, "操作系统", "系统软件管理和控制计算机的硬件与软件资源，为应用软件提供运行环境，如操作系统、编译程序；应用软件是为解决特定问题而编写的程序，如办公软件。",
				"从用途和层次上区分。");

		// Two levels up reaches the chapters, so the next path starts at 第一章.
		list = leave(pager, 2);
		pager = openFromList(list, "第一章", "第二节", "数制与编码 练习");
		View b1 = choose(pager, 4, "A");
		assertEquals("您答对了", choiceText(b1));
		View b2 = choose(pager, 5, "A");
		assertEquals("您的选择：A（答错了）", choiceText(b2));
		assertEquals("正确答案：D", text(b2, R.id.itemTestPagerSub_tvAnswer));
		// B-type pages 4 and 5 share one option set: option D has the same text on both and names
		// BCD码.
		assertEquals(((TextView) b1.findViewWithTag("D")).getText().toString(),
				((TextView) b2.findViewWithTag("D")).getText().toString());
		assertTrue(((TextView) b2.findViewWithTag("D")).getText().toString().contains("BCD码"));
	}

	/** First use shows the guide once; each question group opens its prompt; font size and night mode from the settings restyle the open questions. */
	@Test
	public void guidesAndSettingsOfTheAnswerScreen() throws Exception {
		UITestPager pager = PracticeJobsTest.openPaper("第二章", "第一节", "硬件系统 练习");
		// The paper starts the prompt for group 1-2 before the first-use guide, so the prompt is
		// followed and the guide is read as the next intent.
		Activity prompt = follow(pager);
		assertEquals(UITopicprompt.class, prompt.getClass());
		assertEquals("（1-2）题", ((TextView) prompt.findViewById(R.id.textView1)).getText().toString());
		assertTrue(((TextView) prompt.findViewById(R.id.textView2)).getText().toString().startsWith("一、每一道试题"));
		Intent guide = shadowOf(pager).getNextStartedActivity();
		assertEquals(UIPageScan.class.getName(), guide.getComponent().getClassName());
		assertEquals("testpage", guide.getStringExtra("pagescan"));
		Activity scan = open(UIPageScan.class, guide);
		((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(scan.isFinishing());
		// Tapping the guide's root view finishes it and stores page_scan as 1.
		assertEquals("1", AppContext.getInstance().getConfigValue("page_scan"));

		// Page 2 is still in group 1-2 and the guide is stored as seen, so nothing starts; page 3
		// begins a new group and opens the (3-3) prompt.
		go(pager, 1);
		assertNull(shadowOf(pager).getNextStartedActivity());
		go(pager, 2); // 多选题 begin
		prompt = follow(pager);
		assertEquals("（3-3）题", ((TextView) prompt.findViewById(R.id.textView1)).getText().toString());

		click(pager, R.id.custom_title_right_btn); // "more"
		// The "more" button shows a popup window whose setting entry opens the setup screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_t_setting).performClick();
		Activity setup = follow(pager);
		click(setup, R.id.lay_font_size);
		Activity font = follow(setup);
		click(font, R.id.fontsize_radio5);
		click(font, R.id.FrontSize_btnSave);
		click(setup, R.id.lay_night_mode);
		// Back goes to onKeyUp here and finishes the setup screen; the open page is then restyled
		// with title text size 24 and the night background colour.
		setup.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(setup.isFinishing());
		View question = page(pager, 2);
		assertEquals(24f, ((TextView) question.findViewById(R.id.itemTestPagerSub_tvTitle)).getTextSize(), 0.1f);
		assertEquals(0xff1a2131, ((ColorDrawable) question.getBackground()).getColor());
	}

	/** A trial user's simulated exam from the home grid: a paper from post_virtual_exam, the timer, grading behind the trial dialog, then redo. */
	@Test
	public void simulatedExamOfATrialUser() throws Exception {
		UISubjectCenter centre = PracticeJobsTest.tapHome(R.string.home_simulation_exam);
		waitUntil("exam paper", () -> shadowOf(centre).peekNextStartedActivity() != null);
		UITestPager pager = (UITestPager) follow(centre);
		ViewPager pages = (ViewPager) pager.findViewById(R.id.test_pager);
		// The trial paper has 18 questions, and exam mode hides ll_testOption on the first page.
		assertEquals(18, pages.getAdapter().getCount());
		assertEquals(View.GONE, page(pager, 0).findViewById(R.id.ll_testOption).getVisibility());
		// Moving the main looper's clock on by 3 s moves the exam timer to 00:03.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("00:03", text(page(pager, 0), R.id.tvEaxmTime));

		View first = choose(pager, 0, "A");
		assertEquals("", choiceText(first)); // no grading during the exam
		click(pager, R.id.custom_title_right_btn); // "more" → 批阅
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_t_wrongreply).performClick();
		idle();
		// One of 18 answered leaves 17 unanswered, the count the confirm message quotes.
		dialogSaying("您目前试用的是考试宝典部分题库，您还有17题未作答，您确定要批阅或前往购买全部试题吗？")
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		UITestResult result = (UITestResult) follow(pager);
		assertEquals("本次答题数量：1题", PracticeJobsTest.text(result, R.id.simulation_test_result_tvAlreadyDo));

		// Back from the result returns to the pager, now graded: the choice text starts with 您 and
		// the current page offers redo.
		result.onKeyDown(KeyEvent.KEYCODE_BACK, back()); // back to the questions, graded
		idle();
		assertTrue(choiceText(page(pager, 0)).startsWith("您"));
		View redo = page(pager, pages.getCurrentItem()).findViewById(R.id.btn_t_redo);
		assertEquals(View.VISIBLE, redo.getVisibility());
		redo.performClick();
		dialogSaying("您确定重做试题吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming redo clears the answers, so A is no longer checked and a second 批阅 from the
		// same popup gets the nothing-answered message.
		assertFalse(((RadioButton) page(pager, 0).findViewWithTag("A")).isChecked());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_t_wrongreply).performClick(); // 批阅 again
		dialogSaying("您还没对任何一题做答，请答题后再提交。"); // answers cleared, out of redo
	}

	/** With the backend unreachable the simulated exam shows the network error, closes its loading dialog and opens nothing. */
	@Test
	public void simulatedExamWithoutTheBackendShowsTheNetworkError() throws Exception {
		UISubjectCenter centre = SubjectBankFixture.downloadBank();
		login();
		// Drains the screens already started, so the assertion at the end sees only what the tap
		// starts.
		while (shadowOf(centre).getNextStartedActivity() != null)
			;
		// With the server stopped the request fails, and the centre must show the network toast,
		// close its loading dialog and start no screen.
		ExamServer.stop();
		PracticeJobsTest.tapEntry(centre, R.string.home_simulation_exam);
		waitForToast(centre.getString(R.string.network_not_connected));
		assertFalse(latestDialog().isShowing());
		assertNull(shadowOf(centre).getNextStartedActivity());
	}

	/** The exam menu screen is behind the trial dialog for a trial user. */
	@Test
	public void theExamMenuIsBehindTheTrialDialog() throws Exception {
		bankAndLogin();
		UISelectExam select = open(UISelectExam.class);
		// Without this drain the check below would see screens started before the tap.
		while (shadowOf(select).getNextStartedActivity() != null)
			; // the start and login screens' own next screens
		click(select, R.id.select_exam_btnSimulationExam);
		// A trial user gets this message in place of the exam screen.
		dialogSaying("试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！");
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	/**
	 * Leaves the subject centre's started screens undrained; callers drain them as needed.
	 */
	static void bankAndLogin() throws Exception {
		SubjectBankFixture.downloadBank();
		login();
	}

	/** Tapping a question's picture (fetched from get_online_image) opens it in the image view; the information entry opens its web page. */
	@Test
	public void imageViewAndInformationPage() throws Exception {
		UITestPager pager = PracticeJobsTest.openPaper("第一章", "第一节", "计算机的发展 练习二");
		go(pager, 1);
		// The picture fetched for page 2 is stored as pc.png in the app's image directory.
		java.io.File image = new java.io.File(AppContext.getInstance().getImageDir() + "pc.png");
		TextView title = (TextView) page(pager, 1).findViewById(R.id.itemTestPagerSub_tvTitle);
		// Waits for both the file to have content and the title to be clickable, since the span is
		// read only after the picture is in place.
		waitUntil("picture shown", () -> image.length() > 0 && title.getMovementMethod() != null);
		while (shadowOf(pager).getNextStartedActivity() != null)
			; // the answer screen's first-use guides
		Spanned text = (Spanned) title.getText();
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(title);
		UIImageBrowse browse = (UIImageBrowse) follow(pager);
		assertEquals("file://" + image, shadowOf((WebView) browse.findViewById(R.id.wv_image)).getLastLoadedUrl());

		UIInformationChoose choose = open(UIInformationChoose.class);
		click(choose, R.id.imageView_information);
		Activity info = follow(choose);
		// The web view sits inside the pull-to-refresh wrapper and is reached through
		// getRefreshableView.
		WebView web = ((PullToRefreshWebView) info.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
		assertEquals("http://www.exam-site.example/", shadowOf(web).getLastLoadedUrl());
	}
}
