package com.fenvatec.android_jsj.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.bean.ProgressRecord;
import com.fenvatec.android_jsj.ui.UIChapterListView;
import com.fenvatec.android_jsj.ui.UIMyAllNote;
import com.fenvatec.android_jsj.ui.UISelectChapter;
import com.fenvatec.android_jsj.ui.UISubjectCenter;
import com.fenvatec.android_jsj.ui.UITestPager;
import com.fenvatec.android_jsj.ui.adapter.TestPagerAdapter;
import com.fenvatec.android_jsj.util.DiskCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Practice, exams and answering, as a logged-in trial user with the bank downloaded. */
public class PracticeJobsTest extends AccountFixture {


	/** Logs in, downloads the bank and taps the home entry with this title; returns the next screen. */
	static Activity openFromHome(int title) throws Exception {
		return follow(tapHome(title));
	}

	/** Logs in, downloads the bank and taps the home entry with this title; returns the home screen. */
	static UISubjectCenter tapHome(int title) throws Exception {
		return tapHome(title, SubjectBankFixture.downloadBank());
	}

	/** Logs in on the home screen of a downloaded bank and taps the home entry with this title. */
	static UISubjectCenter tapHome(int title, UISubjectCenter centre) throws Exception {
		login();
		while (shadowOf(centre).getNextStartedActivity() != null)
			; // the login screen's own next screen
		tapEntry(centre, title);
		return centre;
	}

