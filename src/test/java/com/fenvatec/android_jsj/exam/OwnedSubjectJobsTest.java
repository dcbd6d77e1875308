package com.fenvatec.android_jsj.exam;

import static com.fenvatec.android_jsj.exam.PracticeJobsTest.choiceText;
import static com.fenvatec.android_jsj.exam.PracticeJobsTest.page;
import static com.fenvatec.android_jsj.exam.PracticeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.ui.UILogin;
import com.fenvatec.android_jsj.ui.UILookForQuestions;
import com.fenvatec.android_jsj.ui.UIStatisticalAnalysis;
import com.fenvatec.android_jsj.ui.UISubjectCenter;
import com.fenvatec.android_jsj.ui.UITestPager;
import com.fenvatec.android_jsj.ui.UIWrongRedo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubs.server.ExamServer;

/**
 * The jobs that only an owner of the subject reaches: the full simulated exam, the
 * question search, submitted answers and quick exercises past page 1. The stand-in grants the
 * subject (the test's own call); the app learns it from the account's subject list that the
 * subject centre opened by the login loads, and then counts the user as activated (no (试用)).
 */
public class OwnedSubjectJobsTest extends AccountFixture {


	/** Bank downloaded, subject granted, logged in through UILogin; taps this home entry on the centre the login opens. */
	static UISubjectCenter ownerTaps(int title) throws Exception {
		return ownerTaps(SubjectBankFixture.SUBJECT, "计算机基础", title);
	}