	/** Taps the home entry with this title on the subject centre. */
	static void tapEntry(Activity centre, int title) {
		GridView grid = (GridView) centre.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((ProgressRecord) grid.getAdapter().getItem(i)).getFinishedCount() == title)
				grid.performItemClick(null, i, i);
		idle();
	}

	/** Taps the list row whose title starts with {@code name}. */
	static void tapRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.itemSourceList_tvTitle);
			if (title == null)
				title = (TextView) row.findViewById(R.id.itemChapterList_tvTitle);
			if (title != null && title.getText().toString().startsWith(name)) {
				list.performItemClick(row, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Home → 章节练习 → chapter → section → paper → trial dialog → questions in UITestPager. */
	static UITestPager openPaper(String... path) throws Exception {
		return (UITestPager) openPaper(R.id.select_chapter_btnChapterPractice, path);
	}

	/** Home → 章节练习 → the given way to practise → chapter → section → paper → trial dialog → next screen. */
	static Activity openPaper(int way, String... path) throws Exception {
		return openPaper(openFromHome(R.string.home_chapter_exercises), way, path);
	}

	/** From the 章节练习 screen: the given way to practise → chapter → section → paper → trial dialog → next screen. */
	static Activity openPaper(Activity select, int way, String... path) throws Exception {
		click(select, way);
		UIChapterListView list = (UIChapterListView) follow(select);
		ListView rows = (ListView) list.findViewById(R.id.chapterCategory_listView);
		for (String name : path)
			tapRow(rows, name);
		waitUntil("trial dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "免费试用".equals(
				String.valueOf(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText())));
		AlertDialog trial = ShadowAlertDialog.getLatestAlertDialog();
		trial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return follow(list);
	}

	/** What the stand-in answers for the last login (the app's own request path sends no cookie either). */
	static String api(String name) {
		try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:8023/API/" + name).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static View page(UITestPager pager, int i) {
		ViewPager pages = (ViewPager) pager.findViewById(R.id.test_pager);
		return ((TestPagerAdapter) pages.getAdapter()).getPageView(i);
	}

	static void go(UITestPager pager, int i) {
		((ViewPager) pager.findViewById(R.id.test_pager)).setCurrentItem(i);
		idle();
	}

	static String choiceText(View page) {
		return ((TextView) page.findViewById(R.id.itemTestPagerSub_tvYourChice)).getText().toString();
	}

	/** Chapter practice opens the paper's questions; answers a single choice, a wrong one, a multiple choice; favourites; jumps by the answer card. */
	@Test
	public void answeringGradesFavouritesAndJumpsByTheCard() throws Exception {
		UITestPager pager = openPaper("第一章", "第一节", "计算机的发展 练习一");
		assertEquals(5, ((ViewPager) pager.findViewById(R.id.test_pager)).getAdapter().getCount());
		TextView title = (TextView) page(pager, 0).findViewById(R.id.itemTestPagerSub_tvTitle);
		assertTrue(title.getText().toString(), title.getText().toString().contains("ENIAC"));
		page(pager, 0).findViewWithTag("A").performClick();
		assertEquals("您答对了", choiceText(page(pager, 0)));
		go(pager, 1);
		page(pager, 1).findViewWithTag("A").performClick();
		assertEquals("您的选择：A（答错了）", choiceText(page(pager, 1)));
		go(pager, 4);
		View multi = page(pager, 4);
		for (String option : new String[] { "C", "A", "B" })
			multi.findViewWithTag(option).performClick();
		multi.findViewById(R.id.itemTestPagerSub_btnSubmit).performClick();
		assertEquals("您答对了", choiceText(multi));

		multi.findViewById(R.id.btn_t_fav).performClick();
		waitForToast("收藏成功");
		waitUntil("favourite stored", () -> api("get_my_collection").contains("\"TestNum\""));
		multi.findViewById(R.id.btn_t_fav).performClick();
		waitForToast("取消收藏成功");
		waitUntil("favourite removed", () -> !api("get_my_collection").contains("\"TestNum\""));

		click(pager, R.id.custom_title_right_btn); // "more"
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_t_card).performClick();
		Activity card = follow(pager);
		GridView cells = (GridView) card.findViewById(R.id.grid_test_card);
		cells.performItemClick(null, 2, cells.getAdapter().getItemId(2));
		idle();
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.test_pager)).getCurrentItem());
	}

	static void answer(UITestPager pager, int question, String option) {
		go(pager, question);
		page(pager, question).findViewWithTag(option).performClick();
	}

	static AlertDialog dialogSaying(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
		return dialog;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Submit: nothing answered is refused; a trial user grades (批阅) past the unanswered warning. */
	@Test
	public void submitShowsTheResultAndTheChapterRowsText() throws Exception {
		UITestPager pager = openPaper("第一章", "第一节", "计算机的发展 练习一");
		page(pager, 0).findViewById(R.id.btn_t_submit).performClick();
		dialogSaying("您还没对任何一题做答，请答题后再提交。");
		answer(pager, 0, "A");
		answer(pager, 1, "A");
		answer(pager, 2, "B");
		page(pager, 2).findViewById(R.id.btn_t_submit).performClick();
		dialogSaying("您目前试用的是考试宝典部分题库，您确定要批阅或前往购买全部试题吗？")
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		dialogSaying("您还有2题未作答，请在题卡中查看这些题目，强制交卷请按确定")
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Activity result = follow(pager);
		assertEquals("总题数：5题", text(result, R.id.simulation_test_result_tvTotal));
		assertEquals("本次答题数量：3题", text(result, R.id.simulation_test_result_tvAlreadyDo));
		assertEquals("答   对：2题", text(result, R.id.simulation_test_result_tvRight));
		assertEquals("正确率：66%", text(result, R.id.simulation_test_result_tvCorrectRate));
		assertTrue(api("get_statistics?appEName=JSJ_JC").contains("\"Body\":[]")); // nothing sent

		UIChapterListView list = (UIChapterListView) ActivityStack.getInstance()
				.find(UIChapterListView.class);
		ListView rows = (ListView) list.findViewById(R.id.chapterCategory_listView);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("共5题（已答：3题，正确率：66%）",
				((TextView) row.findViewById(R.id.itemChapterList_tvOtherInfo)).getText().toString());
	}

	/** A logged-in user sees each paper row of a section with the paper's question count. */
	@Test
	public void aSectionsPaperRowsShowTheirQuestionCounts() throws Exception {
		Activity select = openFromHome(R.string.home_chapter_exercises);
		click(select, R.id.select_chapter_btnChapterPractice);
		UIChapterListView list = (UIChapterListView) follow(select);
		ListView rows = (ListView) list.findViewById(R.id.chapterCategory_listView);
		tapRow(rows, "第一章");
		tapRow(rows, "第一节");
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("计算机的发展 练习一", ((TextView) row.findViewById(R.id.itemChapterList_tvTitle)).getText().toString());
		assertEquals("共5题", ((TextView) row.findViewById(R.id.itemChapterList_tvOtherInfo)).getText().toString());
	}

	/** A guest with the bank downloaded taps this home entry, past the trial prompt shown the first time; returns the home screen. */
	static UISubjectCenter guestTaps(int title) throws Exception {
		UISubjectCenter centre = SubjectBankFixture.downloadBank();
		useWifi();
		while (shadowOf(centre).getNextStartedActivity() != null)
			;
		tapEntry(centre, title);
		dialogSaying("试用版只能显示少量试题，如想显示全部试题，请立即登录。").dismiss(); // shown to a guest once
		tapEntry(centre, title);
		return centre;
	}

	/** A guest who cancels the chapter list's login prompt leaves the list with Back. */
	@Test
	public void aGuestLeavesTheChapterListWithBack() throws Exception {
		UISubjectCenter centre = guestTaps(R.string.home_chapter_exercises);
		Activity select = follow(centre);
		click(select, R.id.select_chapter_btnChapterPractice);
		Activity list = follow(select);
		dialogSaying("该功能需要登录后才能使用，请登录").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
	}

	/** A guest's 我的笔记 shows only the logo, also when the guest leaves it and comes back. */
	@Test
	public void aGuestLeavesMyNotesAndComesBack() throws Exception {
		UISubjectCenter centre = guestTaps(R.string.home_my_note);
		ActivityController<UIMyAllNote> notes = Robolectric
				.buildActivity(UIMyAllNote.class, shadowOf(centre).getNextStartedActivity()).setup();
		notes.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, notes.get().findViewById(R.id.error_logo).getVisibility());
	}

	/** Leaving with answers keeps the paper: a learn record, and the resume offer on the next practice. */
	@Test
	public void anUnfinishedPaperIsResumed() throws Exception {
		UITestPager pager = openPaper("第一章", "第一节", "计算机的发展 练习一");
		answer(pager, 0, "A");
		go(pager, 1);
		pager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogSaying("您目前试用的是考试宝典部分题库，您确定要残忍离开或前往购买全部试题吗？")
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(pager.isFinishing());
		java.io.File kept = new java.io.File(DiskCache.getPath(AppContext.getInstance(),
				AppContext.getInstance().getSession().getSubject().getCode() + "_examHistory", true));
		waitUntil("paper written", () -> kept.lastModified() > System.currentTimeMillis()); // by CacheWriter, off the main thread

		Activity select = ActivityStack.getInstance().find(UISelectChapter.class);
		click(select, R.id.select_chapter_btnChapterPractice);
		dialogSaying("是否恢复到您上次未完成的练习？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		UITestPager resumed = (UITestPager) follow(select);
		assertEquals(1, ((ViewPager) resumed.findViewById(R.id.test_pager)).getCurrentItem());
		assertEquals("您答对了", choiceText(page(resumed, 0)));

		Activity centre = ActivityStack.getInstance().find(UISubjectCenter.class);
		tapEntry(centre, R.string.home_learning_record);
		Activity records = follow(centre);
		assertEquals(1, ((ListView) records.findViewById(R.id.lv_record)).getAdapter().getCount());
	}

	/** A paper of 25 questions (计算机网络) in pages of 20; a trial user can neither jump nor turn to page 2. */
	@Test
	public void quickExercisesShowThePaperInPagesOf20() throws Exception {
		Activity select = follow(tapHome(R.string.home_chapter_exercises, SubjectBankFixture.downloadBank("JSJ_WL", "计算机网络")));
		Activity quick = openPaper(select, R.id.select_chapter_btnQuickPractice, "第一章", "第二节", "网络协议 练习");
		assertEquals(" 1/2", text(quick, R.id.text_page));
		ViewPager pages = (ViewPager) quick.findViewById(R.id.pagerTankingSub_lvTests);
		assertEquals(2, pages.getAdapter().getCount());
		String trialOnly = "试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！";
		click(quick, R.id.text_page); // the page-jump dialog is for activated users only
		dialogSaying(trialOnly).dismiss();
		pages.setCurrentItem(1);
		idle();
		dialogSaying(trialOnly);
		assertEquals(0, pages.getCurrentItem());
		assertEquals(" 1/2", text(quick, R.id.text_page));
	}

	@Test
	public void theExamGuideListsItsEntriesAndShowsOne() throws Exception {
		Activity guide = openFromHome(R.string.home_exam_guide);
		ListView rows = (ListView) guide.findViewById(R.id.listView1);
		assertEquals(2, rows.getAdapter().getCount());
		TextView second = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.textView1);
		assertEquals("复习建议", second.getText().toString());
		rows.performItemClick(null, 1, 1);
		idle();
		Activity content = follow(guide);
		String html = shadowOf((WebView) content.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("先按章节练习打好基础"));
	}

	@Test
	public void searchIsBehindTheTrialDialog() throws Exception {
		UISubjectCenter centre = tapHome(R.string.home_find_test);
		dialogSaying("试用版只能显示少量试题，如想显示全部试题，请立即充值。");
		assertEquals(null, shadowOf(centre).getNextStartedActivity());
	}
}