	static UISubjectCenter ownerTaps(String subject, String name, int title) throws Exception {
		SubjectBankFixture.downloadBank(subject, name);
		register(EMAIL, PASSWORD);
		ExamServer.grantSubjectForTest(EMAIL, subject, "2099-12-31");
		UILogin login = loginAs(EMAIL, PASSWORD);
		Intent[] next = { null };
		waitUntil("the subject centre the login opens", () -> {
			for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null;)
				if (i.getComponent().getClassName().equals(UISubjectCenter.class.getName()))
					next[0] = i;
			return next[0] != null;
		});
		UISubjectCenter centre = open(UISubjectCenter.class, next[0]);
		ListView subjects = (ListView) centre.findViewById(R.id.userMenu_lvSubject);
		waitUntil("the account's subjects", () -> subjects.getAdapter() != null);
		assertEquals(name, centre.getTitle().toString()); // no (试用)
		while (shadowOf(centre).getNextStartedActivity() != null)
			;
		PracticeJobsTest.tapEntry(centre, title);
		return centre;
	}

	/** A row of the list as it is on screen. */
	static View row(ListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(i);
	}

	/** Chapter 1's two sections, the A1 count typed as 2, the others as offered; the paper is answered in exam mode. */
	@Test
	public void simulatedExamFromChosenChaptersAndCounts() throws Exception {
		UISubjectCenter centre = ownerTaps(R.string.home_simulation_exam);
		Activity exam = follow(centre);
		ListView rows = (ListView) exam.findViewById(R.id.lv_check);
		assertEquals(4, rows.getAdapter().getCount());
		row(rows, 2).findViewById(R.id.cb_check).performClick(); // 第二章 第一节
		row(rows, 3).findViewById(R.id.cb_check).performClick(); // 第二章 第二节
		Object chapters = rows.getAdapter();
		click(exam, R.id.btnSelect); // 下一步
		waitUntil("question types", () -> rows.getAdapter() != chapters);
		assertEquals("A1型题", ((TextView) row(rows, 0).findViewById(R.id.tv_topic_tname)).getText().toString());
		EditText count = (EditText) row(rows, 0).findViewById(R.id.et_topic_count);
		count.getText().replace(0, count.length(), "2");
		click(exam, R.id.btnSelect); // 开始考试
		waitUntil("exam paper", () -> shadowOf(exam).peekNextStartedActivity() != null);
		UITestPager pager = (UITestPager) follow(exam);
		assertEquals("章节测试", text(pager, R.id.custom_titile));
		assertEquals(10, ((ViewPager) pager.findViewById(R.id.test_pager)).getAdapter().getCount());
		page(pager, 0).findViewWithTag("A").performClick();
		assertEquals("", choiceText(page(pager, 0))); // not graded during the exam
	}

	/** 交卷 sends the owner's answers: the wrong-question review lists the wrong one, the statistics count both. */
	@Test
	public void anOwnersSubmittedAnswersAreReviewed() throws Exception {
		Activity select = follow(ownerTaps(R.string.home_chapter_exercises));
		click(select, R.id.select_chapter_btnChapterPractice);
		Activity list = follow(select);
		for (String name : new String[] { "第一章", "第一节", "计算机的发展 练习一" })
			PracticeJobsTest.tapRow((ListView) list.findViewById(R.id.chapterCategory_listView), name);
		waitUntil("questions", () -> shadowOf(list).peekNextStartedActivity() != null); // no trial dialog
		UITestPager pager = (UITestPager) follow(list);
		PracticeJobsTest.answer(pager, 0, "A");
		PracticeJobsTest.answer(pager, 1, "A");
		page(pager, 1).findViewById(R.id.btn_t_submit).performClick();
		PracticeJobsTest.dialogSaying("您还有3题未作答，请在题卡中查看这些题目，强制交卷请按确定")
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("result", () -> shadowOf(pager).peekNextStartedActivity() != null);

		ActivityGroup redo = open(UIWrongRedo.class);
		ListView chapters = (ListView) redo.getLocalActivityManager().getCurrentActivity()
				.findViewById(R.id.uiWrongReDoSub_listView);
		waitUntil("wrong questions by chapter", () -> chapters.getAdapter() != null);
		assertEquals("共1题", ((Map<?, ?>) chapters.getAdapter().getItem(0)).get("TestNum"));
		ListView stats = (ListView) open(UIStatisticalAnalysis.class).findViewById(R.id.listviewstatistics);
		waitUntil("statistics", () -> stats.getAdapter() != null);
		View chapter1 = stats.getAdapter().getView(1, null, stats);
		assertEquals("15.4%", ((TextView) chapter1.findViewById(R.id.viewprogress)).getText().toString()); // 2 of 13
		assertEquals("50.0%", ((TextView) chapter1.findViewById(R.id.viewaccuracyrate)).getText().toString());
	}

	/** Quick exercises of 计算机网络: judgement and multiple-choice answers as option text; the owner turns to page 2. */
	@Test
	public void quickExercisesShowOptionTextAndTurnToPage2() throws Exception {
		Activity select = follow(ownerTaps("JSJ_WL", "计算机网络", R.string.home_chapter_exercises));
		click(select, R.id.select_chapter_btnQuickPractice);
		Activity list = follow(select);
		for (String name : new String[] { "第一章", "第二节", "网络协议 练习" })
			PracticeJobsTest.tapRow((ListView) list.findViewById(R.id.chapterCategory_listView), name);
		waitUntil("questions", () -> shadowOf(list).peekNextStartedActivity() != null);
		Activity quick = follow(list);
		ViewPager pages = (ViewPager) quick.findViewById(R.id.pagerTankingSub_lvTests);
		// each page is added in front of the ones built before it: page 1 is the last child
		ListView rows = (ListView) pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.testTankingSub_lvTests);
		assertEquals("答案：正确", answer(rows, 0)); // 判断题
		assertEquals("答案：HTTP,FTP,SMTP,", answer(rows, 1)); // 多选题
		pages.setCurrentItem(1);
		idle();
		assertEquals(1, pages.getCurrentItem());
		assertEquals(" 2/2", text(quick, R.id.text_page));
	}

	static String answer(ListView rows, int i) {
		return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.itemTestBrowse_tvAnswer)).getText().toString();
	}

	/** A keyword with no hit; a keyword whose hits fit one page of 20 (no keyword hits more in the stand-in's bank); a hit and 练习本页 open the answer screen; a hit favourited from its menu. */
	@Test
	public void searchPagesTheHitsAndFavouritesOne() throws Exception {
		UISubjectCenter centre = ownerTaps(R.string.home_find_test);
		Activity search = follow(centre);
		EditText keyword = (EditText) search.findViewById(R.id.searchQuestions_etKeyword);
		keyword.setText("量子纠缠");
		click(search, R.id.button1);
		waitForToast("亲，我已经很努力地找了还是没有找到相关结果！");
		assertEquals(View.VISIBLE, search.findViewById(R.id.searchQuestions_tvNoData).getVisibility());

		keyword.setText("计算");
		click(search, R.id.button1);
		ListView hits = (ListView) search.findViewById(R.id.search_listView);
		waitUntil("hits", () -> hits.getAdapter() != null);
		assertEquals("\"计算\"已查到10题", ((UILookForQuestions) search).getTitleView().getText().toString());
		assertEquals(11, hits.getAdapter().getCount()); // a shared-stem group shows its two questions
		assertEquals("1/1页", text(search, R.id.fav_btnDelete));
		click(search, R.id.fav_btnNextPage);
		waitForToast("已经是最后一页");
		hits.performItemClick(row(hits, 1), 1, 1);
		UITestPager hit = (UITestPager) follow(search);
		assertEquals("查找试题", text(hit, R.id.custom_titile));
		assertEquals(1, ((ViewPager) hit.findViewById(R.id.test_pager)).getCurrentItem());
		click(search, R.id.fav_btnPractice); // 练习本页
		UITestPager practice = (UITestPager) follow(search);
		assertEquals(11, ((ViewPager) practice.findViewById(R.id.test_pager)).getAdapter().getCount());

		row(hits, 0).performLongClick(); // the row's menu
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 收藏本题
		idle();
		waitUntil("favourite stored", () -> PracticeJobsTest.api("get_my_collection").contains("\"TestNum\""));
	}
}
